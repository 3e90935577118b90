/*
 * Runs the startup sequence and then hands off to the main screen or the payment screen. Without a
 * stored privacy agreement a dialog comes first, and its agree path sets up the SDKs. Either way,
 * initDevice waits up to 3000 ms for a did, and submitDeviceInfo then requests the config and a
 * user refresh. showConfig starts attribution and showUser sets delayDone 50 ms later.
 * checkAndFetchTrial fetches trial info only once both flags are true, so whichever step finishes
 * last triggers it, and showTrial then picks the destination and finishes.
 */
package com.qb.dj.module.home.ui

import android.app.Dialog
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.view.Window

import androidx.collection.ArrayMap

import callbacks.RewardAdCallback
import attribution.AttributionHelper
import app.config.ConfigEntity
import app.view.UserView
import app.util2.showToast
import app.presenter.UserPresenter
import app.session.SessionState
import app.util2.AdManager
import app.util2.Analytics
import app.util2.AnalyticsTracker
import app.util2.AppUtils
import app.util2.DialogHelper
import app.util2.KeyValueStore
import app.util2.Logger
import app.util2.NetworkStatus
import app.util2.NumberUtils
import app.util2.SdkInitializer

import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar
import com.qb.adsdk.api.QBAdResponse
import com.qb.dj.App
import com.qb.dj.R
import com.qb.dj.databinding.ActivitySplashBinding
import com.qb.dj.module.base.BaseActivity
import com.qb.dj.module.home.model.bean.UserEntity
import com.qb.report.DeviceConfigure
import com.qb.report.QBReporter
import com.dravidor.pay.ChoosePayActivity

import entity.Product
import entity.TrialInfo

class SplashActivity : BaseActivity<ActivitySplashBinding, UserPresenter>(), UserView {

	private var launchFlag = false
	/**
	 * Attribution and the post-user delay can finish in either order; the trial fetch needs both
	 * flags.
	 */
	private var delayDone = false
	private var attributionDone = false
	/**
	 * Read once at creation and not updated when the dialog is accepted, so it stays false for the
	 * whole first run; initAnalyticsUser relies on that for first-run events.
	 */
	private var hasAgreedPrivacy = false

	override fun getViewBinding() = ActivitySplashBinding.inflate(layoutInflater)

	override fun createPresenter() = UserPresenter()
	override fun onCreateFollow(saveInstanceState: Bundle?) {
		launchFlag = intent.getBooleanExtra("extra_launch_flag", false)
		hasAgreedPrivacy = KeyValueStore.getBoolean("AGREE_PRIVATE_FLAG")

		if (hasAgreedPrivacy) {
			// 记录隐私协议已同意
			SessionState.isReady = hasAgreedPrivacy
			// 获取用户数据
			val cachedUser = KeyValueStore.getObject("USER", UserEntity::class.java)
			if (cachedUser != null) {
				SessionState.user = cachedUser
			}
			initDevice()
			Analytics.track("loading_page_view_100")
		} else {
			showPrivacyPolicy()
		}
	}

	override fun setWindowFlag() {
		super.setWindowFlag()
		supportRequestWindowFeature(Window.FEATURE_NO_TITLE)
		val immersionBar = ImmersionBar.with(this)
			.hideBar(BarHide.FLAG_HIDE_BAR)
		immersionBar.fullScreen(true)
		immersionBar.init()
	}

	override fun showUser(response: UserEntity?) {
		if (response != null) {
			initAnalyticsUser(response)
			SessionState.user = response
			KeyValueStore.put("USER", response)

			// 延迟 50ms 更新 delayDone
			Handler(Looper.getMainLooper()).postDelayed({
				delayDone = true
				// 检查并获取试用信息
				checkAndFetchTrial()
			}, 50)

			// 设置开始时间戳
			SessionState.startTime = SystemClock.elapsedRealtime()
			Logger.info("系统时间：${response.currentTimeMillis}")
		} else {
			// Without a user the start goes on at once, so the splash does not wait forever.
			delayDone = true
			checkAndFetchTrial()
		}
		// Runs whether or not a user came back, and reports at most once per install.
		reportFirstVideoEcpm()
	}

