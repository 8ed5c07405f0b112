package com.quanetia.android.core.log;

/**
 * The app's logging front: forwards to the Timber library, so that trees planted here (CTBugHandler)
 * receive every call.
 */
public final class Timber {

    private Timber() {
    }

    /** Base tree of the app's trees; logs to logcat with the calling class as tag. */
    public static class DebugTree extends timber.log.Timber.DebugTree {
    }

    public static void plant(timber.log.Timber.Tree tree) {
        timber.log.Timber.plant(tree);
    }

    public static timber.log.Timber.Tree tag(String tag) {
        return timber.log.Timber.tag(tag);
    }

    public static void e(Throwable t) {
        timber.log.Timber.e(t);
    }

    public static void e(String message, Object... args) {
        timber.log.Timber.e(message, args);
    }

    public static void e(Throwable t, String message, Object... args) {
        timber.log.Timber.e(t, message, args);
    }

    public static void i(String message, Object... args) {
        timber.log.Timber.i(message, args);
    }
}
