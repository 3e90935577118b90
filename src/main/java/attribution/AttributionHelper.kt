/*
 * Asks the report SDK's device configuration once per call for the "attribution" value and races
 * that answer against a main-thread timeout. Whichever comes first calls the callback, and the
 * answered flag makes the later one a no-op. Both paths run on the main looper, so they never run
 * at once and the flag needs no locking.
 */
package attribution

import android.os.Handler
import android.os.Looper
import com.qb.report.DeviceConfigure

/**
 * Whether this install came from an ad, as the report SDK knows it ("attribution" = "1"),
 * answered once, within the timeout; when attribution is off the answer is no at once.
 */
class AttributionHelper private constructor() {
    fun attribute(open: Boolean, timeoutMs: Long, callback: (result: Boolean, isTimeOut: Boolean) -> Unit) {
        if (!open) {
            callback(false, false)
            return
        }
        val handler = Handler(Looper.getMainLooper())
        var answered = false
        // Reports false with isTimeOut true when no answer has arrived within timeoutMs.
        val timeout = Runnable {
            if (!answered) {
                answered = true
                callback(false, true)
            }
        }
        handler.postDelayed(timeout, timeoutMs)
        DeviceConfigure.get("attribution") { value ->
            handler.post {
                if (!answered) {
                    answered = true
                    // Cancels the pending timeout once answered. A value of "1" gives true, and
                    // any other value gives false.
                    handler.removeCallbacks(timeout)
                    callback(value == "1", false)
                }
            }
        }
    }

    companion object {
        /**
         * The single shared instance; the constructor is private, so getInstance is the only way
         * to get it.
         */
        private val instance = AttributionHelper()

        fun getInstance(): AttributionHelper = instance
    }
}
