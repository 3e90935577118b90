/*
 * Keeps one process-wide pool of two daemon threads named app-io; ImageLoader runs its downloads
 * on it.
 */
package app.concurrent

import java.util.concurrent.Executor
import java.util.concurrent.Executors

/**
 * The shared background executor.
 */
object AppExecutors {
    private val io: Executor = Executors.newFixedThreadPool(2) { r ->
        Thread(r, "app-io").apply { isDaemon = true }
    }

    fun get(): Executor = io
}
