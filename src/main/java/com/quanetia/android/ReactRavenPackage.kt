/*
 * Creates a fresh list holding one ReactRavenCommunicationModule bound to the given context, for
 * each context it is asked about. It returns an empty view-manager list.
 */
package com.quanetia.android

import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ViewManager

/**
 * Registers ReactRavenCommunicationModule, the analytics bridge. No custom views are exported.
 */
class ReactRavenPackage : ReactPackage {
    override fun createNativeModules(reactApplicationContext: ReactApplicationContext): MutableList<NativeModule> {
        val modules: MutableList<NativeModule> = ArrayList()

        modules.add(ReactRavenCommunicationModule(reactApplicationContext))

        return modules
    }

    override fun createViewManagers(reactApplicationContext: ReactApplicationContext): List<ViewManager<*, *>> {
        return emptyList()
    }
}
