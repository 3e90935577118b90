/*
 * Builds, configures and shows the app's modal dialogs: a two-button confirm, a privacy consent
 * prompt, a result notice, a playback-speed picker, a single-button notice, a theater guide and a
 * VIP payment receipt. Each function inflates its layout, wires click handlers that dismiss the
 * dialog, report to a caller-supplied listener or callback, or do both, then sizes the window and
 * shows it. Some handlers pass the dialog to the listener without dismissing it, so the caller
 * decides when it closes. The only shared state is SessionState.paidPrice, which the VIP dialog
 * reads and then clears.
 */
package app.util2

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import app.model.VideoRateEntity
import app.session.SessionState
import com.qb.dj.R
import com.qb.dj.databinding.DialogSelectVideoRateBinding
import com.qb.dj.databinding.DialogTheaterGuideBinding
import com.qb.dj.databinding.DialogVipPaySuccessBinding
import com.qb.dj.module.home.model.bean.UserEntity
import com.qb.dj.module.mine.ui.HtmlWebActivity
import com.qb.dj.module.play.adapter.VideoRateAdapter
import com.qb.dj.utils.Animators

/**
 * Holds no fields, so every call builds a fresh dialog and nothing is kept between calls.
 */
object DialogHelper {

    /**
     * Needs a non-null context, which is force-unwrapped below; the returned dialog lets the
     * caller dismiss it later.
     */
    fun showConfirmDialog(
        context: Context?,
        title: String,
        content: String,
        cancel: String,
        confirm: String,
        listener: ConfirmListener,
    ): Dialog {
        val root = LayoutInflater.from(context).inflate(R.layout.dialog_base, null)
        val dialog = AlertDialog.Builder(context!!, R.style.DialogTheme).setView(root).create()
        val titleTv = root.findViewById<TextView>(R.id.titleTv)
        titleTv.text = title
        val contentTv = root.findViewById<TextView>(R.id.contentTv)
        contentTv.text = content
        val closeIv = root.findViewById<ImageView>(R.id.closeIv)
        // The close icon only dismisses, so neither onConfirm nor onCancel is called in this case.
        closeIv.onClick {
            dialog.dismiss()
        }
        val cancelTv = root.findViewById<TextView>(R.id.cancelTv)
        cancelTv.text = cancel
        // Dismisses first and then notifies, so onCancel runs with the dialog already closing.
        cancelTv.onClick {
            dialog.dismiss()
            listener.onCancel()
        }
        val confirmTv = root.findViewById<TextView>(R.id.confirmTv)
        confirmTv.text = confirm
        // The confirm button does not dismiss; the listener gets the dialog and must close it
        // itself.
        confirmTv.onClick {
            listener.onConfirm(dialog)
        }
        dialog.setCanceledOnTouchOutside(false)
        // The window is non-focusable while show() attaches it, so showing it does not bring the
        // system bars back; the immersive flags are applied after show(), and focus is restored
        // afterwards so the dialog takes key input again.
        dialog.window?.setFlags(
            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
        )
        dialog.show()
        // Lays content behind the status and navigation bars and hides both; IMMERSIVE_STICKY lets
        // a swipe reveal them only briefly.
        dialog.window!!.decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                    View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
        dialog.window!!.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
        return dialog
    }

