/*
 * Gives React Native its native modules for each context: a fresh list holding one
 * RNActivityManagerModule bound to that context. The view-manager list is empty, so this package
 * supplies no native UI components.
 */
package com.quanetia.android

import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ViewManager

/**
 * Registers RNActivityManagerModule, which opens the native and web screens. No custom views are
 * exported.
 */
class RNActivityManagerPackage : ReactPackage {
    override fun createNativeModules(reactApplicationContext: ReactApplicationContext): MutableList<NativeModule> {
        val modules: MutableList<NativeModule> = ArrayList()

        modules.add(RNActivityManagerModule(reactApplicationContext))

        return modules
    }

    override fun createViewManagers(reactApplicationContext: ReactApplicationContext): List<ViewManager<*, *>> {
        return emptyList()
    }
}
