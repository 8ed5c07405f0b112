/*
 * Stores one JSON object in the private JsonCache preferences together with the time it was
 * written; each save overwrites both values and is applied asynchronously.
 */
package `in`.braneren.book.trainmanbookingsdk

import android.content.Context
import android.content.SharedPreferences
import org.json.JSONObject

class JsonCacheStore(context: Context) {

    val preferences: SharedPreferences =
        context.getSharedPreferences("JsonCache", Context.MODE_PRIVATE)

    val responseKey = "cached_json"
    val timestampKey = "cache_timestamp"
    /**
     * 24 × 60 × 60 × 1000 = 86,400,000 ms.
     */
    val validityMillis = 24 * 60 * 60 * 1000L // 24 hours

    fun saveJson(json: JSONObject) {
        preferences.edit()
            .putString(responseKey, json.toString())
            .putLong(timestampKey, System.currentTimeMillis())
            .apply()
    }
}