    /**
     * Returns nothing; all setup runs inside a try, so any failure is printed and no dialog
     * appears. Back and outside taps are both blocked, so only the two buttons end the prompt.
     */
    fun showPrivacyDialog(context: Context, listener: PrivacyPolicyListener){
        val root = LayoutInflater.from(context).inflate(R.layout.dialog_privacy_policy, null)
        try {
            val dialog = AlertDialog.Builder(context, R.style.DialogTheme)
                .setView(root)
                .create()
            val window = dialog.window
            // Clears the decor padding and uses full width so the layout spans the screen edge to
            // edge.
            window?.decorView?.setPadding(0, 0, 0, 0)
            window?.setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )

            // 创建协议文本
            val span = SpannableStringBuilder()
            span.append(context.getString(R.string.privacy_policy_dialog_hint1))
            span.append(context.getString(R.string.app_name))
            span.append(context.getString(R.string.privacy_policy_dialog_hint2))
            // Each offset is taken before or after an append, giving half-open span ranges; if the
            // text before the user agreement is 20 chars long and its label is 6, the range is
            // [20, 26).
            var userAgreementStartText = span.length
            span.append(context.getString(R.string.privacy_policy_dialog_hint_user_agreement))
            var userAgreementEndText = span.length
            span.append(context.getString(R.string.privacy_policy_dialog_hint_and))
            var policyStartText = span.length
            span.append(context.getString(R.string.privacy_policy_dialog_hint_policy))
            var policyEndText = span.length
            span.append(context.getString(R.string.privacy_policy_dialog_hint_end))
            // 用户协议和隐私政策文字着色
            span.setSpan(
                ForegroundColorSpan(ContextCompat.getColor(context, R.color.color_0b5b87)),
                userAgreementStartText,
                userAgreementEndText,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
            span.setSpan(
                ForegroundColorSpan(ContextCompat.getColor(context, R.color.color_0b5b87)),
                policyStartText,
                policyEndText,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )

            // 设置可点击区域
            val policyTextView: TextView = root.findViewById(R.id.tvPolicyContent)
            // Without LinkMovementMethod the TextView does not send taps to ClickableSpan, so
            // neither link would open.
            policyTextView.movementMethod = LinkMovementMethod.getInstance()
            // ClickableSpan normally draws in the link color with an underline; updateDrawState
            // keeps the agreement color and removes the underline.
            span.setSpan(
                object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        // Opens HtmlWebActivity with the page title and address passed under the
                        // extras "title" and "url".
                        val intent = Intent(context, HtmlWebActivity::class.java)
                        intent.putExtra("title", "用户协议")
                        intent.putExtra("url", PrivacyUrls.getUserAgreementUrl())
                        context.startActivity(intent)
                    }

                    override fun updateDrawState(ds: TextPaint) {
                        super.updateDrawState(ds)
                        ds.color = ContextCompat.getColor(context, R.color.color_0b5b87)
                        ds.isUnderlineText = false
                    }
                },
                userAgreementStartText,
                userAgreementEndText,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            span.setSpan(
                object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        val intent = Intent(context, HtmlWebActivity::class.java)
                        intent.putExtra("title", "隐私政策")
                        intent.putExtra("url", PrivacyUrls.getPrivacyPolicyUrl())
                        context.startActivity(intent)
                    }

                    override fun updateDrawState(ds: TextPaint) {
                        super.updateDrawState(ds)
                        ds.color = ContextCompat.getColor(context, R.color.color_0b5b87)
                        ds.isUnderlineText = false
                    }
                },
                policyStartText,
                policyEndText,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            // Assigned only after every color and click span is attached to the builder.
            policyTextView.text = span

