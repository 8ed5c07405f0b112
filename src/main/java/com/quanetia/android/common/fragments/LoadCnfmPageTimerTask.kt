/*
 * Timer task; each run calls loadCnfmPage on the given CleartripHomePwa.
 */
package com.quanetia.android.common.fragments

import java.util.TimerTask

internal class LoadCnfmPageTimerTask(private val pwa: CleartripHomePwa) : TimerTask() {
    override fun run() {
        pwa.loadCnfmPage()
    }
}
