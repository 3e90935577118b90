/*
 * Wraps one ad SDK in a single object that holds one shared instance each of the splash, reward,
 * interstitial and native ads, created once from fixed placement ids. Callers run initSdk first.
 * Each load method builds an AdParam, stores it on the shared instance and starts a load; the load
 * callbacks clear the loading flags and forward results to the caller's listener. The show methods
 * display an ad only when the SDK reports it ready, and return null otherwise. Most entry points
 * return early unless SessionState.isReady, but showNativeExpressAd and showRewardAd check the
 * stored AGREE_PRIVATE_FLAG instead.
 */
package app.util2

import android.app.Activity
import android.view.ViewGroup
import app.session.SessionState
import callbacks.InterstitialAdCallback
import callbacks.NativeAdCallback
import callbacks.RewardAdCallback
import com.qb.adsdk.AdCore
import com.qb.adsdk.AdParam
import com.qb.adsdk.AdSdk
import com.qb.adsdk.api.AdLoadListener
import com.qb.adsdk.api.QBAdResponse
import com.qb.adsdk.api.QBInterstitialAd
import com.qb.adsdk.api.QBNativeAd
import com.qb.adsdk.api.QBRewardAd
import com.qb.adsdk.api.QBSplashAd
import com.qb.adsdk.callback.AdInterstitialResponse.AdInterstitialInteractionListener
import com.qb.adsdk.callback.AdNativeExpressResponse
import com.qb.adsdk.callback.AdNativeExpressResponse.AdNativeExpressInteractionListener
import com.qb.adsdk.callback.AdRewarResponse.AdRewardInteractionListener
import com.qb.adsdk.callback.AdSplashResponse.AdSplashInteractionListener
import com.qb.dj.App
import com.qb.adsdk.RequestConfig
import app.util.ScreenUtils

/**
 * The four ad instances below are created when this object is first accessed, so
 * AdSdk.getSdkManager() must be callable by that point.
 */
object AdManager {
    private val splashAd: QBSplashAd = AdSdk.getSdkManager().getSplashAd("o201", null)
    private val rewardAd: QBRewardAd = AdSdk.getSdkManager().getRewardAd("mix201", null)
    private val interstitialAd: QBInterstitialAd = AdSdk.getSdkManager().getInterstitialAd("mixt201", null)
    private val nativeAd: QBNativeAd = AdSdk.getSdkManager().getNativeAd("l304", null)

    /**
     * Set to true when a native load starts and back to false in either load callback. All three
     * native load methods share this flag, so canLoadNativeAd blocks a new load while any one of
     * them is in flight.
     */
    private var nativeLoading: Boolean = false
    /**
     * Set to true by loadSplashAd and cleared in both of its load callbacks, so canLoadSplashAd
     * reports false while a splash load is in flight.
     */
    private var splashLoading: Boolean = false

    /**
     * While the session is not ready the call is dropped, not queued, so a caller must repeat it
     * once SessionState.isReady is true.
     */
    fun setScenarioAllowed(scenario: String?, allowed: Boolean) {
        if (!SessionState.isReady) return
        AdSdk.setScenarioAllowed(scenario, allowed)
    }

    fun setScenarioPersonalized(scenario: String?, allowed: Boolean) {
        if (!SessionState.isReady) return
        AdSdk.setScenarioPersonalized(scenario, allowed)
    }

    /**
     * Initialisation is asynchronous and both callbacks only log. Callers find out the result by
     * polling isSdkReady, which becomes meaningful only after one of the callbacks has run.
     */
    fun initSdk(channel: String) {
        val application = App.instance
        val requestConfig = RequestConfig.RequestConfigBuilder()
                .setAppId("YOUR_APP_ID")
                .setChannel(channel)
                .setAppVersion("2.9.4")
                .setDebug(false)
                .setCacheEnabled(false)
                .setDeviceId(AppUtils.getDeviceId(application))
                .setPackageName("com.example.player")
                .setLogLevel(4)
                .setSecure(false)

        AdCore.getInstance().init(application, requestConfig.build(), object : AdCore.InitCallback {
            override fun onSuccess() {
                Logger.debug("初始化成功 " + AdCore.getInstance().isInitialized)
            }

            override fun onFailure() {
                Logger.debug("初始化失败")
            }
        })
    }

