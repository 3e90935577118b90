/*
 * Shows short toasts through the application instance, so callers need no Activity. showIconToast
 * inflates layout_custom_toast, sets its icon and text, and installs it as the toast's custom
 * view. The String and Context extensions both forward to show, and the Context receiver itself
 * goes unused.
 */
package app.util2

import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.DrawableRes
import com.qb.dj.App
import com.qb.dj.R

/**
 * The app's toasts, shown with the application context; the icon toast uses layout_custom_toast.
 */
object ToastUtils {
    fun show(msg: String) {
        Toast.makeText(App.instance, msg, Toast.LENGTH_SHORT).show()
    }

    fun showIconToast(@DrawableRes icon: Int, msg: String) {
        // Inflated with a null parent, so the layout parameters on the XML root are not applied.
        val view = LayoutInflater.from(App.instance).inflate(R.layout.layout_custom_toast, null)
        view.findViewById<ImageView>(R.id.snackbarIv).setImageResource(icon)
        view.findViewById<TextView>(R.id.snackbarTv).text = msg
        val toast = Toast(App.instance)
        toast.duration = Toast.LENGTH_SHORT
        @Suppress("DEPRECATION")
        toast.view = view
        toast.show()
    }
}

/**
 * Lets a message show itself, as in "Saved".showToast().
 */
fun String.showToast() = ToastUtils.show(this)

@Suppress("UnusedReceiverParameter")
fun android.content.Context.showToast(msg: String) = ToastUtils.show(msg)
