/*
 * Base listener for reward ads; a subclass overrides only the events it needs, such as loading
 * indicators, errors, rewards and dismissal.
 */
package callbacks

import com.qb.adsdk.api.QBAdResponse

/**
 * A reward ad's callbacks; each does nothing unless overridden.
 */
open class RewardAdCallback {
    open fun showLoading() {}
    open fun hideLoading() {}
    open fun onLoadError(adType: String?, code: Int, message: String?) {}
    open fun onLoadSuccess(ad: QBAdResponse?) {}
    open fun onAdShowError(code: Int, msg: String?) {}
    open fun onReward() {}
    /**
     * A separate overload that carries rewarded, type and msg; overriding onReward() alone does
     * not receive these calls.
     */
    open fun onReward(rewarded: Boolean, type: Int, msg: String?) {}
    open fun onAdClick() {}
    open fun onAdDismiss() {}
    open fun onAdShow() {}
    open fun onVideoComplete() {}
}
