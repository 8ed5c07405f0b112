/*
 * Sets up CleverTap for an Application: init registers CleverTap's activity lifecycle callback and
 * a push-template notification handler, then stores the instance that getInstance returns.
 * getInstance throws until init has run.
 */
package com.quanetia.analytics

import android.app.Application
import com.clevertap.android.pushtemplates.PushTemplateNotificationHandler
import com.clevertap.android.sdk.ActivityLifecycleCallback
import com.clevertap.android.sdk.CleverTapAPI

class RavenSDK {

    companion object {

        /**
         * Exposed to Java as a plain static field; it starts empty and is never written in this
         * class.
         */
        @JvmField
        var onBoardingVariant: String = ""
        private lateinit var instance: RavenSDK
        private var initializedFor: Application? = null

        @JvmStatic
        fun init(application: Application): RavenSDK {
            // init may run only once per application (one per process); a second call throws
            // instead of registering the callbacks again.
            if (::instance.isInitialized && initializedFor === application) {
                throw IllegalStateException("Already initialized")
            }
            // A different Application object passes the guard, so setUp runs again and the stored
            // instance is replaced.
            val sdk = RavenSDK()
            sdk.setUp(application)
            instance = sdk
            initializedFor = application
            return sdk
        }

        /*
         Returns the instance created by init
      */
        @JvmStatic
        fun getInstance(): RavenSDK {
            if (!::instance.isInitialized) {
                throw IllegalStateException("RavenSDK should be initialized first")
            }
            return instance
        }
    }

    private fun setUp(application: Application) {
            initCleverTap(application)
            initBranch(application)
    }

    private fun initCleverTap(application: Application) {

        ActivityLifecycleCallback.register(application)
        CleverTapAPI.setNotificationHandler(PushTemplateNotificationHandler())
    }

    private fun initBranch(application: Application) {
    }
}
