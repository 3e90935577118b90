/*
 * Runs the settings screen: agreement and privacy pages, account cancellation, version display
 * with update check, and login and logout, whose look depends on whether SessionState.user has
 * loginType 2. onCreateFollow binds the fixed entries, and onResume calls updateLogoutButton to
 * bind the logout and login entries again for the current state. Logout sends device ids through
 * SettingPresenter.logout. onUserLoaded stores a non-null user in SessionState and KeyValueStore,
 * then posts three events so other screens such as MineFragment refresh. An AccountCancelledEvent
 * closes the screen.
 */
package com.qb.dj.module.mine.ui

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.collection.ArrayMap
import androidx.core.content.ContextCompat
import com.gyf.immersionbar.ImmersionBar
import com.qb.dj.App
import com.qb.dj.R
import com.qb.dj.databinding.ActivitySettingBinding
import com.qb.dj.module.base.BaseActivity
import com.qb.dj.module.home.model.bean.UserEntity
import com.qb.report.DeviceConfigure
import app.view.MineView
import app.dialog.DialogManager
import app.util.UpdateInfo
import event.LoginEvent
import event.HistoryChangedEvent
import app.model2.AccountChangedEvent
import app.model2.AccountCancelledEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.presenter.SettingPresenter
import app.session.SessionState
import app.util2.showToast
import app.util2.Analytics
import app.util2.AnalyticsTracker
import app.util2.AppUtils
import app.util2.KeyValueStore
import app.util2.OneClickLogin
import app.util2.PrivacyUrls
import app.util2.onClick

class SettingActivity : BaseActivity<ActivitySettingBinding, SettingPresenter>(), MineView {

    fun requestLogout() {
        // The logout request carries only the two device identifiers from DeviceConfigure.
        val params = ArrayMap<String, Any>()
        params["did"] = DeviceConfigure.getDid()
        params["qid"] = DeviceConfigure.getQID()
        mPresenter.logout(params)
    }

    /**
     * For a phone login, logout is active and tracked, and the phone and login views are shown.
     * Otherwise the phone is hidden, logout is dimmed and does nothing, and the login entry may
     * start login.
     */
    fun updateLogoutButton() {
        if (isPhoneLogin) {
            val settingLogout = binding.settingLogout
            settingLogout.onClick {
                AnalyticsTracker.track("user_center_set_log_out_click")
                Analytics.track("user_center_set_log_out_click")
                requestLogout()
            }
            binding.settingPhoneTv.visibility = View.VISIBLE
            val settingPhoneTv = binding.settingPhoneTv
            val user = SessionState.user
            settingPhoneTv.text = user?.phone ?: "未知"
            binding.settingLoginTv.visibility = View.VISIBLE
            binding.settingNotLoggedTv.visibility = View.GONE
            binding.settingLogout.setTextColor(ContextCompat.getColor(this, R.color.black))
            return
        }
        binding.settingPhoneTv.visibility = View.GONE
        binding.settingNotLoggedTv.visibility = View.VISIBLE
        // The semi-transparent black colour marks logout as inactive.
        binding.settingLogout.setTextColor(Color.parseColor("#4b000000"))
        // 未登录时退出按钮点击无响应
        binding.settingLogout.onClick {
        }
        binding.settingLoginTv.onClick {
            val user = SessionState.user
            // loginType 2 makes the tap do nothing; any other type, or no user, starts one-click
            // login with source 3.
            if ((if (user != null) user.loginType else 1) == 2) {
            } else {
                OneClickLogin.startOneClickLogin(3, this)
            }
        }
    }

    override fun showUpdate(update: UpdateInfo?) {
        // When DialogManager finds nothing for this activity, no dialog is shown.
        DialogManager[this]?.show(update, false)
    }

    override fun onUserLoaded(user: UserEntity?) {
        // A null user is ignored: the session, storage, events and toast stay untouched.
        if (user == null) {
            return
        }
        SessionState.user = user
        KeyValueStore.put("USER", user)
        // The events are posted after SessionState is set, so subscribers that read it, such as
        // MineFragment.updateUserState, see the new user.
        EventBus.getDefault().post(LoginEvent())
        EventBus.getDefault().post(HistoryChangedEvent())
        EventBus.getDefault().post(AccountChangedEvent())
        showToast("退出成功")
        // Rebinds the logout and login entries for the user just stored.
        updateLogoutButton()
    }

    override fun onCreateFollow(savedInstanceState: Bundle?) {
        setTitleText(getString(R.string.settings_title))
        ImmersionBar.with(this).navigationBarColor(R.color.color_f8f8f8).statusBarColor(R.color.white)
            .statusBarDarkFont(true).fitsSystemWindows(true)
            .autoDarkModeEnable(true).init()
        AnalyticsTracker.track("user_center_set_page")
        Analytics.track("user_center_set_page")
        val settingUserPrivateTv = binding.settingUserPrivateTv
        settingUserPrivateTv.onClick {
            val intent = Intent(this, HtmlWebActivity::class.java)
            intent.putExtra("title", "用户协议")
            intent.putExtra(
                "url",
                PrivacyUrls.getUserAgreementUrl()
            )
            startActivity(intent)
        }

        val settingPrivateTv = binding.settingPrivateTv
        settingPrivateTv.onClick {
            val intent = Intent(this, HtmlWebActivity::class.java)
            intent.putExtra("title", "隐私政策")
            intent.putExtra(
                "url",
                PrivacyUrls.getPrivacyPolicyUrl()
            )
            startActivity(intent)
        }

        val settingAccountCancelTv = binding.settingAccountCancelTv
        settingAccountCancelTv.onClick {
            AnalyticsTracker.track("user_center_set_log_off_click")
            Analytics.track("user_center_set_log_off_click")
            // Only a phone login may open account cancellation; any other state gets a toast
            // instead.
            if (isPhoneLogin) {
                startActivity(Intent(this, AccountCancelActivity::class.java))
            } else {
                showToast("您还未注册账号")
            }
        }

        val settingVersionTv = binding.settingVersionTv
        // Fills the version resource template with the app's version name.
        val format = String.format(
            getString(R.string.update_about_us_app_version_text),
            AppUtils.getVersionName(App.instance)
        )
        settingVersionTv.setText(format)
        val settingUpdateTv = binding.settingUpdateTv
        settingUpdateTv.onClick {
            mPresenter.checkUpdate()
        }

        val settingLogout = binding.settingLogout
        // Bound here without tracking. updateLogoutButton, called from onResume, calls onClick on
        // the same view again with a handler that depends on the current state.
        settingLogout.onClick {
            requestLogout()
        }
    }

    override fun onResume() {
        super.onResume()
        updateLogoutButton()
    }

    override fun getViewBinding() = ActivitySettingBinding.inflate(layoutInflater)

    /**
     * Recomputed on every read; a missing user counts as loginType 1 and gives false.
     */
    private val isPhoneLogin: Boolean
        private get() {
            val user = SessionState.user
            return (if (user != null) user.loginType else 1) == 2
        }

    override fun createPresenter(): SettingPresenter {
        return SettingPresenter()
    }

    override fun onRefreshDone() {
    }

    override fun showLoading() {
        showLoadingDialog()
    }

    override fun hideLoading() {
        hideLoadingDialog()
    }

    /**
     * Closes settings once an account cancellation is announced through EventBus.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventRefresh(event: AccountCancelledEvent) {
        finish()
    }

    override fun showError() {
    }
}
