/*
 * Shows a full-width login-again prompt that the user can only close with its two buttons. It
 * records an analytics event when shown and another on each button press. Confirming dismisses the
 * dialog and then runs the caller's callback. It also hides the status and navigation bars for the
 * dialog window and returns the shown Dialog.
 */
package app.dialog

import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import app.util2.Analytics
import app.util2.onClick
import com.qb.dj.R

object LoginAgainDialog {
    fun show(
        context: Context?,
        listener: (() -> Unit)
    ): Dialog {
        val contentView: View = LayoutInflater.from(context).inflate(R.layout.dialog_login_again, null)
        // context must not be null. The !! throws before anything is shown.
        val dialog = AlertDialog.Builder(context!!, R.style.DialogTheme)
            .setView(contentView)
            .create() // 使用create()方法创建dialog

        Analytics.track("log_retention_100")

        dialog.window?.decorView?.apply {
            // Clearing the decor padding together with MATCH_PARENT width lets the layout span the
            // whole screen width.
            setPadding(0, 0, 0, 0)
        }
        dialog.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        val sureTv = contentView.findViewById<TextView>(R.id.tvSure)
        sureTv.onClick{
            Analytics.track("log_retention_log_200")

            // The dialog is dismissed before the listener runs, so the listener can open other UI
            // without this dialog still on screen.
            dialog.dismiss()
            listener.invoke()
        }
        val cancelTv = contentView.findViewById<TextView>(R.id.tvCancel)
        cancelTv.onClick {
            Analytics.track("log_retention_close_200")

            dialog.dismiss()
        }

        // Back press and outside touches are both ignored, so tvSure and tvCancel are the only
        // ways to close the dialog.
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        dialog.show()
        val window = dialog.window
        if (window != null) {
            val controller = WindowCompat.getInsetsController(window, window.decorView)
            controller?.hide(WindowInsetsCompat.Type.statusBars())
            controller?.hide(WindowInsetsCompat.Type.navigationBars())
            // The bars are hidden after show() on this dialog's window only. A swipe brings them
            // back for a short time.
            controller?.systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
        }
        return dialog
    }

}
