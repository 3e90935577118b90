/*
 * Routes a failed request's throwable: the app's own AppException becomes a toast with its
 * message, and any other throwable only becomes a log line.
 */
package error

import app.util2.Logger
import app.util2.ToastUtils

/**
 * Tells the user of a failed request: an error of the app's own (such as no network) shows its
 * message; others are logged.
 */
object ErrorReporter {
    fun report(e: Throwable) {
        if (e is AppException) {
            ToastUtils.show(e.message ?: "")
        } else {
            Logger.error("request failed: $e")
        }
    }
}
