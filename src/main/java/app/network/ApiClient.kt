/*
 * Builds the OkHttp client and the Retrofit ApiService once per process; presenters and request
 * helpers all reach the backend through getInstance(), which creates the pair lazily under a lock.
 */
package app.network

import app.util2.AppUtils
import com.qb.dj.App
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

/**
 * The one HTTP client of the app. The base URL is the manifest's API_BASE_URL meta-data.
 * Requests are signed over their plain body before the body is encrypted; responses are
 * decrypted before Gson reads them.
 */
class ApiClient private constructor() {
    /**
     * Interceptors run in the order they are added. Retry wraps the rest, the signature is taken
     * before RequestEncryptInterceptor replaces the body, and the logger sits innermost, so it
     * logs bodies after request encryption and before response decryption.
     */
    private val client: OkHttpClient = OkHttpClient.Builder()
        .connectTimeout(15, TimeUnit.SECONDS)
        .readTimeout(15, TimeUnit.SECONDS)
        .addInterceptor(RetryInterceptor())
        .addInterceptor(SignatureInterceptor())
        .addInterceptor(RequestEncryptInterceptor())
        .addInterceptor(ResponseDecryptInterceptor())
        .addInterceptor(HttpLoggingInterceptor(LogAdapter()).setLevel(HttpLoggingInterceptor.Level.BODY))
        .build()

    /**
     * The base URL is read once, when the singleton is built; Retrofit rejects a base URL whose
     * path does not end in a slash.
     */
    private val service: ApiService = Retrofit.Builder()
        .baseUrl(AppUtils.getMetaData(App.instance, "API_BASE_URL"))
        .client(client)
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        .addConverterFactory(GsonConverterFactory.create())
        .build()
        .create(ApiService::class.java)

    fun getClient(): OkHttpClient = client

    fun getApiService(): ApiService = service

    companion object {
        @Volatile
        private var instance: ApiClient? = null

        fun getInstance(): ApiClient = instance ?: synchronized(this) {
            instance ?: ApiClient().also { instance = it }
        }
    }
}
