/*
 * Sets up the app process at start-up: onCreate stores the instance in the companion and runs
 * initSdk, which picks which SDKs to start from the process name and a stored privacy-consent
 * flag. KeyValueStore is set up first because the consent flag is read from it. Only the process
 * that UMUtils reports as main registers the activity callbacks, sets the refresh-layout defaults
 * and logs base info. The callbacks count started activities, and when the count drops to zero
 * they record the time and clear the shared HTTP client's connection pool off the main thread.
 */
package com.qb.dj

import android.app.Activity
import android.app.Application
import android.os.Bundle
import androidx.core.content.ContextCompat
import com.scwang.smart.refresh.footer.ClassicsFooter
import com.scwang.smart.refresh.header.MaterialHeader
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.umeng.commonsdk.utils.UMUtils
import app.concurrent.AppExecutors
import java.lang.ref.WeakReference
import kotlin.properties.Delegates
import app.network.ApiClient
import app.util2.AdManager
import app.util2.Analytics
import app.util2.AppUtils
import app.util2.KeyValueStore
import app.util2.Logger
import app.util2.OneClickLogin
import app.util2.PrivacyUrls
import app.util2.SdkInitializer

class App : Application() {
    /**
     * Set on each resume and held weakly, so the activity can still be collected after it is
     * destroyed.
     */
    var currentActivity: WeakReference<Activity>? = null
    /**
     * Started minus stopped activities; it reaches zero only when the last visible activity stops.
     */
    private var activityCount = 0
    /**
     * Wall-clock milliseconds of the last time the started count fell to zero.
     */
    private var backgroundTime = 0L

    companion object {
        /**
         * Assigned in onCreate; reading it earlier throws IllegalStateException.
         */
        var instance by Delegates.notNull<App>()
    }

    fun initSdk() {
        // Must run before the getBoolean call below, which reads from this store.
        KeyValueStore.init(this)
        val channel = AppUtils.getMetaData(this, "UMENG_CHANNEL")
        val isPrivacyAgree = KeyValueStore.getBoolean("AGREE_PRIVATE_FLAG")

        val isUmengProgress = UMUtils.isMainProgress(this)
        val processName = AppUtils.getProcessName(this)
        // A null process name counts as false, so only the UMUtils check can enable Umeng.
        val isMainProgress = if (processName != null) {
            processName.contains(":channel")
        } else {
            false
        }

        // Umeng is started in either kind of process, with the consent flag passed so it can act
        // on it.
        if (isUmengProgress || isMainProgress) {
            SdkInitializer.initUmeng(this, channel, isPrivacyAgree)
        }

        if (isUmengProgress) {
            SdkInitializer.initProperties(channel, isPrivacyAgree)
            // Crash reporting, licence, analytics and ads start only after the user has agreed;
            // one-click login starts either way.
            if (isPrivacyAgree) {
                SdkInitializer.initCrash(this, channel)
                SdkInitializer.initLicence()
                Analytics.init()
                AdManager.initSdk(channel)
            }
            OneClickLogin.initOneLogin()

            registerActivityCallbacks()
            setupRefreshLayouts()
            logBaseInfo()
        }
    }

    fun setupRefreshLayouts() {
        // The view is built from the layout's context, but the colours are resolved against the
        // application.
        SmartRefreshLayout.setDefaultRefreshHeaderCreator { context, layout ->
            layout.setPrimaryColorsId(R.color.purple_200, R.color.white)
            val header = MaterialHeader(context)
            header.setColorSchemeColors(
                ContextCompat.getColor(this, R.color.purple_200),
                ContextCompat.getColor(this, R.color.purple_200)
            )
            header
        }
        SmartRefreshLayout.setDefaultRefreshFooterCreator { context, _ ->
            ClassicsFooter(context).setDrawableSize(20f)
        }
    }

    fun logBaseInfo() {
        Logger.debug("BaseInfo", "VERSION_NAME:2.9.4")
        Logger.debug("BaseInfo", "VERSION_CODE:294")
        Logger.debug("BaseInfo", "QBAD_APP_ID:YOUR_QBAD_APP_ID")
        Logger.debug("BaseInfo", "UMENG_KEY:YOUR_UMENG_KEY")
        Logger.debug("BaseInfo", "BUGLY_ID:YOUR_BUGLY_ID")
        Logger.debug("BaseInfo", "BUGLY_APP_KEY:YOUR_BUGLY_APP_KEY")
        Logger.debug("BaseInfo", "TRACKING_KEY:")
        Logger.debug("BaseInfo", "TXC_APP_ID:")
        Logger.debug("BaseInfo", "TA_APP_ID:")
        Logger.debug("BaseInfo", "ADSDK_VERSION:3.7.7")
        Logger.debug("BaseInfo", "REPORT_SDK_VERSION:2.3.0")
        Logger.debug("BaseInfo", "REYUN_ADAPTER_VERSION:2.3.2")
        Logger.debug("BaseInfo", "WX_APP_ID:")
        Logger.debug("BaseInfo", "ALIPAY_PID:")
        Logger.debug("BaseInfo", "ALIPAY_APP_ID:")
        Logger.debug("BaseInfo", "USER_AGREEMENT_URL:" + PrivacyUrls.getUserAgreementUrl())
        Logger.debug("BaseInfo", "PRIVACY_AGREEMENT_URL:" + PrivacyUrls.getPrivacyPolicyUrl())
    }

    override fun onCreate() {
        super.onCreate()
        instance = this
        initSdk()
    }

    fun registerActivityCallbacks() {
        registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                Logger.debug("onActivityCreated:" + activity.localClassName)
            }

            override fun onActivityResumed(activity: Activity) {
                currentActivity = WeakReference(activity)
            }

            override fun onActivityStarted(activity: Activity) {
                activityCount++
            }

            // Going from A to B starts B (2) before A stops (1), so moving between screens never
            // reaches zero; only leaving the app does.
            override fun onActivityStopped(activity: Activity) {
                activityCount--
                if (activityCount == 0) {
                    Logger.debug("App 切到后台")
                    backgroundTime = System.currentTimeMillis()
                    // 在后台线程中清空连接池
                    AppExecutors.get().execute {
                        // Evicting idle connections is moved to an executor so the main thread
                        // does no network-layer work.
                        ApiClient.getInstance().getClient().connectionPool.evictAll()
                    }
                }
            }

            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
            override fun onActivityDestroyed(activity: Activity) {}
            override fun onActivityPaused(activity: Activity) {}
        })
    }
}
