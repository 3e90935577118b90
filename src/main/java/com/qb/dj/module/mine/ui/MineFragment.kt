/*
 * Shows the personal-center screen, reflecting the login and VIP state held in SessionState.user
 * and sending each tapped entry to another screen, a dialog, login or the presenter. initView
 * places the top area below the status bar, fills the state and binds the clicks. onResume and
 * every LoginEvent run updateUserState again, so the labels follow changes made elsewhere, such as
 * the LoginEvent that SettingActivity.onUserLoaded posts. Confirming the cancel-subscription
 * dialog reaches MinePresenter.cancelRenew through refreshData. Most HomeView callbacks are empty;
 * only showLoginInfo reacts.
 */
package com.qb.dj.module.mine.ui

import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import com.qb.dj.R
import com.qb.dj.databinding.FragmentMineBinding
import com.qb.dj.module.base.BaseFragment
import com.qb.dj.module.home.model.bean.UserEntity
import com.dravidor.pay.ChoosePayActivity
import config.QqConfig
import app.view.HomeView
import entity.LoginResult
import entity.ResultData
import event.LoginEvent
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.presenter.MinePresenter
import app.session.SessionState
import app.util2.Analytics
import app.util2.AnalyticsTracker
import app.util2.AppUtils
import app.util2.DialogHelper
import app.util2.OneClickLogin
import app.util2.onClick

class MineFragment : BaseFragment<FragmentMineBinding, MinePresenter>(), HomeView {

    /**
     * Called once from initView. Each handler reads SessionState when it is tapped, not when it is
     * bound, so the handlers stay current without being rebound.
     */
    private fun bindClicks() {
        val openVipTv = binding.openVIPTv
        openVipTv.onClick {
            Analytics.track("user_center_vip_200")
            // Opens the payment screen with fixed arguments; the last one is the label for this
            // entry point.
            startActivity(
                ChoosePayActivity.createIntent(
                    mActivity,
                    3,
                    "0",
                    "个人中心"
                )
            )
        }

        val historyTv = binding.historyTv
        historyTv.onClick {
            Analytics.track("user_center_history_200")
            startActivity(Intent(mActivity, ViewHistoryActivity::class.java))
        }

        val collectTv = binding.collectTv
        collectTv.onClick {
            startActivity(Intent(mActivity, MineCollectActivity::class.java))
        }

        val cancelTv = binding.cancelTv
        cancelTv.onClick {
            Analytics.track("user_center_cancel_renew_200")
            AnalyticsTracker.track("user_center_cancel_renew_200")
            // The close button's onCancel is empty, so only the confirm button dismisses the
            // dialog and goes on.
            DialogHelper.showConfirmDialog(
                mActivity,
                "取消订阅",
                "尊敬的用户，确认取消VIP订阅服务吗？取消后不再自动续费。",
                "关闭",
                "确认",
                object : DialogHelper.ConfirmListener {
                    override fun onConfirm(dialog: Dialog) {
                        Analytics.track("cancel_renew_cancel_200")
                        AnalyticsTracker.track("cancel_renew_cancel_200")
                        dialog.dismiss()
                        // refreshData does not reload the screen; it calls mPresenter.cancelRenew,
                        // so the cancellation request is sent only after the user confirms.
                        refreshData()
                    }

                    override fun onCancel() {
                    }
                }
            )
        }

        val userSettingsTv = binding.userSettingsTv
        userSettingsTv.onClick {
            startActivity(Intent(activity, SettingActivity::class.java))
        }

        // 登录入口共用同一个点击处理
        val loginClick: () -> Unit = {
            val user = SessionState.user
            if ((if (user != null) user.loginType else 1) == 1) {
                // Reached only when there is no user or loginType is 1; any other type makes the
                // tap do nothing. This screen passes 2 here, while SettingActivity passes 3.
                OneClickLogin.startOneClickLogin(2, activity)
            }
        }
        // Both login views share one handler, and updateUserState hides both when loginType is 2.
        binding.tvLoginTips.onClick(loginClick)
        binding.tvLogin.onClick(loginClick)
        val opinionTv = binding.opinionTv
        opinionTv.onClick {
            Analytics.track("user_center_feedback_200")
            AnalyticsTracker.track("user_center_feedback_200")
            startActivity(Intent(context, FeedbackZTActivity::class.java))
        }
    }

