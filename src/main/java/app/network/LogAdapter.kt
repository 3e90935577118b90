/*
 * Passes each OkHttp logging-interceptor message straight to Logger.info.
 */
package app.network

import app.util2.Logger
import okhttp3.logging.HttpLoggingInterceptor

/**
 * 请求响应日志管理
 */
class LogAdapter : HttpLoggingInterceptor.Logger {
    override fun log(message: String) {
        Logger.info(message)
    }
}
