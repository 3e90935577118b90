/*
 * Collects a problem report or a refund request and submits it through FeedbackPresenter.
 * onCreateFollow wires up the submit button, the field labels, the contact email and the copy
 * button, then calls setupMenu to build the category grid. Clicks in that grid call
 * updateFormForType, which switches between the general form and the refund form. On submit, the
 * selected category's key decides which fields are validated. A refund first goes through a
 * confirmation dialog, and both paths end in submitFeedback. selectedType is written before
 * submitting so that onResult can pick the matching result dialog through showConfirmDialog.
 */
package com.qb.dj.module.mine.ui

import android.content.ClipData
import android.content.ClipboardManager
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.collection.ArrayMap
import androidx.core.text.HtmlCompat
import androidx.recyclerview.widget.GridLayoutManager
import com.gyf.immersionbar.ImmersionBar
import com.qb.dj.R
import com.qb.dj.databinding.ActivityFeedBackBinding
import com.qb.dj.module.base.BaseActivity
import com.qb.dj.module.home.model.bean.UserEntity
import com.qb.dj.module.mine.adapter.QuestionGridAdapter
import com.qb.dj.widget.GridSpacingItemDecoration
import app.view.UserInfoView
import entity.MenuItem
import app.util2.DialogHelper
import app.util2.onClick
import app.presenter.FeedbackPresenter
import app.session.SessionState
import app.util.ScreenUtils
import app.util2.ToastUtils

class FeedbackZTActivity : BaseActivity<ActivityFeedBackBinding, FeedbackPresenter>(), UserInfoView {
    /**
     * Category entries shown in the grid. The submit handler takes the key of the first entry
     * whose selected flag is set, and uses an empty string when none is set.
     */
    val menuItems = ArrayList<MenuItem>()
    /**
     * Category key of the last validated submission, read later by onResult. It is assigned only
     * after the checks for that form pass.
     */
    var selectedType: String = ""

    /**
     * Title, message, cancel-button text and confirm-button text for each dialog. Index 0 is
     * general success, 1 is refund success and 2 is refund confirmation. An empty cancel text is
     * used for the one-button result dialogs.
     */
    private val dialogTexts = arrayOf(
        // 普通反馈成功
        arrayOf("您的问题提交成功", "尊敬的用户，您的问题已提交成功，感谢您对我们的支持。", "", "确定"),
        // 退款申请成功弹窗
        arrayOf("您的退款申请已提交", "尊敬的用户，您的退款申请已提交成功，我们将尽快为您处理，请关注您的支付账户。", "", "确定"),
        // 退款申请确认弹窗：包含两个按钮，取消按钮为“再想想”，确认按钮为“确认退款”
        arrayOf("确认申请退款", "尊敬的用户，请确认需要退款吗？提交退款申请审核通过后，退款会原路返回到您的支付账户，同时会关闭VIP服务。", "再想想", "确认退款")
    )

