/*
 * Runs a phone-number login screen as a full-screen activity: the user enters a phone number,
 * requests a code, enters a 4-digit code and submits it. A successful login stores the user in
 * SessionState and KeyValueStore, posts three EventBus events and finishes. The companion holds a
 * static callback that start writes and onCreate moves into the instance; only the close button
 * invokes it. A 60-second countdown locks the get-code button, and the destroyed flag, set on
 * window detach, stops timer callbacks from touching views. An unchecked agreement box routes
 * login through PrivacyDialog first.
 */
package com.dravidor.login

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.collection.ArrayMap
import androidx.core.content.ContextCompat
import event.LoginEvent
import com.gyf.immersionbar.ImmersionBar
import com.qb.dj.R
import com.qb.dj.databinding.DialogPhoneLoginBinding
import com.qb.dj.module.base.BaseObserver
import com.qb.dj.module.home.model.bean.UserEntity
import com.qb.dj.module.mine.ui.HtmlWebActivity
import com.qb.report.DeviceConfigure
import app.util.ScreenUtils
import app.util2.showToast
import app.dialog.CountDownTimer
import app.dialog.PrivacyDialog
import event.HistoryChangedEvent
import app.model2.AccountChangedEvent
import app.network.ApiClient
import app.response.ApiResponse
import app.session.SessionState
import app.util2.Analytics
import app.util2.AnalyticsTracker
import app.util2.KeyValueStore
import app.util2.OneClickLogin
import app.util2.PrivacyUrls
import app.util2.RxSchedulers
import app.util2.StringUtils
import app.util2.onClick
import org.greenrobot.eventbus.EventBus

class LoginDialog : AppCompatActivity() {

    companion object {
        /**
         * Static slot shared by every instance; start writes it before the null-context check, so
         * with a null context the callback stays stored until the next onCreate takes it.
         */
        private var pendingCallback: (() -> Unit)? = null

        /**
         * The from value travels as the "from" extra; onCreate reads it with default 0 and maps
         * only 1, 2 and 3 to an analytics source, so other values send an empty map.
         */
        fun start(from: Int, context: Context?, callback: (() -> Unit)?) {
            pendingCallback = callback
            context ?: return
            val intent = android.content.Intent(context, LoginDialog::class.java).apply {
                putExtra("from", from)
            }
            context.startActivity(intent)
        }

        fun getPendingCallback(): (() -> Unit)? = pendingCallback
        /**
         * Replacing the slot after start but before onCreate changes which callback the new
         * activity picks up.
         */
        fun setPendingCallback(callback: (() -> Unit)?) {
            pendingCallback = callback
        }
    }


    private var from: Int = 0

    private lateinit var binding: DialogPhoneLoginBinding
    /**
     * Set in onDetachedFromWindow and checked by both timer callbacks so they stop updating the
     * code button after the window is gone.
     */
    private var destroyed = false

    // countDownTimer
    private var countDownTimer: CountDownTimer? = null
    /**
     * 60,000 ms; with the 1000 ms interval in startCountDown this gives about sixty ticks.
     */
    private val countDownMillis = 60 * 1000L

    /**
     * Filled from pendingCallback in onCreate; only the close button invokes it, so a successful
     * login finishes without calling it.
     */
    private var onCloseCallback: (() -> Unit)? = null

    /**
     * request verification code
     */
    private fun requestVerificationCode(phone: String) {
        // The request body holds only the phone number; VerificationCodeObserver handles the
        // reply.
        val params = ArrayMap<String, Any>().apply {
            put("phone", phone)
        }
        val observable = ApiClient.getInstance().getApiService().sendVerificationCode(params)

        observable.compose(RxSchedulers.transformer()).subscribe(VerificationCodeObserver())
    }


