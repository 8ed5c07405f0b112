/*
 * Runs posted tasks one at a time, in the order they were posted, on a single HandlerThread that
 * starts when the object is first used.
 */
package com.quanetia.android.core.threads

import android.os.Handler
import android.os.HandlerThread

internal object AnalyticsThreadHandler: ThreadHandler {
    private val mHandler: Handler

    init {
        val thread = HandlerThread("AnalyticsThread")
        thread.priority = Thread.MAX_PRIORITY
        thread.start()
        mHandler = Handler(thread.looper)
    }

    override fun postTask(runnable: Runnable) {
        mHandler.post(runnable)
    }

    override fun closeHandler() {
        // Drops only pending tasks; the looper keeps running, so later posts still execute.
        mHandler.removeCallbacksAndMessages(null)
    }

}
