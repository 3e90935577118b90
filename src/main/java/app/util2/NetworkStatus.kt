/*
 * Reports on the device's currently active network through a ConnectivityManager. The manager is
 * taken once from the App instance when the object is first used.
 */
package app.util2

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import com.qb.dj.App

object NetworkStatus {
    val connectivityManager: ConnectivityManager =
        context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    fun isWifi(): Boolean {
        // Both checks return false when there is no active network or when its capabilities cannot
        // be read.
        val activeNetwork = connectivityManager.activeNetwork ?: return false
        val capabilities = connectivityManager.getNetworkCapabilities(activeNetwork) ?: return false
        return capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
    }

    /**
     * 当前网络是否具备访问互联网的能力。
     */
    fun hasInternet(): Boolean {
        val activeNetwork = connectivityManager.activeNetwork ?: return false
        val capabilities = connectivityManager.getNetworkCapabilities(activeNetwork) ?: return false
        // Only the declared internet capability is tested here, not whether connectivity was
        // validated.
        return capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
    }

    private val context: Context
        get() = App.instance
}
