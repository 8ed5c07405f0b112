/*
 * Runs posted tasks on a fixed pool of two threads, so at most two run at once.
 */
package com.quanetia.android.core.threads

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

internal object IoThreadHandler : ThreadHandler {
    private val executor: ExecutorService = Executors.newFixedThreadPool(2)
    override fun postTask(runnable: Runnable) {
        executor.submit(runnable)
    }

    override fun closeHandler() {
        // Queued tasks still finish, but any postTask after this throws
        // RejectedExecutionException.
        executor.shutdown()
    }

}