    override fun onCreateFollow(bundle: Bundle?) {
        setTitleText(getString(R.string.mine_settings_feedback))

        ImmersionBar.with(this)
            .navigationBarColor(R.color.color_f8f8f8)
            .statusBarColor(R.color.white)
            .statusBarDarkFont(true)
            .fitsSystemWindows(true)
            .autoDarkModeEnable(true)
            .init()
        binding.submitTv.onClick {
            val content = binding.contentEt.text?.trim().toString()
            val telPhone = binding.phoneEt.text?.trim().toString()
            // The key comes from the items' selected flags, not from whichever form is visible, so
            // the chosen category decides which fields are checked.
            val type = menuItems.firstOrNull { it.selected }?.key ?: ""
            if (type == "apply_refund") {
                val refundTelPhone = binding.refundPhoneEt.text?.trim().toString()
                // Only the refund phone field is checked here. A value passes when it has exactly
                // 11 characters after trimming, so an 11-digit number passes and a 10-character
                // value shows the phone hint.
                if (TextUtils.isEmpty(refundTelPhone) || refundTelPhone.length != 11) {
                    ToastUtils.show(getString(R.string.login_input_phone_text))
                    return@onClick
                }
                selectedType = type
                // Refund requests carry an empty content string and are submitted only if the user
                // confirms the dialog.
                showRefundConfirm("", refundTelPhone, type)

            } else {
                // Content is checked before the phone, so an empty report shows the content hint
                // first even when the phone is also empty.
                if (TextUtils.isEmpty(content)) {
                    ToastUtils.show(getString(R.string.feedback_hint_2))
                    return@onClick
                }

                if (TextUtils.isEmpty(telPhone) || telPhone.length != 11) {
                    ToastUtils.show(getString(R.string.login_input_phone_text))
                    return@onClick
                }
                selectedType = type
                submitFeedback(content, telPhone, type)

            }
        }

        binding.contentLabelTv.text = HtmlCompat.fromHtml(resources.getString(R.string.feedback_hint_2_required), HtmlCompat.FROM_HTML_MODE_LEGACY)
        binding.phoneLabelTv.text = HtmlCompat.fromHtml(resources.getString(R.string.feedback_hint_3_required), HtmlCompat.FROM_HTML_MODE_LEGACY)
        binding.refundPhoneLabelTv.text = HtmlCompat.fromHtml(resources.getString(R.string.feedback_hint_3_required), HtmlCompat.FROM_HTML_MODE_LEGACY)
        // When the session has no contact email, a fixed notice text is shown instead, and the
        // same text goes into both forms.
        val email = if (TextUtils.isEmpty(SessionState.contactEmail)) "网络异常" else SessionState.contactEmail
        binding.channelTv.text = email
        binding.refundChannelTv.text = email

        binding.copyTv.setOnClickListener {
            // Copies the text of the view with id tvEmail, looked up by id rather than through the
            // binding.
            val content = findViewById<TextView>(R.id.tvEmail).text.toString()
            val clipboard = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
            val clip = ClipData.newPlainText(null, content)
            clipboard.setPrimaryClip(clip)
            ToastUtils.show("复制成功")
        }

        setupMenu()
    }


    override fun getViewBinding(): ActivityFeedBackBinding {
        return ActivityFeedBackBinding.inflate(layoutInflater)
    }

    override fun createPresenter(): FeedbackPresenter = FeedbackPresenter()


    /**
     * Builds the categories in a fixed order: suggestion, crash, refund and other. The refund
     * entry is added only when the logged-in user has showRefundBtn set, so the grid holds three
     * or four items and the first is preselected.
     */
    private fun setupMenu() {
        val menuItem1 = MenuItem()
        menuItem1.label = "功能建议"
        menuItem1.key = "function_suggest"//功能建议，
        menuItem1.selected = true
        menuItems.add(menuItem1)

        val menuItem2 = MenuItem()
        menuItem2.label = "闪退/崩溃"
        menuItem2.key = "code_crash"//程序代码，如闪退，崩溃
        menuItems.add(menuItem2)
        SessionState.user?.let { user ->
            if (user.showRefundBtn) {
                val menuItem3 = MenuItem()
                menuItem3.label = "申请退款"
                menuItem3.key = "apply_refund"//申请退款，只有在用户可显示退款按钮时，该选项才有
                menuItems.add(menuItem3)
            }

        }


        val menuItem4 = MenuItem()
        menuItem4.label = "其他"
        menuItem4.key = "other"//其他问题，其他情况，
        menuItems.add(menuItem4)

        val gridLayoutManager = GridLayoutManager(this, 3)
        // The spacing decoration is added only when the list has none, so calling setupMenu again
        // does not stack spacing.
        if (binding.questionRv.itemDecorationCount == 0) {
            binding.questionRv.addItemDecoration(
                GridSpacingItemDecoration(3, ScreenUtils.dimenToInt(resources.getDimension(R.dimen.dp_20)), false)
            )
        }
        val questionAdapter = QuestionGridAdapter(R.layout.item_guestion_menu, menuItems)
        binding.questionRv.layoutManager = gridLayoutManager
        binding.questionRv.adapter = questionAdapter
        // A tap passes the tapped item's key to updateFormForType, which switches the visible
        // form.
        questionAdapter.setCustomItemClickListener { adapter, view, position ->
            val item = questionAdapter.getItem(position)
            var key = item.key
            updateFormForType(key)
        }
    }


