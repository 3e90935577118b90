/*
 * Listener for a native express ad. Load errors carry the ad type, a code and a message, and
 * dismissal passes the express response.
 */
package callbacks

import com.qb.adsdk.api.QBAdResponse
import com.qb.adsdk.callback.AdNativeExpressResponse

interface NativeAdCallback {
    fun onLoadError(adType: String?, code: Int, message: String?)
    fun onLoaded(ad: QBAdResponse?)
    fun onAdClick()
    fun onAdDismiss(response: AdNativeExpressResponse?)
    fun onAdShow()
    fun onAdShowError(type: Int, message: String?)
}
