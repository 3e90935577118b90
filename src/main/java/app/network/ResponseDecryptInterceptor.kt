/*
 * Decrypts the body of each successful response before the caller reads it. The whole body is
 * buffered and a copy is decoded with the declared charset or UTF-8. Every double quote is removed
 * before AesCipher.decrypt runs, and the trimmed plaintext replaces the body under the same
 * content type.
 */
package app.network

import app.util2.AesCipher
import app.util2.Logger
import okhttp3.Interceptor
import okhttp3.MediaType
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import java.nio.charset.Charset

/**
 * 响应拦截器
 */
class ResponseDecryptInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val response = chain.proceed(chain.request())
        // Error responses skip decryption and are returned as received.
        if (response.isSuccessful) {
            val responseBody = response.body
            if (responseBody != null) {
                try {
                    val source = responseBody.source()
                    source.request(Long.MAX_VALUE) // Buffer the entire body.
                    val buffer = source.buffer

                    var charset = Charset.forName("UTF-8")
                    val contentType: MediaType? = responseBody.contentType()
                    if (contentType != null) {
                        charset = contentType.charset(charset)
                    }

                    // Reading a clone leaves the original buffer intact, so the untouched response
                    // can still be returned if decryption fails.
                    val responseBodyCloned = buffer.clone().readString(charset)
                    val decrypt = AesCipher.decrypt(responseBodyCloned.replace("\"", ""))
                    Logger.info("解密后数据长度:${decrypt.length}")

                    val decrypted = decrypt.trim().toResponseBody(contentType)
                    return response.newBuilder().body(decrypted).build()
                } catch (e: Exception) {
                    // On failure only the error is logged, and the original, still-encrypted
                    // response falls through to be returned.
                    Logger.error("解密异常====》$e")
                }
            } else {
                Logger.info("响应体为空")
            }
        }
        return response
    }
}