            val agreeTv = root.findViewById<TextView>(R.id.tvAgree)
            val disagreeTv = root.findViewById<TextView>(R.id.tvNotAgree)
            // Agree does not dismiss; the listener receives the dialog and closes it itself.
            agreeTv.onClick {
                listener.onAgree(dialog)
            }
            disagreeTv.onClick {
                dialog.dismiss()
                listener.onDisagree()
            }
            dialog.setCancelable(false)
            dialog.setCanceledOnTouchOutside(false)
            dialog.show()
            // Bars are hidden through WindowInsetsControllerCompat after show(), once the window's
            // decor view is in place.
            dialog.window?.let { window ->
                val wic = WindowCompat.getInsetsController(window, window.decorView)
                wic?.hide(WindowInsetsCompat.Type.statusBars())
                wic?.hide(WindowInsetsCompat.Type.navigationBars())
                // 滑动时临时显示系统栏
                wic?.systemBarsBehavior =
                    WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
            }
        } catch (e: Exception) {
            // The error is only printed; the caller gets no signal, and no dialog appears if the
            // failure came before show().
            e.printStackTrace()
        }
    }

    /**
     * config must hold exactly four strings: title, content, left label and right label; anything
     * else throws. An empty label hides that button, so arrayOf("Done", "Saved", "", "OK") shows
     * only the right one. The dialog is returned on every path that does not throw.
     */
    fun showResultDialog(
        context: Context, config: Array<String>?,
        leftListener: DialogInterface.OnClickListener?,
        rightListener: DialogInterface.OnClickListener?
    ): Dialog? {
        if (config == null || config.size != 4) {
            throw RuntimeException("config must set!")
        }
        val title = config[0]
        val content = config[1]
        val left: CharSequence = config[2]
        val right: CharSequence = config[3]
        // A plain Dialog rather than an AlertDialog, so width, height and gravity are set by hand
        // below.
        val dialog = Dialog(context, R.style.DialogTheme)
        val root = LayoutInflater.from(context).inflate(R.layout.dialog_result, null)
        dialog.setContentView(root)
        val tvTitle = root.findViewById<TextView>(R.id.tvTitle)
        tvTitle.text = title
        val tvContent = root.findViewById<TextView>(R.id.tvContent)
        tvContent.text = content
        val tvLeft = root.findViewById<TextView>(R.id.tvLeft)
        if (left.isEmpty()) {
            tvLeft.visibility = View.GONE
        } else {
            tvLeft.visibility = View.VISIBLE
            tvLeft.text = left
        }
        val tvRight = root.findViewById<TextView>(R.id.tvRight)
        if (right.isEmpty()) {
            tvRight.visibility = View.GONE
        } else {
            tvRight.visibility = View.VISIBLE
            tvRight.text = right
        }
        // Both buttons dismiss before notifying and pass 0 as the "which" argument, so the
        // listener cannot tell the sides apart by that value.
        tvLeft.setOnClickListener { v: View? ->
            dialog.dismiss()
            leftListener?.onClick(dialog, 0)
        }
        tvRight.setOnClickListener { v: View? ->
            dialog.dismiss()
            rightListener?.onClick(dialog, 0)
        }
        dialog.setCanceledOnTouchOutside(false)
        val window = dialog.window!!
        val params = window.attributes
        // getDimension gives the dp_340 size in pixels as a float, which is truncated to an int
        // for the window width.
        params.width =
            context.resources.getDimension(R.dimen.dp_340).toInt()
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT
        params.gravity = Gravity.CENTER_VERTICAL or Gravity.CENTER_HORIZONTAL
        window.attributes = params
        dialog.show()
        return dialog
    }

    /**
     * Shows a bottom-anchored list of seven fixed speeds. The default select of 2 marks the 1.0
     * entry. A row tap reports the speed and closes the dialog; the close icon closes it without a
     * callback.
     */
    fun showVideoRateDialog(context: Context?,
                            select: Int = 2, listener: RateSelectListener):Dialog{
        val binding = DialogSelectVideoRateBinding.inflate(
            LayoutInflater.from(context)
        )
        val dialog = AlertDialog.Builder(context!!, R.style.DialogTheme)
            .setView(binding.root)
            .create()
        val window = dialog.window
        window?.decorView?.setPadding(0, 0, 0, 0)
        window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.WRAP_CONTENT
        )
        window?.setGravity(Gravity.BOTTOM)
        binding.ivClose.onClick {
            dialog.dismiss()
        }

        // A position is an index into this list; tapping the fourth row reports rate 1.5F and
        // position 3.
        val list = ArrayList<VideoRateEntity>()
        list.add(VideoRateEntity("0.5倍速", 0.5F))
        list.add(VideoRateEntity("0.75倍速", 0.75F))
        list.add(VideoRateEntity("1.0倍速", 1.0F))
        list.add(VideoRateEntity("1.5倍速", 1.5F))
        list.add(VideoRateEntity("2.0倍速", 2.0F))
        list.add(VideoRateEntity("2.5倍速", 2.5F))
        list.add(VideoRateEntity("3.0倍速", 3.0F))

        val adapter = VideoRateAdapter(R.layout.adapter_video_rate, list)
        adapter.updateSelectedPosition(select)
        binding.recyclerView.adapter = adapter
        binding.recyclerView.layoutManager = LinearLayoutManager(context)
        // The cast needs the RecyclerView's default animator; with change animations off, rows
        // that change when the selection moves do not cross-fade.
        val animator = binding.recyclerView.itemAnimator as DefaultItemAnimator
        animator.supportsChangeAnimations = false

        adapter.setOnItemClickListener { _, _, position ->
            val item = list[position]
            // The selection is updated before the listener runs and the dialog is dismissed last.
            adapter.updateSelectedPosition(position)
            listener.onRateSelected(item.value, position)
            dialog.dismiss()
        }

        dialog.show()
        return dialog
    }

    /**
     * Like the confirm dialog with one button: the button does not dismiss, and
     * ConfirmListener.onCancel is never called from here. Only outside taps are blocked, so the
     * back key can still cancel it.
     */
    fun showSingleButtonDialog(context: Context?,
                         title: String,
                         content: String,
                         know: String,
                         listener: ConfirmListener):Dialog{
        val root = LayoutInflater.from(context).inflate(R.layout.dialog_single_btn, null)
        val dialog = AlertDialog.Builder(context!!, R.style.DialogTheme).setView(root).create()
        val titleTv = root.findViewById<TextView>(R.id.titleTv)
        titleTv.text = title
        val contentTv = root.findViewById<TextView>(R.id.contentTv)
        contentTv.text = content
        val knowTv = root.findViewById<TextView>(R.id.knowTv)
        knowTv.text = know
        knowTv.onClick {
            listener.onConfirm(dialog)
        }
        dialog.setCanceledOnTouchOutside(false)
        dialog.show()
        return dialog
    }

    /**
     * The cover image is loaded from url. The sure button and the background image both call the
     * listener with the root view before dismissing; the close icon reports "play_guide_close_200"
     * to both trackers and never calls the listener.
     */
    fun showTheaterGuideDialog(context: FragmentActivity, url: String, listener: View.OnClickListener): Dialog {
        val binding = DialogTheaterGuideBinding.inflate(LayoutInflater.from(context))

        val dialog = AlertDialog.Builder(context, R.style.DialogTheme).setView(binding.root).create()
        val window = dialog.window
        window?.decorView?.setPadding(0, 0, 0, 0)
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        ImageLoader.load(url, binding.ivCover)

        binding.tvSure.onClick {
            listener.onClick(binding.root)
            dialog.dismiss()
        }

        binding.ivBg.onClick {
            listener.onClick(binding.root)
            dialog.dismiss()
        }

        binding.ivClose.onClick {
            Analytics.track("play_guide_close_200")
            EventTracker.track("play_guide_close_200")
            dialog.dismiss()
        }

        // Receives the activity's Lifecycle, which is why this takes a FragmentActivity rather
        // than a plain Context.
        Animators.startPulseAnimator(context.lifecycle, binding.ivHand)

        dialog.show()

        return dialog
    }

    /**
     * Shows a receipt only when a paid price is pending. onSure receives 0 from the close icon and
     * 1 from the sure button; back and outside taps are blocked.
     */
    fun showVipPaySuccessDialog(context: FragmentActivity, user: UserEntity, onSure: (status: Int) -> Unit) {
        if (SessionState.paidPrice.isEmpty()) {
            return
        }
        val payment = SessionState.paidPrice
        // Cleared before the dialog is built, so a later call returns early even if building this
        // dialog fails.
        SessionState.paidPrice = ""
        val binding = DialogVipPaySuccessBinding.inflate(LayoutInflater.from(context))
        try {
            val dialog = AlertDialog.Builder(context, R.style.DialogTheme).setView(binding.root).create()
            binding.ivClose.setOnClickListener {
                dialog.dismiss()
                onSure.invoke(0)
            }
            // The payment string is rounded to two decimal places and placed into the
            // money_unit_text format string.
            binding.tvMoney.text = String.format(
                context.getString(R.string.money_unit_text),
                NumberUtils.roundToPlain(payment, 2)
            )
            binding.tvEndDate.text = "会员有效期至" + user.endDateTime

            binding.tvSure.setOnClickListener {
                dialog.dismiss()
                onSure.invoke(1)
            }


            Animators.startPulseAnimator(context.lifecycle, binding.tvSure)

            dialog.setCancelable(false)
            dialog.setCanceledOnTouchOutside(false)
            // The same focus sequence as in showConfirmDialog keeps the system bars hidden while
            // the receipt is shown.
            dialog.window?.setFlags(
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
            )
            dialog.show()
            dialog.window!!.decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                        View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
            dialog.window!!.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * onConfirm receives the dialog because the confirm and single buttons never dismiss it;
     * onCancel is called only from showConfirmDialog's cancel button.
     */
    interface ConfirmListener {
        fun onConfirm(dialog: Dialog)
        fun onCancel()
    }

    /**
     * onAgree receives the still-open dialog; onDisagree runs after the dialog has been dismissed.
     */
    interface PrivacyPolicyListener{
        fun onAgree(dialog: Dialog)
        fun onDisagree()
    }

    /**
     * rate is the speed multiplier, such as 0.75F, and position is its index in the seven-entry
     * list.
     */
    interface RateSelectListener{
        fun onRateSelected(rate: Float, position: Int)
    }
}
