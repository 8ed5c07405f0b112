package com.quanetia.android.core.threads

/**
 * Runs work off the caller's thread.
 */
interface ThreadHandler {
    /**
     * This is an abstract interface that takes a runnable operation and
     * executes it on other thread
     */
    fun postTask(runnable: Runnable)

    /**
     * Use this function to close the handler.
     * This should be called when the handler is no more needed
     *
     */
    fun closeHandler()
}
