/*
 * Converts objects to and from JSON through one shared Gson instance. On failure the serialize
 * overloads fall back to {} and the deserialize overloads to null, each logging the method name
 * the caller passed in. The date-format variants derive a separate Gson from the shared one on
 * every call, so the shared configuration is never changed.
 */
package com.quanetia.android.core.utils;

import com.quanetia.android.core.log.Timber;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.google.gson.stream.JsonReader;

import java.io.InputStreamReader;
import java.lang.reflect.Type;

public class CleartripSerializer {

    /**
     * Built in Gson's lenient mode and handed out by getGson to callers that need the same
     * configuration.
     */
    private static Gson gson = new GsonBuilder().setLenient().create();

    public static String serialize(Object source, String sourceObj, String methodName) {
        String result = "{}";
        // The serialize methods catch only JsonSyntaxException; any other exception from toJson
        // reaches the caller.
        try {
            result = gson.toJson(source);
        } catch (JsonSyntaxException jse) {
            Timber.e("method " + methodName + " : " + sourceObj);
            Timber.e(jse);
        }
        return result;
    }

    public static Gson getGson() {
        return gson;
    }

    public static String serializeWithDateFormat(Object source, String format, String sourceObj, String methodName) {
        String result = "{}";
        try {
            // newBuilder copies the shared settings, adds the date pattern and builds a fresh Gson
            // on each call, leaving gson untouched.
            result = getGson().newBuilder().setDateFormat(format).create().toJson(source);
        } catch (JsonSyntaxException jse) {
            Timber.e("method " + methodName + " : " + sourceObj);
            Timber.e(jse);
        }
        return result;
    }

    /**
     * A Type keeps generic arguments, e.g. a List of a model type obtained from a TypeToken, which
     * a raw class would lose.
     */
    public static String serialize(Object source, Type type, String methodName) {
        String result = "{}";
        try {
            result = gson.toJson(source, type);
        } catch (JsonSyntaxException jse) {
            Timber.e("method " + methodName);
            Timber.e(jse);
        }
        return result;
    }

    public static String serialize(Object source, Class<?> type, String methodName) {
        String result = "{}";
        try {
            result = gson.toJson(source, type);
        } catch (JsonSyntaxException jse) {
            Timber.e("method " + methodName);
            Timber.e(jse);
        }
        return result;
    }

    public static String serialize(Object source, Type type, String sourceObj, String methodName) {
        String result = "{}";
        try {
            result = gson.toJson(source, type);
        } catch (JsonSyntaxException jse) {
            Timber.e("method" + methodName + " : " + sourceObj);
            Timber.e(jse);
        }
        return result;
    }

    public static <T> T deserialize(String sText, Class<T> clazz, String method) {
        try {
            // Null, empty or whitespace-only text returns null without calling Gson; otherwise
            // surrounding whitespace is trimmed before parsing.
            if (CleartripStringUtils.isNullOrWhiteSpace(sText)) {
                return null;
            }

            return gson.fromJson(sText.trim(), clazz);

        } catch (JsonSyntaxException e) {
            // A syntax error logs the text and method name, and any other exception is logged
            // alone; both return null.
            Timber.e("sText", sText);
            Timber.e("method", method);
            Timber.e(e);
            return null;
        } catch (Exception e) {
            Timber.e(e);
            return null;
        }
    }

    public static <T> T deserialize(String source, Type type, String methodName) {
        try {
            if (CleartripStringUtils.isNullOrWhiteSpace(source)) {
                return null;
            }
            return gson.fromJson(source.trim(), type);
        } catch (Exception e) {
            Timber.e("source", source);
            Timber.e("method", methodName);
            Timber.e(e);
            return null;
        }
    }

    /**
     * Closing the JsonReader also closes isreader. That happens whether or not parsing succeeds.
     */
    public static <T> T deserialize(InputStreamReader isreader, Type type, String methodName) {
        // Any failure, including one while reading from the stream, is logged with the method name
        // and returns null.
        try (JsonReader reader = new JsonReader(isreader)) {
            T result = gson.fromJson(reader, type);
            reader.close();
            return result;
        } catch (Exception e) {
            Timber.e("method", methodName);
            Timber.e(e);
            return null;
        }
    }

    /**
     * Returns Object, so the caller casts the result to the expected type.
     */
    @SuppressWarnings("unchecked")
    public static Object deserializeWithDateFormat(String stext, Type type, String format, String methodName) {
        try {
            if (CleartripStringUtils.isNullOrWhiteSpace(stext)) {
                return null;
            }
            return getGson().newBuilder().setDateFormat(format).create().fromJson(stext.trim(), type);
        } catch (Exception e) {
            Timber.e("source", stext);
            Timber.e("method", methodName);
            Timber.e(e);
            return null;
        }
    }

}