    fun isSdkReady(): Boolean {
        return AdCore.getInstance().isInitialized
    }

    /**
     * True only when no native load is in flight and the SDK does not already hold a ready native
     * ad. For example, it is false after a successful loadNativeAd while nativeAd.isReady stays
     * true.
     */
    fun canLoadNativeAd(): Boolean {
        return !nativeLoading && !isNativeReady()
    }

    fun canLoadSplashAd(): Boolean {
        return !splashLoading && !isSplashReady()
    }

    /**
     * Loads a native ad and, on success, shows it straight away in view with the given layoutId,
     * so one call covers both steps.
     */
    fun loadNativeBannerWithLayout(context: Activity, view: ViewGroup, unitId: String, scene: String, layoutId: Int, listener: NativeAdCallback) {
        if (!SessionState.isReady) return
        nativeLoading = true

        // 使用屏幕宽度作为广告宽度
        val sideMarginPx = ScreenUtils.dpToPx(20f)
        // The width is the screen width minus 20 dp on each side, converted back to dp. For
        // example, at a density of 3 a 1080 px screen gives (1080 - 2 × 60) / 3 = 320 dp.
        val adWidthDp = ScreenUtils.pxToDp(ScreenUtils.screenWidth() - sideMarginPx * 2)
        val builder = AdParam.AdParamBuilder().apply {
            setUserId(SessionState.user?.userId ?: "")
            setChannel(1)
            setUuid(StringUtils.randomString(10))
            setWidth(adWidthDp.toFloat())
            setHeight(-2f)
        }

        // This replaces the params on the shared native instance, so overlapping native loads all
        // use whichever params were set last.
        nativeAd.setAdParam(AdParam(builder))

        nativeAd.load(context, object : AdLoadListener {
            override fun onError(adType: String?, code: Int, message: String?) {
                nativeLoading = false
                listener.onLoadError(adType, code, message)
            }

            override fun onLoaded(ad: QBAdResponse?) {
                nativeLoading = false
                listener.onLoaded(ad)

                // The container is emptied before the show so the new ad replaces whatever it
                // held, rather than adding to it.
                view.removeAllViews()
                nativeAd.show(
                    view,
                    scene,
                    layoutId,
                    object : AdNativeExpressInteractionListener {
                        override fun onAdClick() {
                            listener.onAdClick()
                        }

                        override fun onAdDismiss(response: AdNativeExpressResponse?) {
                            listener.onAdDismiss(response)
                        }

                        override fun onAdShow() {
                            listener.onAdShow()
                        }

                        override fun onAdShowError(type: Int, message: String?) {
                            listener.onAdShowError(type, message)
                        }
                    }
                )
            }
        })
    }

    /**
     * Same load-then-show flow as loadNativeBannerWithLayout, but it uses the show overload
     * without a layout id and does not clear view first.
     */
    fun loadNativeBanner(context: Activity, view: ViewGroup, unitId: String, scene: String, listener: NativeAdCallback) {
        if (!SessionState.isReady) return
        nativeLoading = true

        // 使用屏幕宽度作为广告宽度
        val sideMarginPx = ScreenUtils.dpToPx(20f)
        val adWidthDp = ScreenUtils.pxToDp(ScreenUtils.screenWidth() - sideMarginPx * 2)
        val builder = AdParam.AdParamBuilder().apply {
            setUserId(SessionState.user?.userId ?: "")
            setChannel(1)
            setUuid(StringUtils.randomString(10))
            setWidth(adWidthDp.toFloat())
            setHeight(-2f)
        }

        nativeAd.setAdParam(AdParam(builder))

        nativeAd.load(context, object : AdLoadListener {
            override fun onError(adType: String?, code: Int, message: String?) {
                nativeLoading = false
                listener.onLoadError(adType, code, message)
            }

            override fun onLoaded(ad: QBAdResponse?) {
                nativeLoading = false
                listener.onLoaded(ad)

                nativeAd.show(
                    view,
                    scene,
                    object : AdNativeExpressInteractionListener {
                        override fun onAdClick() {
                            listener.onAdClick()
                        }

                        override fun onAdDismiss(response: AdNativeExpressResponse?) {
                            listener.onAdDismiss(response)
                        }

                        override fun onAdShow() {
                            listener.onAdShow()
                        }

                        override fun onAdShowError(type: Int, message: String?) {
                            listener.onAdShowError(type, message)
                        }
                    }
                )
            }
        })
    }

