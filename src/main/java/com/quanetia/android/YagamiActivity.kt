/*
 * Hosts a React Native app inside a plain AppCompatActivity instead of a ReactActivity. onCreate
 * loads native libraries, builds a ReactInstanceManager that combines the Hermes engine, a
 * CodePush-resolved bundle, the autolinked packages and three app packages, and then starts the
 * app in a root view. The pause, resume and destroy callbacks forward to the manager. A back press
 * goes to JavaScript first, which calls invokeDefaultOnBackPressed if it does not handle it.
 */
package com.quanetia.android

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.facebook.hermes.reactexecutor.HermesExecutorFactory
import com.facebook.react.PackageList
import com.facebook.react.ReactInstanceManager
import com.facebook.react.ReactRootView
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.common.LifecycleState
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler
import com.facebook.soloader.SoLoader
import com.microsoft.codepush.react.CodePush
import com.swmansion.reanimated.ReanimatedPackage

class YagamiActivity : AppCompatActivity(), DefaultHardwareBackBtnHandler {
    private var mReactRootView: ReactRootView? = null
    private var mReactInstanceManager: ReactInstanceManager? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Native libraries must be initialised before any React or Hermes class loads its code.
        SoLoader.init(this, /* native exopackage */false)
        mReactRootView = ReactRootView(this)
        val packages = PackageList(application).packages

        // mReactInstanceManager is still null here. The override reads the field only when called,
        // so any call made before the build below throws on the !!.
        packages.add(object : ReanimatedPackage() {
            override fun getReactInstanceManager(reactContext: ReactApplicationContext): ReactInstanceManager {
                return mReactInstanceManager!!
            }
        })
        mReactInstanceManager = ReactInstanceManager.builder()
            .setJavaScriptExecutorFactory(HermesExecutorFactory())
            .setApplication(application)
            .setCurrentActivity(this)
            .setJSBundleFile(CodePush.getJSBundleFile("index.android.bundle"))
            .setJSMainModulePath("cleartrip-rn")
            .addPackages(packages)
            .addPackage(ReactAppPackage())
            .addPackage(ReactRavenPackage())
            .addPackage(RNActivityManagerPackage())
            .setUseDeveloperSupport(false)
            .setInitialLifecycleState(LifecycleState.RESUMED)
            .build()
        mReactRootView?.startReactApplication(mReactInstanceManager, "CleartripRNApp", null)
        setContentView(mReactRootView)
    }

    override fun invokeDefaultOnBackPressed() {
        // React Native calls this when JavaScript leaves the back press unhandled, so the
        // activity's default behaviour runs.
        super.onBackPressed()
    }

    override fun onPause() {
        super.onPause()
        mReactInstanceManager?.let { mReactInstanceManager!!.onHostPause(this) }
    }

    override fun onResume() {
        super.onResume()
        mReactInstanceManager?.let { mReactInstanceManager!!.onHostResume(this, this) }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The manager is destroyed before the root view is unmounted.
        mReactInstanceManager?.let { mReactInstanceManager!!.onHostDestroy(this) }
        mReactRootView?.let { mReactRootView!!.unmountReactApplication() }
    }

    override fun onBackPressed() {
        if (mReactInstanceManager != null) {
            mReactInstanceManager!!.onBackPressed()
        } else {
            super.onBackPressed()
        }
    }
}
