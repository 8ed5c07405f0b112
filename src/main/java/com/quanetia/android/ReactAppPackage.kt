/*
 * For each context it is asked about, creates new instances of both communication modules, bound
 * to that context and returned in a fresh mutable list, the first version before V2. The
 * view-manager list is empty.
 */
package com.quanetia.android

import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ViewManager

/**
 * Registers the app's communication modules (the first version and V2). No custom views are
 * exported.
 */
class ReactAppPackage : ReactPackage {
    override fun createNativeModules(reactApplicationContext: ReactApplicationContext): MutableList<NativeModule> {
        val modules: MutableList<NativeModule> = ArrayList()

        modules.add(ReactNativeCommunicationModule(reactApplicationContext))
        modules.add(ReactNativeCommunicationModuleV2(reactApplicationContext))

        return modules
    }

    override fun createViewManagers(reactApplicationContext: ReactApplicationContext): List<ViewManager<*, *>> {
        return emptyList()
    }
}