    /**
     * Loads and then shows a reward ad in one step, with the caller's loading indicator active
     * around the load.
     */
    fun loadRewardAd(context: Activity, unitId: String, scene: String, listener: RewardAdCallback) {
        if (!SessionState.isReady) return

        // showLoading is matched by hideLoading in each load callback and again on a show error.
        // When the session is not ready, neither one is called.
        listener.showLoading()

        // The uuid has the form uuid=<10 random chars>-appId=YOUR_APP_ID, for example
        // uuid=aB3xY9kQ2m-appId=YOUR_APP_ID.
        val uuid = "uuid=" + StringUtils.randomString(10) + "-appId=YOUR_APP_ID"

        val builder = AdParam.AdParamBuilder().apply {
            setUserId(SessionState.user?.userId ?: "")
            setUuid(uuid)
        }

        rewardAd.setAdParam(AdParam(builder))

        rewardAd.load(context, object : AdLoadListener {
            override fun onError(adType: String?, code: Int, message: String?) {
                // On error the listener is told of the failure before the indicator is hidden. On
                // success the order is reversed, and the show starts right away.
                listener.onLoadError(adType, code, message)
                listener.hideLoading()
            }

            override fun onLoaded(ad: QBAdResponse?) {
                listener.hideLoading()
                listener.onLoadSuccess(ad)

                rewardAd.show(context, scene, wrapRewardListener(listener))
            }
        })
    }

    /**
     * Only loads the splash ad; showSplashAd displays it later. The builder sets nothing except
     * the value 5000 passed to setTimeout.
     */
    fun loadSplashAd(context: Activity, unitId: String, listener: AdLoadListener) {
        if (!SessionState.isReady) return
        splashLoading = true

        val builder = AdParam.AdParamBuilder().apply {
            setTimeout(5000)
        }

        splashAd.setAdParam(AdParam(builder))
        splashAd.load(context, object : AdLoadListener {
            override fun onError(adType: String?, code: Int, message: String?) {
                splashLoading = false
                listener.onError(adType, code, message)
            }

            override fun onLoaded(ad: QBAdResponse?) {
                splashLoading = false
                listener.onLoaded(ad)
            }
        })
    }

    /**
     * Loads an interstitial for a later showInterstitialAd. Its width uses 40 dp margins per side,
     * so in the density-3 example a 1080 px screen gives (1080 - 240) / 3 = 280 dp.
     */
    fun loadInterstitialAd(context: Activity, unitId: String, listener: InterstitialAdCallback) {
        if (!SessionState.isReady) return

        val sideMarginPx = ScreenUtils.dpToPx(40f)
        val adWidthDp = ScreenUtils.pxToDp(ScreenUtils.screenWidth() - sideMarginPx * 2)
        val builder = AdParam.AdParamBuilder().apply {
            setUserId(SessionState.user?.userId ?: "")
            setChannel(1)
            setUuid(StringUtils.randomString(10))
            setWidth(adWidthDp.toFloat())
            setHeight(-2f)
        }

        interstitialAd.setAdParam(AdParam(builder))
        interstitialAd.load(context, object : AdLoadListener {
            override fun onError(adType: String?, code: Int, message: String?) {
                // A load error is reported through onAdShowError with only the code and message;
                // adType is not passed on.
                listener.onAdShowError(code, message)
            }

            override fun onLoaded(ad: QBAdResponse?) {
                // A null response is dropped, so the caller then receives neither onLoaded nor an
                // error.
                if (ad != null) {
                    listener.onLoaded(ad)
                }
            }
        })
    }

