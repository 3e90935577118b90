/*
 * Encrypts the body of each non-multipart POST request before it goes on down the OkHttp chain.
 * The body is written into a buffer, decoded with its declared charset or UTF-8, trimmed, and
 * passed through AesCipher.encrypt. The result is rebuilt under the original content type; other
 * methods and POSTs without a body are sent unchanged.
 */
package app.network

import app.util2.AesCipher
import app.util2.Logger
import okhttp3.Interceptor
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import okio.Buffer
import java.io.IOException
import java.nio.charset.Charset

/**
 * 请求拦截器
 */
class RequestEncryptInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        var request = chain.request()
        var charset: Charset = Charset.forName("UTF-8")

        val methodLowerCase = request.method.lowercase()
        if (methodLowerCase.trim() == "post") {
            val requestBody = request.body
            if (requestBody != null) {
                val contentType = requestBody.contentType()
                if (contentType != null) {
                    charset = contentType.charset(charset) ?: charset
                    // Multipart bodies are forwarded as they are, unencrypted.
                    if (contentType.type.lowercase() == "multipart") {
                        return chain.proceed(request)
                    }
                }
                try {
                    val buffer = Buffer()
                    requestBody.writeTo(buffer)
                    // 获取post的传参
                    val body = buffer.readString(charset).trim()
                    Logger.info("POST传参长度：" + body.length)
                    val content = AesCipher.encrypt(body)
                    // Keeps the original content type, which may be null, on the encrypted body.
                    val newBody = content.toRequestBody(contentType)
                    request = request.newBuilder().post(newBody).build()
                } catch (e: Exception) {
                    Logger.error("加密异常====》$e")
                    // Any failure, including one from encryption, is rethrown as an IOException,
                    // so the call fails and the plaintext body is never sent.
                    throw IOException("加密异常", e)
                }
            }
        }
        return chain.proceed(request)
    }
}
