/*
 * Runs the account cancellation screen. It shows the cancellation notice, including the membership
 * expiry when one is known, and a link that opens the agreement text. The agree button logs
 * analytics, refuses unless the checkbox is ticked, then asks for confirmation in a dialog whose
 * confirm action calls cancelAccount. A response to that request leads to onCancelSucceeded, which
 * fetches the user again by device ids, replaces the session and stored user, posts change events,
 * closes this screen and opens AccountCancelSuccessActivity. Every tracked event goes to both
 * AnalyticsTracker and Analytics.
 */
package com.qb.dj.module.mine.ui

import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import androidx.collection.ArrayMap
import androidx.core.content.ContextCompat
import app.response.ApiResponse
import com.gyf.immersionbar.ImmersionBar
import com.qb.dj.R
import com.qb.dj.databinding.ActivityAccountCancelBinding
import com.qb.dj.module.base.BaseActivity
import com.qb.dj.module.base.BaseObserver
import com.qb.dj.module.base.BasePresenter
import com.qb.dj.module.base.BaseView
import com.qb.dj.module.home.model.bean.UserEntity
import com.qb.report.DeviceConfigure
import app.model2.AccountChangedEvent
import app.util2.showToast
import app.session.SessionState
import app.network.ApiClient
import event.HistoryChangedEvent
import app.util2.Analytics
import app.util2.AnalyticsTracker
import app.util2.DialogHelper
import app.util2.KeyValueStore
import app.util2.RxSchedulers
import app.util2.onClick
import event.LoginEvent
import org.greenrobot.eventbus.EventBus
import java.util.HashMap

