/*
 * Runs one-click phone-number login through the OneLogin SDK. initOneLogin sets the SDK up,
 * tryOneClickLogin opens a styled auth page, and OneLoginListener handles the SDK's callbacks.
 * When a token arrives, the listener sends it with device ids to the backend, stores the returned
 * user and broadcasts login events. Callers pass goPhoneLogin and goFinish to fall back to another
 * login method or react to the page closing. startOneClickLogin chains these into LoginDialog and
 * LoginAgainDialog retries.
 */
package app.util2

import event.LoginEvent
import app.model2.AccountChangedEvent
import android.app.Activity
import android.content.Intent
import android.view.LayoutInflater
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.collection.ArrayMap
import app.network.ApiClient
import com.geetest.onelogin.OneLoginHelper
import com.geetest.onelogin.config.AuthRegisterViewConfig
import com.geetest.onelogin.config.OneLoginThemeConfig
import com.geetest.onelogin.config.UserInterfaceStyle
import com.geetest.onelogin.listener.AbstractOneLoginListener
import com.qb.dj.App
import com.qb.dj.R
import com.qb.dj.module.base.BaseObserver
import com.qb.dj.module.home.model.bean.UserEntity
import com.qb.dj.module.mine.ui.HtmlWebActivity
import com.qb.report.DeviceConfigure
import com.dravidor.login.LoginDialog
import app.dialog.LoginAgainDialog
import event.HistoryChangedEvent
import app.response.ApiResponse
import org.json.JSONObject
import app.session.SessionState
import app.util.ScreenUtils
import app.util2.showToast

object OneClickLogin {

    fun initOneLogin() {
        OneLoginHelper.with()
            .setLogEnable(false).init(App.instance, "YOUR_ONELOGIN_APP_ID")
            .register(null)
    }

    /**
     * Called after success, failure and fallback so that the SDK's loading state and auth page
     * never outlive the attempt.
     */
    fun closeAuthPage() {
        OneLoginHelper.with().stopLoading()
        OneLoginHelper.with().dismissAuthActivity()
    }

    fun tryOneClickLogin(
        from: Int,
        goPhoneLogin: () -> Unit = {},
        goFinish: () -> Unit = {}
    ) {
        // The auth page opens only when the SDK holds a valid pre-fetched token result. Otherwise
        // the caller's fallback runs at once and no SDK page appears.
        if (OneLoginHelper.with().isPreGetTokenResultValidate) {
            OneLoginHelper.with().requestToken(buildThemeConfig(),
                OneLoginListener(from, goPhoneLogin, goFinish)
            )
        } else {
            goPhoneLogin()
        }
    }

    /**
     * Builds the auth page as a full-width dialog. A custom header is added only while the current
     * activity can still be reached; otherwise the page is built without it.
     */
    private fun buildThemeConfig(): OneLoginThemeConfig {
        val currentActivity = App.instance.currentActivity
        if (currentActivity != null) {
            val context = currentActivity.get()

            if (context != null) {
                val headerView = LayoutInflater.from(context)
                    .inflate(
                        R.layout.layout_one_login_header,
                        null
                    ) as RelativeLayout
                val layoutParams =
                    RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT
                    )
                val tvTitle = headerView.findViewById<TextView>(R.id.tvTitle)
                tvTitle.text = "登录后可享受完整会员权益"
                headerView.layoutParams = layoutParams

                OneLoginHelper.with().addOneLoginRegisterViewConfig(
                    "layout_one_login_header",
                    AuthRegisterViewConfig.Builder()
                        .setView(headerView)
                        .setRootViewId(1)
                        .build()
                )
            }
        }

        // 弹窗宽度（dp），取屏幕宽度
        val dialogWidth = ScreenUtils.pxToDp(ScreenUtils.screenWidth())
        // Centres the 300-wide login button area. On a 360 dp screen this gives (360 - 300) / 2 =
        // 30, the switch text sits at 30 + 150 = 180, and the close icon sits at 360 - 35 = 325.
        val numberOffset = (dialogWidth - 300) / 2
        val themeConfig = OneLoginThemeConfig
            .Builder()

            .setDialogTheme(
                true,
                dialogWidth,
                280,
                0,
                0,
                true,
                true
            )

            .setAuthBGImgPath("bg_dialog_phone_login")

