/*
 * Process-wide holder through which code reaches the single IInjectionContainer.
 */
package com.quanetia.android.ct_injections

object InjectionContainer {
    /**
     * Because this is lateinit, reading it before assignment throws
     * UninitializedPropertyAccessException, so it must be set first.
     */
    lateinit var CONTAINER: IInjectionContainer
}