    /**
     * 根据选中的类型更新表单显示状态
     */
    private fun updateFormForType(type: String) {
        // The refund form is usable only for a logged-in user whose isExpired is false. Otherwise
        // the phone field and submit button are disabled and the button is dimmed to half opacity.
        if (type == "apply_refund") {
            // 申请退款时隐藏第一个表单，显示第二个表单
            binding.feedbackLayout.visibility = View.GONE
            binding.refundLayout.visibility = View.VISIBLE
            // 判断用户是否过期
            val user = SessionState.user
            if (user != null && !user.isExpired) {
                // 未过期：隐藏提示文字，输入框可编辑，按钮可用
                binding.expiredTipTv.visibility = View.GONE
                binding.refundPhoneEt.isEnabled = true
                binding.submitTv.isEnabled = true
                binding.submitTv.alpha = 1.0f
            } else {
                // 未登录或过期：显示提示文字，输入框不可编辑，按钮禁用
                binding.expiredTipTv.visibility = View.VISIBLE
                binding.refundPhoneEt.isEnabled = false
                binding.submitTv.isEnabled = false
                binding.submitTv.alpha = 0.5f
            }
        } else {
            // 其它情况显示第一个表单，隐藏第二个表单
            binding.feedbackLayout.visibility = View.VISIBLE
            binding.refundLayout.visibility = View.GONE
            // 不是申请退款时，恢复按钮默认状态
            binding.submitTv.isEnabled = true
            binding.submitTv.alpha = 1.0f
        }
    }


    /**
     * 显示退款确认弹窗，点击确认后提交退款申请
     */
    private fun showRefundConfirm(requestContent: String, telPhone: String, type: String) {
        // Uses dialogTexts[2]. The first listener only dismisses the dialog, and the second
        // submits with the arguments that already passed validation.
        DialogHelper.showResultDialog(
            this@FeedbackZTActivity,
            dialogTexts[2], // 退款申请确认弹窗
            { dialog, which ->
                dialog.dismiss()
            }, { dialog, which ->
                // 点击确定后，调用提交反馈接口
                submitFeedback(requestContent, telPhone, type)
            }

        )
    }

    /**
     * 提交反馈信息，结果在 onResult 中处理
     */
    private fun submitFeedback(requestContent: String, telPhone: String, type: String) {
        // The request keys contact, content and tag carry the phone, the text and the category
        // key. The outcome comes back through onResult or showError.
        val maps = ArrayMap<String, Any>()
        maps["contact"] = telPhone
        maps["content"] = requestContent
        maps["tag"] = type
        mPresenter.submitFeedback(maps)
    }

    /**
     * 根据反馈类型显示对应的结果弹窗
     */
    private fun showConfirmDialog(type: String) {
        // Any key other than apply_refund maps to the general success text at index 0.
        val index = if (type == "apply_refund") 1 else 0
        DialogHelper.showResultDialog(
            this@FeedbackZTActivity,
            dialogTexts[index],
            null, { dialog, which ->
                finish()
            }

        )
        // 如果是申请退款，更新用户信息
        if (index == 1) {
            // The refund dialog text says VIP service is closed, so user info is requested again.
            // onUserLoaded stores whatever user is delivered into SessionState.
            mPresenter.refreshUserInfo()
        }
    }

    /**
     * Runs after a successful submission, and the dialog it shows depends on selectedType having
     * been set before submitting.
     */
    override fun onResult(any: Any?) {
        ToastUtils.show("提交成功")
        showConfirmDialog(selectedType)
    }

    override fun onUserLoaded(userEntity: UserEntity?) {
        // Replaces the session user, even when the value is null.
        SessionState.user = userEntity
    }

    override fun hideLoading() {
        hideLoadingDialog()
    }

    /**
     * An error only closes the loading dialog and leaves the form as it was for another attempt.
     */
    override fun showError() {
        hideLoadingDialog()
    }

    override fun showLoading() {
        showLoadingDialog()
    }
}
