/*
 * Posts delayed blocks to the main looper through one shared Handler; removeAllCallbacks clears
 * every pending block posted through it by any caller.
 */
package app.util2

import android.os.Handler
import android.os.Looper

/**
 * One shared main-thread handler for delayed work.
 */
object MainThread {
    private val handler = Handler(Looper.getMainLooper())

    fun runOnMain(delayMs: Long, block: () -> Unit) {
        handler.postDelayed(block, delayMs)
    }

    fun removeAllCallbacks() {
        handler.removeCallbacksAndMessages(null)
    }
}
