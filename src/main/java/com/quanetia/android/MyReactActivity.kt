package com.quanetia.android

import android.content.Intent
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
import com.quanetia.android.module.CTNativePackage
import com.swmansion.reanimated.ReanimatedPackage

/**
 * React Native screen opened for the planner (extras is_gen_ai, url and, from the web shell,
 * branch_attributes; request code 112). The extras are handed to the component as its initial
 * properties. Built like YagamiActivity, and also registers CTNativePackage so the screen can hand
 * navigation back to the native side.
 */
class MyReactActivity : AppCompatActivity(), DefaultHardwareBackBtnHandler {
    private var mReactRootView: ReactRootView? = null
    private var mReactInstanceManager: ReactInstanceManager? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        SoLoader.init(this, /* native exopackage */false)
        mReactRootView = ReactRootView(this)
        val packages = PackageList(application).packages

        // Only called after the build below has run.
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
            .addPackage(CTNativePackage())
            .setUseDeveloperSupport(false)
            .setInitialLifecycleState(LifecycleState.RESUMED)
            .build()

        val launchOptions = Bundle()
        launchOptions.putBoolean("is_gen_ai", intent.getBooleanExtra("is_gen_ai", false))
        launchOptions.putString("url", intent.getStringExtra("url"))
        intent.getStringExtra("branch_attributes")?.let {
            launchOptions.putString("branch_attributes", it)
        }
        mReactRootView?.startReactApplication(mReactInstanceManager, "CleartripRNApp", launchOptions)
        setContentView(mReactRootView)
    }

    override fun invokeDefaultOnBackPressed() {
        super.onBackPressed()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results of screens started by the native modules (phone hint, UPI apps) go back to them.
        mReactInstanceManager?.onActivityResult(this, requestCode, resultCode, data)
    }

    override fun onPause() {
        super.onPause()
        mReactInstanceManager?.onHostPause(this)
    }

    override fun onResume() {
        super.onResume()
        mReactInstanceManager?.onHostResume(this, this)
    }

    override fun onDestroy() {
        super.onDestroy()
        mReactInstanceManager?.onHostDestroy(this)
        mReactRootView?.unmountReactApplication()
    }

    override fun onBackPressed() {
        if (mReactInstanceManager != null) {
            mReactInstanceManager!!.onBackPressed()
        } else {
            super.onBackPressed()
        }
    }
}