	override fun showTrialError() {
	}

	override fun showUserError() {
	}

	override fun showLoading() {
	}

	override fun hideLoading() {
	}

	override fun showError() {
	}

	override fun showConfig(app: ConfigEntity?) {
		SessionState.appConfig = app
		// Exceptions while copying these fields are swallowed so that attribution still starts. A
		// missing config falls back to attribution closed with a 5000 ms timeout.
		try {
			SessionState.userStatus = app?.attribute
			SessionState.isInProgress = app?.app?.vipChecked ?: true
			SessionState.contactEmail = app?.app?.email ?: ""
			SessionState.groups = app?.groups
		} catch (ignore: Exception) {
		}
		requestAttribution(
			app?.attribute?.open ?: false,
			app?.attribute?.timeout ?: 5000L
		)
	}

	private fun requestAttribution(open: Boolean, timeout: Long) {
		AttributionHelper.getInstance().attribute(open, timeout) {result, isTimeOut ->
			Logger.info("setOnAttributeListener onResult $result $isTimeOut")
			SessionState.isSkipChecks = result
			// This can only narrow the flag: it stays true only if it was true and isVipVerified()
			// also holds.
			val inProgress = SessionState.isInProgress && SessionState.isVipVerified()
			SessionState.isInProgress = inProgress
			attributionDone = true
			if (isTimeOut) {
				AnalyticsTracker.track("client_attribute_timeout")
			} else if (result) {
				AnalyticsTracker.track("client_attribute_tg")
			} else {
				AnalyticsTracker.track("client_attribute_zr")
			}
			// The outcome is reported once per install through the stored report_attr_results
			// flag, while one of the three timing events is tracked on every launch.
			if (!KeyValueStore.getBoolean("report_attr_results")) {
				KeyValueStore.put("report_attr_results", true)
				AnalyticsTracker.track("attributive_results", "result", if (result) "归因" else "未归因")
			}
			checkAndFetchTrial()
		}
	}

	private fun checkAndFetchTrial() {
		if (attributionDone && delayDone) {
			mPresenter.fetchTrial(if (SessionState.isTrial()) "true" else "false")
		}
	}

	override fun showTrial(products: TrialInfo?) {
		var trialList: MutableList<Product?> = mutableListOf()
		products?.list?.let { it ->
			for (p in it) {
				// Keeps only products whose productName contains the marker text.
				if (p.productName.contains("试用")) {
					trialList.add(p)
				}
			}
		}
		// True when nothing matched, including a null or empty list. Example: three products with
		// one match give false.
		SessionState.isTrialStored = trialList.isNullOrEmpty()
		navigateAfterSplash()
	}

	private fun initAnalyticsUser(response: UserEntity) {
		val userId = response.userId?.toLong() ?: -1L
		// 用户ID存在时减去固定偏移量
		Analytics.setUserId(if (userId != -1L) userId - 5680220 else userId)
		// A currentTimeMillis of 0 skips both the server time and FIRST_TIME_KEY.
		if (response.currentTimeMillis != 0L) {
			Analytics.setServerTime(response.currentTimeMillis)
			// 用户首次打开应用
			if (!hasAgreedPrivacy) {
				KeyValueStore.put("FIRST_TIME_KEY", response.currentTimeMillis)
			}
		}
		Analytics.startSession()
		Analytics.initTracking()
		Analytics.initChannel()
		Analytics.initPush()
		Analytics.initAds()
		if (!hasAgreedPrivacy) {
			Analytics.track("private_policy_agree_click_200")
			AnalyticsTracker.track("private_policy_agree_click_200")
		}
	}