            .setSlogan(false)
            .setStatusBar(0, UserInterfaceStyle.DARK, true)
            .setAuthNavLayout(
                R.color.white,
                49,
                true,
                false
            )
            .setAuthNavTextView(
                "",
                R.color.phone_login_color_title,
                17,
                false,
                "服务条款",
                R.color.white,
                17,
                0
            )
            .setAuthNavReturnImgView("ic_dialog_close_gray", 20, 20, false, dialogWidth - 35)
            .setLogoImgView(
                "ic_app_icon",
                80,
                80,
                true,
                90,
                0,
                0
            )
            .setNumberView(
                R.color.black,
                24,
                24,
                0,
                numberOffset
            )

            .setSwitchView(
                "换号",
                R.color.color_027aff,
                16,
                false,
                30,
                0,
                numberOffset + 150
            )
            .setLogBtnLayout(
                "bg_common_btn",
                "bg_common_disable_btn",
                300,
                50,
                90,
                0,
                0
            )
            .setLogBtnTextView("一键登录", R.color.white, 18)
            .setPrivacyUnCheckedToastText(false, "")
            .setPrivacyCheckBox(
                "ic_one_login_cb_unselect",
                "ic_one_login_cb_select",
                false,
                35,
                35,
                0,
                2
            )
            .setPrivacyLayout(
                320,
                165,
                0,
                0,
                false,
                16
            )

            .setPrivacyClauseView(R.color.color_aaaaaa, R.color.color_0b81f9, 11)
            .setPrivacyTextView(
                "登录表示同意",
                "和",
                "、",
                "，并使用本机号码登录"

            )
            .setPrivacyClauseText(
                "",
                "",
                "《用户协议》",
                PrivacyUrls.getUserAgreementUrl(),
                "《隐私政策》",
                PrivacyUrls.getPrivacyPolicyUrl()
            )


