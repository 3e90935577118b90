/*
 * Retries a failed call by calling chain.proceed again for the same request. It recurses with a
 * growing count until the call succeeds or the limit is reached.
 */
package app.network

import app.util2.Logger
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import java.io.IOException

/**
 * 请求重试拦截器
 */
class RetryInterceptor : Interceptor {

    /**
     * With 2, a call gets at most three attempts: failures at counts 0 and 1 retry, and at count 2
     * the last exception is rethrown.
     */
    @JvmField
    val maxRetries = 2

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        return proceedWithRetry(chain, 0)
    }

    @Throws(IOException::class)
    fun proceedWithRetry(chain: Interceptor.Chain, retryCent: Int): Response {
        val request: Request = chain.request()
        return try {
            chain.proceed(request)
        } catch (e: Exception) {
            if (maxRetries > retryCent) {
                Logger.info("okhttp异常 retry ${retryCent + 1}次http请求")
                proceedWithRetry(chain, retryCent + 1)
            } else {
                throw e
            }
        }
    }
}
