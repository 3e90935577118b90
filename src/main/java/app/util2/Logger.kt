/*
 * Sends messages to android.util.Log at info, debug or error level under the fixed tag; the
 * two-argument debug uses the caller's tag instead.
 */
package app.util2

import android.util.Log

/**
 * The app's log, written to android.util.Log under one tag.
 */
object Logger {
    private const val TAG = "DJ"

    fun info(msg: String) {
        Log.i(TAG, msg)
    }

    fun debug(msg: String) {
        Log.d(TAG, msg)
    }

    fun error(msg: String) {
        Log.e(TAG, msg)
    }

    fun debug(tag: String, msg: String) {
        Log.d(tag, msg)
    }
}