    private fun initViews() {

        //set Title
        binding.titleTv.text = "登录后可享受完整会员权益"
        //close button
        binding.closeIv.onClick {

            AnalyticsTracker.track("change_click_binding_close_click")
            Analytics.track("change_click_binding_close_click")
            finish()
            // Runs after finish(), which only schedules the activity's end, so the callback still
            // executes in this click.
            onCloseCallback?.invoke()
        }
        //Clear EditText
        binding.clearPhoneIv.onClick {
            // Clearing the text also fires the phone watcher, which would hide the icon as well.
            binding.phoneEt.setText("")
            binding.clearPhoneIv.visibility = android.view.View.GONE
        }

        //Phone Text Change
        binding.phoneEt.addTextChangedListener(object : android.text.TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?, start: Int,
                count: Int, after: Int
            ) {
            }

            override fun onTextChanged(
                s: CharSequence?, start: Int, before: Int,
                count: Int
            ) {
            }

            override fun afterTextChanged(s: android.text.Editable?) {
                // Login is enabled only when the phone is non-empty and the code has exactly 4
                // characters; phone "138" with code "12" leaves it disabled, and phone length is
                // not checked further.
                val hasPhoneText = binding.phoneEt.length() > 0
                val hasCodeText = binding.verificationCodeEt.length() == 4
                val enabled = hasPhoneText && hasCodeText
                binding.loginVerificationCodeBtn.setEnabled(enabled)

                // clear button
                if (binding.phoneEt.length() > 0) {
                    binding.clearPhoneIv.visibility = android.view.View.VISIBLE
                } else {
                    binding.clearPhoneIv.visibility = android.view.View.GONE
                }
            }
        })

        //Verification TextChanged
        binding.verificationCodeEt.addTextChangedListener(object : android.text.TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?, start: Int, count: Int, after: Int
            ) {
            }

            override fun onTextChanged(
                s: CharSequence?, start: Int, before: Int, count: Int
            ) {
            }

            // Same rule as the phone watcher, so editing either field re-evaluates the login
            // button; the clear icon still follows the phone field only.
            override fun afterTextChanged(s: android.text.Editable?) {
                val hasPhoneText = binding.phoneEt.length() > 0
                val hasCodeText = binding.verificationCodeEt.length() == 4
                val enabled = hasPhoneText && hasCodeText
                binding.loginVerificationCodeBtn.setEnabled(enabled)

                // clear button
                if (binding.phoneEt.length() > 0) {
                    binding.clearPhoneIv.visibility = android.view.View.VISIBLE
                } else {
                    binding.clearPhoneIv.visibility = android.view.View.GONE
                }
            }
        })

        //Get Verification Code Button
        binding.getVerificationCodeTv.onClick {
            // Only an empty phone field is rejected; any other text is trimmed and sent.
            if (binding.phoneEt.length() == 0) {
                getString(R.string.phone_login_empty_phone_text).showToast()
            } else {
                AnalyticsTracker.track("change_click_binding_code_click")
                Analytics.track("change_click_binding_code_click")
                requestVerificationCode(
                    binding.phoneEt.text?.trim().toString()
                )
                // The countdown starts right away, whether or not the code request later succeeds.
                startCountDown()
            }
        }
        //login Button
        binding.loginVerificationCodeBtn.onClick {
            // The checkbox state is recorded for analytics as "勾选" or "未勾选" before branching.
            val checked = binding.agreementCb.isChecked
            val dataMap = HashMap<String, Any>().apply {
                put("check", if (checked) "勾选" else "未勾选")
            }
            AnalyticsTracker.track("change_click_binding_log_click", dataMap)
            Analytics.track("change_click_binding_log_click", dataMap)
            if (checked) {
                // Here the phone text is sent untrimmed, unlike the code request, which trims it.
                loginWithPhoneAndCode(
                    binding.phoneEt.text.toString(), binding.verificationCodeEt.text.toString()
                )

            } else {
                // A negative button only dismisses the dialog; any other button checks the box and
                // logs in.
                PrivacyDialog.show(this) { di, which ->
                    di?.dismiss()
                    if (which == DialogInterface.BUTTON_NEGATIVE) {
                        AnalyticsTracker.track("log_agree_continue_back_click")
                        Analytics.track("log_agree_continue_back_click")
                        return@show
                    }
                    AnalyticsTracker.track("log_agree_continue_log_click")
                    Analytics.track("log_agree_continue_log_click")
                    // With the box now checked, a later login click skips the dialog.
                    binding.agreementCb.isChecked = true
                    loginWithPhoneAndCode(
                        binding.phoneEt.text.toString(), binding.verificationCodeEt.text.toString()
                    )
                }

            }
        }
        // privacy link
        setupPrivacyText()
    }

    private fun loginWithPhoneAndCode(
        phone: String, code: String
    ) {
        // The login body adds the device identifiers qid and did from DeviceConfigure to the phone
        // and code.
        val params = ArrayMap<String, Any>().apply {
            put("phone", phone)
            put("code", code)
            put("qid", DeviceConfigure.getQID())
            put("did", DeviceConfigure.getDid())
        }
        postLogin(params)


    }

    private fun postLogin(params: ArrayMap<String, Any>) {
        val observable = ApiClient.getInstance().getApiService().phoneLogin(params)
        observable.compose(RxSchedulers.transformer())
            .subscribe(object : BaseObserver<ApiResponse<UserEntity?>>() {
                // After BaseObserver's error handling the one-click auth page is closed, while
                // this activity stays open.
                override fun onError(e: Throwable) {
                    super.onError(e)
                    OneClickLogin.closeAuthPage()
                }

                override fun onNext(t: ApiResponse<UserEntity?>) {
                    // A response with null data returns early: no session update, no events, and
                    // the screen stays open.
                    val entity = t.data ?: return
                    // The session user is set before any event is posted.
                    SessionState.user = entity
                    KeyValueStore.put("USER", entity)
                    EventBus.getDefault().post(LoginEvent())
                    EventBus.getDefault().post(HistoryChangedEvent())
                    EventBus.getDefault().post(AccountChangedEvent())
                    AnalyticsTracker.track("login_succeeded")
                    Analytics.track("login_succeeded")
                    "登录成功".showToast()
                    // Finishes without invoking onCloseCallback.
                    finish()
                }

                override fun onComplete() {}
            })
    }

    private fun setupPrivacyText() {
        val span = android.text.SpannableStringBuilder()

        span.append(getString(R.string.phone_login_privacy_policy_text_1))
        // start1 is taken after text_1 and end1 after text_2, so text_2 becomes the agreement
        // link; start2 equals end1, so text_3 is the privacy link. With lengths 5, 6 and 6 the
        // links cover [5,11) and [11,17).
        val start1 = span.length

        span.append(getString(R.string.phone_login_privacy_policy_text_2))
        val end1 = span.length

        val start2 = span.length
        span.append(getString(R.string.phone_login_privacy_policy_text_3))
        val end2 = span.length

        // set color
        span.setSpan(
            android.text.style.ForegroundColorSpan(
                ContextCompat.getColor(this, R.color.color_0b81f9)
            ), start1, end1, android.text.Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )

        span.setSpan(
            android.text.style.ForegroundColorSpan(
                ContextCompat.getColor(this, R.color.color_0b81f9)
            ), start2, end2, android.text.Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )

        // Opens HtmlWebActivity with a title and the agreement URL; updateDrawState keeps the link
        // color and removes the default underline.
        span.setSpan(object : android.text.style.ClickableSpan() {
            override fun onClick(widget: android.view.View) {
                val intent = android.content.Intent(this@LoginDialog, HtmlWebActivity::class.java)
                intent.putExtra("title", "用户协议")
                intent.putExtra("url", PrivacyUrls.getUserAgreementUrl())
                startActivity(intent)
            }

            override fun updateDrawState(ds: android.text.TextPaint) {
                super.updateDrawState(ds)
                ds.color = ContextCompat.getColor(this@LoginDialog, R.color.color_0b81f9)
                ds.isUnderlineText = false
            }
        }, start1, end1, android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        span.setSpan(object : android.text.style.ClickableSpan() {
            override fun onClick(widget: android.view.View) {
                val intent = Intent(this@LoginDialog, HtmlWebActivity::class.java)
                intent.putExtra("title", "隐私政策")
                intent.putExtra("url", PrivacyUrls.getPrivacyPolicyUrl())
                startActivity(intent)
            }

            override fun updateDrawState(ds: android.text.TextPaint) {
                super.updateDrawState(ds)
                ds.color = ContextCompat.getColor(this@LoginDialog, R.color.color_0b81f9)
                ds.isUnderlineText = false
            }
        }, start2, end2, android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        // Without LinkMovementMethod the TextView does not deliver taps to the ClickableSpans.
        binding.privacyTv.movementMethod = android.text.method.LinkMovementMethod.getInstance()
        binding.privacyTv.text = span
    }

    private fun startCountDown() {
        // The button stays disabled, greyed and on the disabled background until onFinish restores
        // it.
        binding.getVerificationCodeTv.isEnabled = false
        binding.getVerificationCodeTv.setTextColor(
            ContextCompat.getColor(this, R.color.color_black_40)
        )
        binding.getVerificationCodeTv.setBackgroundResource(R.drawable.bg_get_verification_code_disable)
        countDownTimer =
            object : CountDownTimer(millisInFuture = countDownMillis, countDownInterval = 1000) {
                override fun onTick(millisUntilFinished: Long) {
                    if (destroyed) {
                        countDownTimer?.cancel()
                        return
                    }
                    // Adding 1 keeps the label from showing 0 early: 59,999 ms gives 59 + 1 = 60,
                    // and 999 ms gives 1.
                    val seconds = (millisUntilFinished / 1000) + 1
                    binding.getVerificationCodeTv.text = String.format(
                        StringUtils.getStringRes(R.string.login_get_verification_code_count_down_text),
                        seconds
                    )
                }

                override fun onFinish() {
                    // After detach nothing is reset, since the views are no longer shown.
                    if (destroyed) return
                    binding.getVerificationCodeTv.isEnabled = true
                    binding.getVerificationCodeTv.setTextColor(
                        ContextCompat.getColor(this@LoginDialog, R.color.color_027aff)
                    )
                    binding.getVerificationCodeTv.setBackgroundResource(R.drawable.bg_get_verification_code)
                    binding.getVerificationCodeTv.text =
                        StringUtils.getStringRes(R.string.login_get_verification_code_hint_text)
                }
            }.also {
                it.restart()
            }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The status bar is made transparent with dark icons and the screen full, configured
        // before super.onCreate.
        val immersionBar = ImmersionBar.with(this).statusBarColor(R.color.transparent).statusBarDarkFont(true).fitsSystemWindows(true).navigationBarColor(
            R.color.color_f8f8f8
        ).autoDarkModeEnable(false)
        immersionBar.fullScreen(true)
        immersionBar.init()


        super.onCreate(savedInstanceState)
        // The callback is taken and the static slot cleared, so a later launch without a new
        // callback does not reuse it.
        onCloseCallback = pendingCallback
        pendingCallback = null

        // full screen window
        window?.decorView?.setPadding(0, 0, 0, 0)
        // Full screen width, and -1 is MATCH_PARENT for the height.
        window?.setLayout(ScreenUtils.screenWidth(), -1)

        from = intent.getIntExtra("from", 0)

        binding = DialogPhoneLoginBinding.inflate(layoutInflater)

        setContentView(binding.root)


        val dataMap = HashMap<String, Any>().apply {
            when (from) {
                1 -> put("source", "付费成功")

                2 -> put("source", "个人中心")

                3 -> put("source", "设置")

            }
        }
        AnalyticsTracker.track("change_click_binding_page", dataMap)
        Analytics.track("change_click_binding_page", dataMap)

        //Set Status Bar Height
        val statusBarHeight = ImmersionBar.getStatusBarHeight(this)
        // The spacer reserves the status bar height inside the full-screen layout.
        binding.statusBarSpace.layoutParams.height = statusBarHeight

        // Needs binding, so it must follow inflation and setContentView.
        initViews()

    }

    /**
     * Marks the screen gone and cancels the timer before the window detaches.
     */
    override fun onDetachedFromWindow() {
        destroyed = true
        countDownTimer?.cancel()
        super.onDetachedFromWindow()
    }

    fun noop(){

    }

    /**
     * Empty on purpose-free grounds of the code: back does nothing, so the screen closes only
     * through the close button or a successful login.
     */
    override fun onBackPressed() {
    }

      override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
    }
}
