/*
 * Handles the outcome of an OkHttp call for WebActivity. A successful response whose body parses
 * as a JSON object goes to handleResponseOnActivity. A network failure, a non-2xx status, a
 * missing body or unparseable text all end in handleNullResponse.
 */
package `in`.braneren.book.trainmanbookingsdk

import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import org.json.JSONObject

class ResponseCallback(private val activity: WebActivity) : Callback {

    override fun onFailure(call: Call, e: IOException) {
        println("onFailure : ${e.localizedMessage}")
        handleNullResponse(activity)
    }

    override fun onResponse(call: Call, response: Response) {
        println("response.code() ${response.code}")
        // isSuccessful means a status in 200..299; any other code closes the response unread,
        // releasing its connection.
        if (!response.isSuccessful) {
            response.close()
            handleNullResponse(activity)
        } else {
            println("response.isSuccessful")
            // string() reads the whole body and closes it, so it can be called only once; a null
            // body falls to the elvis branch.
            response.body?.string()?.let { str ->
                println("Data upload request : $str")
                // Text such as a JSON array makes JSONObject throw; an exception thrown by
                // handleResponseOnActivity is also caught here and ends in handleNullResponse.
                try {
                    val resData = JSONObject(str)
                    println(resData)
                    handleResponseOnActivity(resData, activity)
                } catch (e: Exception) {
                    e.printStackTrace()
                    println("onFailure : ${e.localizedMessage}")
                    handleNullResponse(activity)
                }
            } ?: handleNullResponse(activity)
        }
    }

}
