package app.network

import app.util2.Logger
import logging.HttpLog

/**
 * 请求响应日志管理
 */
class LogAdapter : HttpLog.Printer {
    /**
     * Sends each HTTP log line to the app logger at info level.
     */
    override fun log(message: String) {
        Logger.info(message)
    }
}
