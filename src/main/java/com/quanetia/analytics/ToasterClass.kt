/*
 * Shows a message as a short Android Toast for the given context.
 */
package com.quanetia.analytics

import android.content.Context
import android.widget.Toast

class ToasterClass {

    companion object {

        fun onMessage(context: Context?, message: String?) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
        }
    }
}