    /**
     * Load only. The ad is displayed later through showNativeAdWithLayout or showNativeExpressAd,
     * both of which check nativeAd.isReady first.
     */
    fun loadNativeAd(context: Activity, unitId: String, listener: NativeAdCallback) {
        if (!SessionState.isReady) return
        nativeLoading = true

        // 使用屏幕宽度作为广告宽度
        val sideMarginPx = ScreenUtils.dpToPx(20f)
        val adWidthDp = ScreenUtils.pxToDp(ScreenUtils.screenWidth() - sideMarginPx * 2)
        val builder = AdParam.AdParamBuilder().apply {
            setUserId(SessionState.user?.userId ?: "")
            setChannel(1)
            setUuid(StringUtils.randomString(10))
            setWidth(adWidthDp.toFloat())
            setHeight(-2f)
        }

        nativeAd.setAdParam(AdParam(builder))

        nativeAd.load(context, object : AdLoadListener {
            override fun onError(adType: String?, code: Int, message: String?) {
                nativeLoading = false
                listener.onLoadError(adType, code, message)
            }

            override fun onLoaded(ad: QBAdResponse?) {
                nativeLoading = false
                listener.onLoaded(ad)
            }
        })
    }

    /**
     * Preloads a reward ad for a later showRewardAd. Unlike loadRewardAd, it does not show the ad
     * and does not touch the loading indicator.
     */
    fun loadRewardAdWithUuid(context: Activity, listener: RewardAdCallback) {
        if (!SessionState.isReady) return

        val uuid = "uuid=" + StringUtils.randomString(10) + "-appId=YOUR_APP_ID"

        val builder = AdParam.AdParamBuilder().apply {
            setUserId(SessionState.user?.userId ?: "")
            setUuid(uuid)
        }

        rewardAd.setAdParam(AdParam(builder))

        // This reuses the shared rewardAd and overwrites its params, so it and loadRewardAd
        // replace each other's params when their loads overlap.
        rewardAd.load(context, object : AdLoadListener {
            override fun onError(adType: String?, code: Int, message: String?) {
                listener.onLoadError(adType, code, message)
            }

            override fun onLoaded(ad: QBAdResponse?) {
                // A null response is dropped, so the caller hears nothing for that load.
                if (ad != null) {
                    listener.onLoadSuccess(ad)
                }
            }
        })
    }

    /**
     * Returns the SDK's show response. It returns null both when the session is not ready and when
     * no splash ad is ready, so a null result does not tell the two cases apart.
     */
    fun showSplashAd(container: ViewGroup, scenario: String, listener: AdSplashInteractionListener): QBAdResponse? {
        if (!SessionState.isReady) return null
        if (splashAd.isReady) {
            return splashAd.show(container, scenario, listener)
        }
        return null
    }

    /**
     * Shows only an interstitial that is already loaded and forwards its four interaction
     * callbacks to the caller's listener unchanged.
     */
    fun showInterstitialAd(context: Activity, scene: String, listener: InterstitialAdCallback): QBAdResponse? {
        if (!SessionState.isReady) return null
        if (interstitialAd.isReady) {
            return interstitialAd.show(context, scene, object : AdInterstitialInteractionListener {
                override fun onAdClick() {
                    listener.onAdClick()
                }

                override fun onAdDismiss() {
                    listener.onAdDismiss()
                }

                override fun onAdShow() {
                    listener.onAdShow()
                }

                override fun onAdShowError(type: Int, message: String?) {
                    listener.onAdShowError(type, message)
                }
            })
        }
        return null
    }

    /**
     * Shows an already loaded native ad with a custom layout. Unlike loadNativeBannerWithLayout,
     * it does not clear viewGroup first.
     */
    fun showNativeAdWithLayout(viewGroup: ViewGroup, scene: String, layoutId: Int, listener: NativeAdCallback): QBAdResponse? {
        if (!SessionState.isReady) return null
        if (nativeAd.isReady) {
            return nativeAd.show(
                viewGroup,
                scene,
                layoutId,
                object : AdNativeExpressInteractionListener {
                    override fun onAdClick() {
                        listener.onAdClick()
                    }

                    override fun onAdDismiss(response: AdNativeExpressResponse?) {
                        listener.onAdDismiss(response)
                    }

                    override fun onAdShow() {
                        listener.onAdShow()
                    }

                    override fun onAdShowError(type: Int, message: String?) {
                        listener.onAdShowError(type, message)
                    }
                }
            )
        }
        return null
    }

