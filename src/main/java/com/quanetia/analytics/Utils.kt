/*
 * Turns a JSONObject into an Android Bundle, choosing a typed put for each key from the runtime
 * class name of its value. Nested objects and arrays of objects are converted by recursive calls,
 * so the Bundle mirrors the JSON tree.
 */
package com.quanetia.analytics

import android.os.Bundle
import android.os.Parcelable
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class Utils {

    companion object {
        fun convertJsonToBundle(json: JSONObject): Bundle {
            val bundle = Bundle()
            try {
                val keys = json.keys()
                while (keys.hasNext()) {
                    val key = keys.next()
                    val value: Any = json.get(key)
                    // Matching uses Java simple names, so an Int arrives as "Integer"; a value of
                    // any other type is stored as a string holding only its class name, not the
                    // value itself.
                    when(value.javaClass.simpleName) {
                        "Float" -> { bundle.putFloat(key, value as Float) }
                        "Double" -> { bundle.putDouble(key, value as Double) }
                        "Integer" -> { bundle.putInt(key, value as Int) }
                        "Long" -> { bundle.putLong(key, value as Long) }
                        "String" -> { bundle.putString(key, value as String) }
                        "Boolean" -> { bundle.putBoolean(key, value as Boolean) }
                        "JSONArray" -> {
                            val parcelables: Array<Parcelable?> = arrayOfNulls(
                                (value as JSONArray).length()
                            )

                            // Each element must be a JSONObject; otherwise getJSONObject throws,
                            // the catch below ends this level, and this key is never added while
                            // the partly filled bundle is still returned.
                            for (i in 0 until value.length()) {
                                parcelables[i] =
                                    convertJsonToBundle(value.getJSONObject(i))
                            }
                            bundle.putParcelableArray(key, parcelables)
                        }
                        "JSONObject" -> {

                            bundle.putBundle(
                                key,
                                convertJsonToBundle(value as JSONObject)
                            )

                        }
                        else -> {bundle.putString(key, value.javaClass.simpleName); }
                    }
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            return bundle
        }
    }
}
