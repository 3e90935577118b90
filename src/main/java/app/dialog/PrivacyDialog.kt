/*
 * Shows the agreement prompt that must be accepted before login. It routes the close icon and the
 * agree text to one DialogInterface listener, passing BUTTON_NEGATIVE or BUTTON_POSITIVE. The
 * dialog never dismisses itself, so the caller's listener decides what happens next. The hint text
 * is built from four string resources, with the second and fourth made into black, non-underlined
 * links. Each link opens HtmlWebActivity with a title and a URL from PrivacyUrls. Two analytics
 * trackers record the page before the dialog is shown.
 */
package app.dialog

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import app.util2.AnalyticsTracker
import app.util2.Analytics
import app.util2.PrivacyUrls
import app.util2.onClick
import com.qb.dj.R
import com.qb.dj.module.mine.ui.HtmlWebActivity

//用户登录之前需要确定协议弹窗
object PrivacyDialog {
    fun show(
        context: Context?,
        listener: DialogInterface.OnClickListener
    ): Dialog {
        val contentView: View = LayoutInflater.from(context).inflate(R.layout.dialog_phone_login_not_agree_privacy, null)
        val dialog: Dialog = AlertDialog.Builder(context!!, R.style.DialogTheme)
            .setView(contentView)
            .create() // 使用create()方法创建dialog

        // A 20dp horizontal inset on the decor view leaves a side margin even though the width is
        // MATCH_PARENT.
        val padding = context!!.resources.getDimension(R.dimen.dp_20).toInt()
        dialog.window?.decorView?.apply {
            setPadding(padding, 0, padding, 0)
        }
        dialog.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        val closeIv = contentView.findViewById<ImageView>(R.id.closeIv)
        closeIv.onClick {
            // The same listener gets both buttons and is told which one by the which-argument. The
            // dialog stays open unless the listener dismisses it.
            listener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE)
        }

        val agreeTv = contentView.findViewById<TextView>(R.id.agreeTv)
        agreeTv.onClick {
            listener.onClick(dialog, DialogInterface.BUTTON_POSITIVE)
        }


        //用户协议及隐私政策
        val hintTv = contentView.findViewById<TextView>(R.id.hintTv)
        val builder = SpannableStringBuilder()
        builder.append(context.getString(R.string.login_not_agree_privacy_hint_text0))
        // Each span range is the builder length taken before and after one append, so it covers
        // exactly that piece. For example, a 5-char text0 and a 6-char text1 give the range 5 to
        // 11.
        val startIndex1 = builder.length
        builder.append(context.getString(R.string.login_not_agree_privacy_hint_text1))
        val endIndex1 = builder.length
        builder.append(context.getString(R.string.login_not_agree_privacy_hint_text2))
        val startIndex2 = builder.length
        builder.append(context.getString(R.string.login_not_agree_privacy_hint_text3))
        val endIndex2 = builder.length

        // Without LinkMovementMethod the TextView would not send touches to the ClickableSpans,
        // and the links would not respond.
        hintTv.movementMethod = LinkMovementMethod.getInstance()
        builder.setSpan(
            object : ClickableSpan() {
                override fun onClick(widget: View) {
                    val intent = Intent(context, HtmlWebActivity::class.java)
                    // HtmlWebActivity reads the "title" and "url" extras. The same keys are used
                    // for both links.
                    intent.putExtra("title", "用户协议")
                    intent.putExtra("url", PrivacyUrls.getUserAgreementUrl())
                    context.startActivity(intent)
                }

                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    // Replaces the default link color and underline so the links look like plain
                    // black text.
                    ds.color = ContextCompat.getColor(context, R.color.black)
                    ds.isUnderlineText = false
                }
            },
            startIndex1,
            endIndex1,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        builder.setSpan(
            object : ClickableSpan() {
                override fun onClick(widget: View) {
                    val intent = Intent(context, HtmlWebActivity::class.java)
                    intent.putExtra("title", "隐私政策")
                    intent.putExtra("url", PrivacyUrls.getPrivacyPolicyUrl())
                    context.startActivity(intent)
                }

                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.color = ContextCompat.getColor(context, R.color.black)
                    ds.isUnderlineText = false
                }
            },
            startIndex2,
            endIndex2,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        hintTv.text = builder

        AnalyticsTracker.track("log_agree_continue_page")
        // The same event name goes to both trackers.
        Analytics.track("log_agree_continue_page")

        dialog.show()
        return dialog
    }
}