class AccountCancelActivity : BaseActivity<ActivityAccountCancelBinding, BasePresenter<BaseView>>(),
    BaseView {
    override fun getViewBinding(): ActivityAccountCancelBinding =
        ActivityAccountCancelBinding.inflate(layoutInflater)

    override fun createPresenter(): BasePresenter<BaseView> = BasePresenter()

    /**
     * The loading and error callbacks do nothing, so this screen shows no progress or error state
     * of its own.
     */
    override fun showLoading() {
    }

    override fun hideLoading() {
    }

    override fun showError() {
    }

    override fun onCreateFollow(savedInstanceState: Bundle?) {
        setTitleText(getString(R.string.settings_account_cancel_title))

        ImmersionBar.with(this)
            .navigationBarColor(R.color.color_f8f8f8)
            .statusBarColor(R.color.white)
            .statusBarDarkFont(true)
            .fitsSystemWindows(true)
            .autoDarkModeEnable(true)
            .init()

        AnalyticsTracker.track("set_log_off_page")
        Analytics.track("set_log_off_page")

        binding.agreeTv.onClick {
            val agree = binding.checkBox.isChecked

            val params = HashMap<String,Any>().apply {
                // The check flag is logged before the checkbox is enforced, so refused taps are
                // counted as well.
                put("check",if(agree)"勾选" else "未勾选")
            }
            AnalyticsTracker.track("set_log_off_agree_click", params)
            Analytics.track("set_log_off_agree_click", params)

            if (!agree){
                showToast("请阅读并同意账户注销协议")
                return@onClick
            }

            val user = SessionState.user
            val endDateTime = user?.endDateTime ?: ""
            // Blank when no expiry is known, so the format string receives an empty status;
            // otherwise it is a two-line status ending with the expiry.
            val userStatus =
                if (endDateTime.isEmpty()) "" else "当前账号状态：\n会员有效期至：$endDateTime"
            AnalyticsTracker.track("set_log_off_confirm_page")
            Analytics.track("set_log_off_confirm_page")
            // Only the second callback, the one that logs the agree click, calls cancelAccount;
            // the first only logs the close click.
            DialogHelper.showResultDialog(
                this, arrayOf(
                    "确认账号注销",
                    String.format(
                        getString(R.string.settings_account_cancel_again_content),
                        userStatus
                    ),
                    "再想想",
                    "确认注销"
                ), {  _, _ ->
                    AnalyticsTracker.track("set_log_off_confirm_close_click")
                    Analytics.track("set_log_off_confirm_close_click")
                }, { _, _ ->
                    AnalyticsTracker.track("set_log_off_confirm_agree_click")
                    Analytics.track("set_log_off_confirm_agree_click")

                    cancelAccount()
                }
            )
        }

        // The same status text as the dialog, read here once at creation. The content format takes
        // the app name first and the status second.
        val user = SessionState.user
        val endDateTime = user?.endDateTime ?: ""
        val userStatus =
            if (endDateTime.isEmpty()) "" else "当前账号状态：\n会员有效期至：$endDateTime"
        binding.contentTv.text = String.format(
            getString(R.string.settings_account_cancel_content),
            getString(R.string.app_name),
            userStatus
        )

        // 初始化账号注销协议
        setupPrivacyText()
    }

    /**
     * 点击已读并同意账号注销协议
     */
    var agreementClicked = false
    private fun setupPrivacyText() {
        val builder = SpannableStringBuilder()
        builder.append(getString(R.string.settings_account_cancel_privacy_text))
        // start and end bound the second string, so the colour and the click handling cover only
        // that part of the text.
        val start = builder.length
        builder.append(getString(R.string.settings_account_cancel_privacy_text2))
        val end = builder.length
        builder.setSpan(
            ForegroundColorSpan(
                ContextCompat.getColor(
                    this,
                    R.color.color_0b81f9
                )
            ), start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )
        val clickableSpan: ClickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                agreementClicked = true
                showPrivacyDialog()
            }

            // ClickableSpan draws link colour and underline by default; this keeps the blue and
            // removes the underline.
            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = ContextCompat.getColor(this@AccountCancelActivity, R.color.color_0b81f9)
                ds.isUnderlineText = false
            }
        }
        builder.setSpan(clickableSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        // Without LinkMovementMethod the ClickableSpan would not receive taps.
        binding.privacyTv.movementMethod = LinkMovementMethod.getInstance()
        binding.privacyTv.text = builder

        // A tap anywhere on privacyTv, including on the link, also reaches this listener.
        binding.privacyTv.setOnClickListener { v: View ->
            onAgreementCheckClick(
                v
            )
        }
    }

    private fun showPrivacyDialog() {
        // Shows the agreement with the app name filled in; the left button text is empty and both
        // callbacks do nothing.
        DialogHelper.showResultDialog(
            this,
            arrayOf(
                "账号注销协议",
                String.format(
                    getString(R.string.settings_account_cancel_privacy_content),
                    getString(R.string.app_name)
                ),
                "",
                "我知道了"
            ),  {_, _ -> },  {_, _ -> }
        )
    }

    /**
     * Tapping the plain text only ticks an unticked box and never unticks it. After a link tap the
     * flag blocks the tick, and the flag is reset in either case.
     */
    private fun onAgreementCheckClick(view: View) {
        // 如果没有选中协议框，点击文字为选中协议框
        if (!binding.checkBox.isChecked && !agreementClicked) {
            binding.checkBox.isChecked = true
        }
        agreementClicked = false
    }

    private fun cancelAccount() {
        // Any response reaching onNext goes on to the user refresh; its body is not checked.
        // A failed request is reported by the base observer and leaves the screen unchanged.
        val observable = ApiClient.getInstance().getApiService().cancelAccount()
        observable.compose(RxSchedulers::applyIoToMain)
            .subscribe(object : BaseObserver<ApiResponse<Any>>() {
                override fun onError(e: Throwable) {
                    super.onError(e)
                }

                override fun onComplete() {
                }

                override fun onNext(t: ApiResponse<Any>) {
                    onCancelSucceeded()
                }
            })
    }

    /**
     * Requests the user again with the device's qid and did, so the session holds what the server
     * now returns for this device.
     */
    private fun onCancelSucceeded() {
        val hashMap = ArrayMap<String, Any>()
        hashMap["qid"] = DeviceConfigure.getQID()
        hashMap["did"] = DeviceConfigure.getDid()

        val observable = ApiClient.getInstance().getApiService().fetchUser(hashMap)
        observable.compose<ApiResponse<UserEntity>>(RxSchedulers::applyIoToMain)
            .subscribe(object : BaseObserver<ApiResponse<UserEntity>>() {
                override fun onError(e: Throwable) {
                    super.onError(e)
                }

                override fun onComplete() {
                }

                override fun onNext(t: ApiResponse<UserEntity>) {
                    // With no data, nothing is updated: no events are posted and the screen stays
                    // open.
                    val user = t.data ?: return

                    // Both the in-memory session and the persisted copy under the key USER are
                    // replaced, so they agree.
                    SessionState.user = user
                    KeyValueStore.put("USER", user)

                    // Posts login, history and account change events on the default bus so that
                    // subscribers can refresh.
                    EventBus.getDefault().post(LoginEvent())
                    EventBus.getDefault().post(HistoryChangedEvent())
                    EventBus.getDefault().post(AccountChangedEvent())

                    showToast("注销成功")
                    // finish() only schedules this activity's end, so it can still serve as the
                    // context for starting the success screen.
                    finish()
                    AccountCancelSuccessActivity.start(this@AccountCancelActivity)
                }
            })
    }
}
