/*
 * Fetches a URL, then on the main thread hides the progress bar and, if the JSON response's data
 * object names the PlannerApp deep link, opens the planner with that object.
 */
package com.quanetia.android.common.fragments

import android.view.View
import android.widget.ProgressBar
import com.quanetia.android.R
import com.quanetia.android.utils.CleartripUtils
import com.quanetia.android.utils.HttpGetRequest
import com.quanetia.android.utils.PreferencesManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

suspend fun CleartripHomePwa.fetchUrlTrigger(url: String) {
  val request = HttpGetRequest()
  var response:String? = request.sendRequest(url)

  // Views may only be touched on the main thread; the request above runs on the caller's
  // dispatcher.
  withContext(Dispatchers.Main) {
    view!!.findViewById<ProgressBar>(R.id.paymentWebViewProgressPwa).visibility = View.GONE

    try{
      val jsonObject = JSONObject(response)
      if(jsonObject.has("data")) {
        val dataObj = jsonObject.getJSONObject("data")
        // The backslash escapes Kotlin templating, so the key is literally $deeplink_path.
        if(dataObj.has("\$deeplink_path")) {
          val urlPath = dataObj.getString("\$deeplink_path")
          if(urlPath == "PlannerApp") {
            openPlanner(
              CleartripUtils.getDynamicUrl(PreferencesManager.instance().countryPreference),
              dataObj.toString()
            )
          }
        }
      }
    }catch(e:Exception){

    }
  }
}