    /**
     * 打开加群链接
     *
     * @return 打开成功返回true，失败返回false
     */
    fun joinQqGroup(key: String): Boolean {
        // The intent carries only a data URI built from the prefix and key, so the system resolves
        // it from that URI alone. Any exception from startActivity, including the case where no
        // app can handle it, is caught and turned into false.
        val intent = Intent()
        intent.data = Uri.parse(QqConfig.groupUrlPrefix + key)
        try {
            startActivity(intent)
            return true
        } catch (e: Exception) {
        }
        return false
    }

    /**
     * Works in two independent steps: account views by loginType, then the VIP labels. A loginType
     * other than 1 or 2 leaves the account views as they were.
     */
    fun updateUserState() {
        val user = SessionState.user
        val loginType = if (user != null) user.loginType else 1
        if (loginType != 1) {
            if (loginType == 2) {
                binding.accountTv.visibility = View.VISIBLE
                val accountTv = binding.accountTv
                val user2 = SessionState.user
                // Shows a placeholder when the phone is null.
                accountTv.text = user2?.phone ?: "未知"
                binding.tvLogin.visibility = View.GONE
                binding.tvLoginTips.visibility = View.GONE
            }
        } else {
            binding.accountTv.visibility = View.GONE
            binding.tvLogin.visibility = View.VISIBLE
            binding.tvLoginTips.visibility = View.VISIBLE
        }
        val user3 = SessionState.user
        // The expiry check runs first, so a user who is both expired and permanent gets the
        // open-VIP prompt.
        if (user3 != null && user3.isExpired) {
            binding.vipStatusTv.setText(R.string.start_lot_drama)
            binding.openVIPTv.setText("去开通")
            return;
        }
        val user4 = SessionState.user
        // Also reached when there is no user at all.
        if (user4 == null || !user4.isPermanent) {
            val user5 = SessionState.user
            var time = if (user5 != null) user5.endDateTime else null
            // Keeps only the text before the first space. For example, "ab cd" becomes "ab", and
            // the label then reads "ab到期".
            if (time != null && time.contains(" ")) {
                time = time.substring(0, time.indexOf(" "))
            }
            binding.vipStatusTv.text = "$time".plus("到期")
            binding.openVIPTv.setText("立即续费")
            return;
        }
        // Only a non-expired permanent user reaches this point.
        binding.vipStatusTv.setText("永久有效")
        binding.openVIPTv.setText("立即续费")
    }

    /**
     * The top margin equals the status bar height, so the header sits below the status bar.
     */
    override fun initView(view: View?) {
        (binding.topContainer.layoutParams as ViewGroup.MarginLayoutParams).topMargin =
            AppUtils.getStatusBarHeight()
        updateUserState()
        // Overwrites the phone text that updateUserState just set with the user ID line, or an
        // empty ID when there is no user. A later updateUserState call writes the phone back for
        // loginType 2.
        binding.accountTv.text = "用户ID：" + (SessionState.user?.userId ?: "")
        bindClicks()
    }

    /**
     * A null result shows nothing; a missing message or sub-message is shown as an empty string.
     */
    override fun showLoginInfo(resultData: LoginResult?) {
        resultData?.let {
            DialogHelper.showSingleButtonDialog(
                mActivity,
                it.message ?: "",
                it.subMessage ?: "",
                "知道了",
                object : DialogHelper.ConfirmListener {
                    override fun onConfirm(dialog: Dialog) {
                        dialog.dismiss()
                    }

                    override fun onCancel() {
                    }
                }
            )
        }
    }

    override fun onResume() {
        super.onResume()
        Analytics.track("user_center_100")
        AnalyticsTracker.track("user_center_100")
        updateUserState()
    }

    fun refreshData() {
        mPresenter.cancelRenew()
    }

    override fun showItems(data: ResultData?) {
    }

    override fun onUserLoaded(user: UserEntity?) {
    }

    /**
     * Runs on the main thread because it changes views. It listens for LoginEvent, which
     * SettingActivity.onUserLoaded posts after it replaces the session user.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventPaySuccess(event: LoginEvent) {
        updateUserState()
    }

    override fun createPresenter(): MinePresenter {
        return MinePresenter()
    }

    override fun getViewBinding() = FragmentMineBinding.inflate(layoutInflater)

    override fun showLoading() {
    }

    override fun hideLoading() {
    }

    override fun showError() {
    }

    override fun loadData() {
    }
}
