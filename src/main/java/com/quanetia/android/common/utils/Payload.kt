/*
 * Builds org.json payloads for a payment SDK. The initiate payload has fixed client, merchant and
 * environment values plus the caller's customer id. The process payload carries the order id,
 * amount, start url and the end urls. getPaymentsPayload wraps either payload with a new request
 * id and a fixed service name, so a caller builds the inner payload first and then passes it in.
 */
package com.quanetia.android.common.utils

import android.text.TextUtils
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import java.util.Locale
import java.util.UUID

class Payload {
    companion object {
        fun generateInitiatePayload(customerId: String): JSONObject {
            val payload = JSONObject()
            try {
                payload.put("action", "initiate")
                payload.put("clientId", "cleartrip")
                payload.put("merchantId", "cleartrip")
                payload.put("customerId", customerId)
                payload.put("environment", "prod")
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return payload
        }

        fun generateProcessPayload(amount: String, orderId: String, url: String, endUrl: String): JSONObject {
            val endUrls = JSONArray()
            endUrls.put(endUrl)

            val payload = JSONObject()
            try {
                payload.put("action", "startJuspaySafe")
                payload.put("orderId", orderId)
                payload.put("amount", amount)
                payload.put("url", url)
                // The array always holds exactly one entry, the endUrl argument, even though the
                // key is plural.
                payload.put("endUrls", endUrls)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return payload
        }

        fun getPaymentsPayload(payload: JSONObject?): JSONObject {
            val action = JSONObject()
            try {
                // Each call creates a new id, so two wraps of the same payload never share a
                // request id.
                action.put("requestId", generateRequestId())
                action.put("service", "in.juspay.hyperapi")
                // With a null payload, Android's JSONObject.put removes the mapping, so the result
                // then has no "payload" key at all.
                action.put("payload", payload)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            return action
        }

        fun generateRequestId(): String {
            val uuid = UUID.randomUUID().toString()
            val parts = uuid.split("-").toTypedArray()
            // Upper-case every second group of the UUID
            for (i in parts.indices) {
                if (i % 2 != 0) {
                    parts[i] = parts[i].uppercase(Locale.getDefault())
                }
            }

            return TextUtils.join("-", parts)
        }
    }
}
