/*
 * Adds client, device and session headers to every request, then signs it with an extra sign
 * header. Parameters come from the query string for GET and from the JSON body otherwise. They are
 * gathered in a TreeMap with the same timestamp and nonce sent as headers and concatenated in key
 * order. CipherUtil.getMD5Key of the app id is appended, and the result goes through
 * SignUtil.sign.
 */
package app.network

import android.os.Build
import app.session.SessionState
import app.util2.AppUtils
import app.util2.DeviceIds
import app.util2.JsonUtil
import app.util2.SignUtil
import app.util2.StringUtils
import com.qb.dj.App
import com.qb.secret.CipherUtil
import okhttp3.Interceptor
import okhttp3.Response
import okio.Buffer
import java.io.IOException
import java.nio.charset.Charset
import java.util.TreeMap
import java.util.UUID

class SignatureInterceptor: Interceptor {
    /**
     * Only a request whose method equals this exactly takes its signed parameters from the URL
     * query; every other method reads the body.
     */
    @JvmField
    val httpMethod = "GET"
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()

        val channel = AppUtils.getMetaData(App.instance, "UMENG_CHANNEL")
        // The timestamp and nonce are created once, so the header values and the signed values
        // match.
        val timestamp = System.currentTimeMillis()
        val nonce = StringUtils.randomString(20)

        val requestWithHeaders = request.newBuilder().addHeader("channel", channel)
            .addHeader("platform", "android")
            .addHeader("timestamp", timestamp.toString())
            .addHeader("nonce", nonce)
            .addHeader("appVersion", AppUtils.getVersionName(App.instance))
            .addHeader("device", Build.BRAND + " " + Build.MODEL)
            .addHeader("osVersion", Build.VERSION.RELEASE)
            .addHeader("appId", "YOUR_APP_ID")
            .addHeader("requestId", UUID.randomUUID().toString())
            .addHeader("deviceCode",AppUtils.getDeviceId(App.instance))
            .addHeader("token", SessionState.getUserToken())
            .addHeader("smDvid",DeviceIds.getDeviceId())
            .addHeader("did",DeviceIds.getDid())
            .addHeader("imei",DeviceIds.getImei())
            .addHeader("oaid",DeviceIds.getOaid())
            .addHeader("androidId",DeviceIds.getAndroidId())
            .build()

        val stringBuilder = StringBuilder()
        val params = TreeMap<String, String>()
        val url = requestWithHeaders.url
        // 获取参数
        if (httpMethod == requestWithHeaders.method) {
            val parameters: ArrayList<String> = ArrayList(url.queryParameterNames)
            for (i in parameters.indices) {
                val name = parameters[i]
                // Each name is paired with the value at the same index, and a query parameter
                // without a value is signed as an empty string.
                val value = url.queryParameterValue(i)
                params[name] = if (value != null) value else ""
            }
        } else {
            val requestBody = requestWithHeaders.body
            if (requestBody != null) {
                val buffer = Buffer()
                try {
                    requestBody.writeTo(buffer)
                } catch (e: IOException) {
                    // A write failure is only printed, and signing then goes on with whatever the
                    // buffer holds.
                    e.printStackTrace()
                }
                var charset = Charset.forName("UTF-8")
                val contentType = requestBody.contentType()
                if (contentType != null) {
                    charset = contentType.charset(Charset.forName("UTF-8"))
                }
                val result = buffer.readString(charset)
                val json = JsonUtil.toMap(result)
                for (key in json.keys) {
                    // toMap gives every top-level value as text: numbers, booleans and nested values as
                    // their JSON, null as "".
                    params[key] = json[key] as String
                }
            }
        }
        // These are set after the body or query values, so they replace any parameter with the
        // same name and always match the headers.
        params["timestamp"] = timestamp.toString()
        params["nonce"] = nonce
        // 按参数名顺序拼接 key+value，末尾追加密钥后签名
        for ((key, value) in params) {
            stringBuilder.append(key).append(value)
        }
        stringBuilder.append(CipherUtil.getMD5Key("YOUR_APP_ID"))
        val sign = stringBuilder.toString()
        // Of the headers, only timestamp and nonce enter the signature; the others are sent
        // unsigned.
        return chain.proceed(requestWithHeaders.newBuilder().addHeader("sign", SignUtil.sign(sign)).build())
    }

}