	private fun navigateAfterSplash() {
		var intent = Intent()
		val hasGuidedToPay = KeyValueStore.getBoolean("PAY_GUIDE")
		if (!SessionState.isVipActive()) {
			// Non-VIP users see the payment screen only when attribution set isSkipChecks and
			// either no trial product matched or PAY_GUIDE is stored; everyone else goes to
			// MainActivity with from = 0.
			if (SessionState.isSkipChecks && (SessionState.isTrialStored || hasGuidedToPay)) {
				intent = ChoosePayActivity.createIntent(this, 0, "0", "启动页")
			} else {
				intent.setClass(this, MainActivity::class.java)
				intent.putExtra("from", 0)
			}
		} else {
			intent.setClass(this, MainActivity::class.java)
			intent.putExtra("from", 0)
		}
		startActivity(intent)
		// Finishing keeps back on the next screen from returning here.
		finish()
	}


	private fun reportFirstVideoEcpm() {
		// The flag is stored only after a successful load with a response, so a failed load is
		// retried on a later launch.
		if (KeyValueStore.getBoolean("REPORT_FIRST_VIDEO_ECPM")) return

		AdManager.loadRewardAdWithUuid(
			this,
			object : RewardAdCallback() {
				override fun onLoadSuccess(response: QBAdResponse?) {
					if (response != null) {
						val analyticsMap = HashMap<String, Any>()
						val floorCent = response.getAdFloorPrice()
						// The floor price is divided by 100 to two places, so 1234 becomes 12.34.
						val ecpmYuan = NumberUtils.divideToFloat(floorCent, 100, 2)
						analyticsMap.put("ecpm", ecpmYuan)
						Analytics.track(
							"first_video_ecpm",
							analyticsMap
						)
						KeyValueStore.put("REPORT_FIRST_VIDEO_ECPM", true)
					}
				}
			}
		)
	}

	private fun showPrivacyPolicy() {
		DialogHelper.showPrivacyDialog(
			this,
			object : DialogHelper.PrivacyPolicyListener {
				override fun onAgree(dialog: Dialog) {
					// When offline, it shows a toast and returns without dismissing, so the dialog
					// stays until the user agrees with a connection or disagrees.
					if (!NetworkStatus.hasInternet()) {
						getString(R.string.common_network_offline).showToast()
						return
					}
					SessionState.isReady = true
					KeyValueStore.put("AGREE_PRIVATE_FLAG", true)
					Analytics.onAgreePolicy()

					// The channel comes from the UMENG_CHANNEL manifest meta-data. The
					// already-agreed path in onCreateFollow skips these inits and goes straight to
					// initDevice.
					val userChannel = AppUtils.getMetaData(App.instance, "UMENG_CHANNEL")
					SdkInitializer.initCrash(App.instance, userChannel)
					SdkInitializer.initUmengFull(App.instance, userChannel)
					SdkInitializer.initProperties(userChannel, true)
					SdkInitializer.initLicence()
					AdManager.initSdk(userChannel)
					initDevice()
					dialog.dismiss()
				}

				override fun onDisagree() {
					SessionState.isReady = false
					// Refusing closes the splash without starting any other screen.
					finish()
				}
			}
		)
	}

	private fun initDevice() {
		// Below Android 10 (API 29), device info is refreshed before the did is requested.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
			QBReporter.updateDeviceInfo()
		}
		val handler = Handler(Looper.getMainLooper())
		var submitted = false
		var timeout: Runnable = Runnable {
			Logger.info("未获取到did")
			submitted = true
			submitDeviceInfo()
		}

		// If no did arrives within 3000 ms, user submission goes ahead anyway. A did that arrives
		// first clears this fresh handler, which cancels only the timeout; one that arrives after
		// it submits nothing more.
		handler.postDelayed(timeout, 3000)
		DeviceConfigure.get("did") {
			handler.removeCallbacksAndMessages(null)
			Logger.info("qid:" + DeviceConfigure.getQID())
			if (!submitted) submitDeviceInfo()
		}
	}

	fun submitDeviceInfo() {
		// Config is requested before the user refresh; did and qid are read at call time, so after
		// a timeout they hold whatever DeviceConfigure has then.
		loadUser()
		val params = ArrayMap<String, Any>()
		params.put("did", DeviceConfigure.getDid())
		params.put("qid", DeviceConfigure.getQID())
		mPresenter.refreshUser(params)
	}

	private fun loadUser() {
		mPresenter.fetchConfig()
	}
}