        return themeConfig.build()
    }

    /**
     * The fallbacks nest so that one more retry is offered. If one-click is unavailable or the
     * user switches, LoginDialog opens, and its callback shows LoginAgainDialog to try one-click
     * once more. If the user backs out of the auth page, LoginAgainDialog appears directly. The
     * inner retries pass a null LoginDialog callback and an empty goFinish, so the chain ends
     * there.
     */
    fun startOneClickLogin(
        from: Int,
        activity: Activity?
    ) {

        tryOneClickLogin(from, {
            LoginDialog.start(from, activity) {
                LoginAgainDialog.show(activity) {
                    tryOneClickLogin(from, {
                        LoginDialog.start(from, activity, null)
                    }, {})
                }
            }
        }, {
            LoginAgainDialog.show(activity) {
                tryOneClickLogin(from, {
                    LoginDialog.start(from, activity, null)
                }, {})
            }
        })
    }

    fun removeListener() {
        OneLoginHelper.with().removeOneLoginListener()
    }

    /**
     * Bridges OneLogin callbacks to analytics, the caller's fallbacks and the backend login
     * request. fromSource only selects the analytics source label.
     */
    class OneLoginListener(
        private val fromSource: Int,
        /**
         * 切换成其他登录方式
         */
        private val goPhoneLogin: () -> Unit,
        /**
         * 点击返回键关闭授权页时调用
         */
        private val goFinish: () -> Unit
    ) : AbstractOneLoginListener() {

        /**
         * Sends the SDK token and device ids to the backend. RxSchedulers.applyIoToMain is
         * composed in before the observer receives the result.
         */
        private fun submitLogin(param: ArrayMap<String, Any>) {

            ApiClient.getInstance().getApiService().oneClickLogin(param)
                .compose(RxSchedulers::applyIoToMain)
                .subscribe(object : BaseObserver<ApiResponse<UserEntity>>() {
                    override fun onNext(response: ApiResponse<UserEntity>) {

                        // A response without data just closes the auth page and leaves the session
                        // and stored user untouched.
                        val user = response.data ?: return closeAuthPage()

                        // The user is kept both in memory and under the "USER" key, and this
                        // happens before the events are posted so that their subscribers can read
                        // the new user.
                        SessionState.user = user
                        KeyValueStore.put("USER", user)

                        org.greenrobot.eventbus.EventBus.getDefault().post(LoginEvent())
                        org.greenrobot.eventbus.EventBus.getDefault().post(HistoryChangedEvent())
                        org.greenrobot.eventbus.EventBus.getDefault().post(AccountChangedEvent())
                        AnalyticsTracker.track("login_succeeded")
                        Analytics.track("login_succeeded")

                        "登录成功".showToast()

                        // The listener is removed before the page is dismissed, so later SDK
                        // callbacks for this attempt are not handled.
                        removeListener()
                        closeAuthPage()
                    }

                    // After the base observer handles the error, the page is closed without
                    // calling goPhoneLogin.
                    override fun onError(e: Throwable) {
                        super.onError(e)

                        closeAuthPage()
                    }

                    override fun onComplete() {}

                })
        }

        override fun onAuthActivityCreate(activity: Activity?) {
            val map = HashMap<String, Any>()

            // Sources other than 1, 2 and 3 are tracked with an empty property map.
            when (fromSource) {
                1 -> map.put("source", "付费成功")
                2 -> map.put("source", "个人中心")
                3 -> map.put("source", "设置")
            }

            AnalyticsTracker.track("one_click_binding_page", map)
            Analytics.track("one_click_binding_page", map)
        }

        /**
         * This is the only place goFinish is invoked.
         */
        override fun onBackButtonClick() {
            AnalyticsTracker.track("one_click_binding_close")
            Analytics.track("one_click_binding_close")
            goFinish()
            OneLoginHelper.with().dismissAuthActivity()

        }

        override fun onSwitchButtonClick() {
            // Rapid repeated taps are dropped so the fallback does not run twice.
            if (AppUtils.isFastClick()) {
                return
            }
            goPhoneLogin()
            OneLoginHelper.with().dismissAuthActivity()
        }

        /**
         * Only a toast and analytics happen here. The login request itself is sent from onResult
         * when the SDK reports status 200.
         */
        override fun onLoginButtonClick() {
            val privacyChecked = OneLoginHelper.with().isPrivacyChecked
            if (!privacyChecked) {
                "请同意服务条款".showToast()
            }

            val map = HashMap<String, Any>()
            map["check"] = if (privacyChecked) "勾选" else "未勾选"

            AnalyticsTracker.track("one_click_binding_log_click", map)
            Analytics.track("one_click_binding_log_click", map)
        }

        /**
         * The clause opens in HtmlWebActivity only while the current activity is still reachable;
         * otherwise the click does nothing.
         */
        override fun onPrivacyClick(name: String, url: String) {
            Logger.error("IDOneLoginListener:onPrivacyClick $name $url")

            val currentActivity = App.instance.currentActivity
            if (currentActivity != null) {
                val context = currentActivity.get()

                if (context != null) {
                    val intent = Intent(context, HtmlWebActivity::class.java)
                    intent.putExtra("title", name)
                    intent.putExtra("url", url)
                    context.startActivity(intent)
                }
            }
        }

        override fun onResult(jsonObject: JSONObject) {
            val currentActivity = App.instance.currentActivity
            if (currentActivity != null) {
                val context = currentActivity.get()
            }

            try {

                // 日志中不输出 token 与 authcode
                val loggedResult = JSONObject(jsonObject.toString()).apply {
                    // These fields are removed from a copy, so the original jsonObject still holds
                    // them for the token request below.
                    remove("token")
                    remove("authcode")
                }
                Logger.info("登录结果：$loggedResult")

                // getInt and getString throw when a key is missing. The catch block below then
                // closes the page without any fallback.
                val status = jsonObject.getInt("status")
                Logger.info("状态：$status")

                if (status == 200) { // 获取token成功
                    val processId = jsonObject.getString("process_id")
                    val token = jsonObject.getString("token")
                    // authcode is optional: optString yields an empty string when it is absent,
                    // whereas process_id and token are required.
                    val authCode = jsonObject.optString("authcode")

                    val param = ArrayMap<String, Any>()
                    param.put("qid", DeviceConfigure.getQID())
                    param.put("did", DeviceConfigure.getDid())
                    param.put("processId", processId)
                    param.put("token", token)
                    param.put("authCode", authCode)

                    submitLogin(param)
                } else { // 拉取身份验证页面失败回调
                    val errorCode = jsonObject.getString("errorCode")
                    // For these codes the method returns before goPhoneLogin or closeAuthPage
                    // runs. Per the log messages, they mean the user closed the page or chose to
                    // switch accounts.
                    if (errorCode == "-20301" || errorCode == "-20302") {
                        Logger.debug("用户点击返回键关闭了授权页面")
                        return
                    }
                    if (errorCode == "-20303") {
                        Logger.debug("用户点击切换账号")
                        return
                    }

                    // Any other failure falls back to the caller's phone login and then closes the
                    // auth page.
                    goPhoneLogin()
                    closeAuthPage()
                }
            } catch (e: Exception) {
                Logger.error(e.message ?: "")
                closeAuthPage()
            }
        }
    }
}
