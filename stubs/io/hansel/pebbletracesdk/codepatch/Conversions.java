// Stand-in for the Hansel code-patch SDK: unboxes what a patch returns.
package io.hansel.pebbletracesdk.codepatch;

public final class Conversions {
    private Conversions() {
    }

    public static boolean booleanValue(Object value) {
        return value != null && (Boolean) value;
    }

    public static int intValue(Object value) {
        return value == null ? 0 : ((Number) value).intValue();
    }

    public static long longValue(Object value) {
        return value == null ? 0L : ((Number) value).longValue();
    }

    public static float floatValue(Object value) {
        return value == null ? 0f : ((Number) value).floatValue();
    }

    public static double doubleValue(Object value) {
        return value == null ? 0d : ((Number) value).doubleValue();
    }
}
