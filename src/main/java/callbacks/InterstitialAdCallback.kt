/*
 * Listener for an interstitial ad's load, show, click and dismiss events, with a typed error for
 * failed shows.
 */
package callbacks

import com.qb.adsdk.api.QBAdResponse

interface InterstitialAdCallback {
    fun onLoaded(ad: QBAdResponse)
    fun onAdClick()
    fun onAdDismiss()
    fun onAdShow()
    fun onAdShowError(type: Int, message: String?)
}