    /**
     * Checks the stored AGREE_PRIVATE_FLAG instead of SessionState.isReady, so it can show an ad
     * while the session is not ready, and it refuses to show one when the flag is false even if
     * the session is ready.
     */
    fun showNativeExpressAd(viewGroup: ViewGroup, scene: String, listener: NativeAdCallback): QBAdResponse? {
        if (!KeyValueStore.getBoolean("AGREE_PRIVATE_FLAG")) return null
        if (nativeAd.isReady) {
            return nativeAd.show(
                viewGroup,
                scene,
                object : AdNativeExpressInteractionListener {
                    override fun onAdClick() {
                        listener.onAdClick()
                    }

                    override fun onAdDismiss(response: AdNativeExpressResponse?) {
                        listener.onAdDismiss(response)
                    }

                    override fun onAdShow() {
                        listener.onAdShow()
                    }

                    override fun onAdShowError(type: Int, message: String?) {
                        listener.onAdShowError(type, message)
                    }
                }
            )
        }
        return null
    }

    /**
     * Uses the same AGREE_PRIVATE_FLAG check as showNativeExpressAd. Because it also uses
     * wrapRewardListener, a show error calls hideLoading here even though this path never called
     * showLoading.
     */
    fun showRewardAd(context: Activity, scene: String, listener: RewardAdCallback): QBAdResponse? {
        if (!KeyValueStore.getBoolean("AGREE_PRIVATE_FLAG")) return null
        if (rewardAd.isReady) {
            return rewardAd.show(context, scene, wrapRewardListener(listener))
        }
        return null
    }

    fun isNativeReady(): Boolean {
        return nativeAd.isReady
    }

    /**
     * Forwards a shown reward ad's callbacks; a show error also hides the loading indicator that
     * loadRewardAd started.
     */
    private fun wrapRewardListener(listener: RewardAdCallback): AdRewardInteractionListener {
        return object : AdRewardInteractionListener {

            override fun onAdShowError(code: Int, msg: String?) {
                listener.onAdShowError(code, msg)
                // After a loadRewardAd success the indicator has already been hidden, so a later
                // show error makes hideLoading run a second time.
                listener.hideLoading()
            }

            override fun onReward() {
                listener.onReward()
            }

            /**
             * Both onReward overloads are forwarded as they are; this one passes on the SDK's
             * reward flag, type and message.
             */
            override fun onReward(reward: Boolean, type: Int, msg: String?) {
                listener.onReward(reward, type, msg)
            }

            override fun onAdClick() {
                listener.onAdClick()
            }

            override fun onAdDismiss() {
                listener.onAdDismiss()
            }

            override fun onAdShow() {
                listener.onAdShow()
            }

            override fun onVideoComplete() {
                listener.onVideoComplete()
            }

        }
    }

    /**
     * Reports only whether a splash ad is loaded; it does not check splashLoading, so it can be
     * false while a splash load is in flight.
     */
    fun isSplashReady(): Boolean {
        return splashAd.isReady
    }

    /**
     * Lets callers choose between showRewardAd, which needs a loaded ad, and loadRewardAd, which
     * loads first.
     */
    fun isRewardReady(): Boolean {
        return rewardAd.isReady
    }

    /** The scene that the player's reward ads are shown in. */
    fun getScene(): String = "playpage_lock"

    /**
     * Records an ad_entry_show analytics event with the ad id and scene; it makes no call to the
     * ad SDK.
     */
    fun trackAdShow(id: String, scene: String) =
        Analytics.track("ad_entry_show", mapOf("ad_id" to id, "scene" to scene))

    /**
     * Records an ad_entry_click event in the same form as trackAdShow, with the same two keys.
     */
    fun trackAdClick(id: String, scene: String) =
        Analytics.track("ad_entry_click", mapOf("ad_id" to id, "scene" to scene))

    /**
     * Reports interstitial readiness as an Int: 1 when interstitialAd.isReady is true, otherwise
     * 0.
     */
    fun getInterstitialReadyState(): Int {
        if (interstitialAd.isReady) {
            return 1
        }
        return 0
    }
}
