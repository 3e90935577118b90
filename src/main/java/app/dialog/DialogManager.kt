/*
 * Compares a server UpdateInfo with the installed versionCode and, when it is newer, shows it in a
 * dialog built from dialog_download over the owning activity. The companion keeps one manager per
 * activity in a weak map, so a manager can be collected once its activity is gone. Each manager
 * holds at most one dialog and does not open another while that one is showing.
 */
package app.dialog

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.util.ConfigHolder
import app.util.UpdateInfo
import app.util2.ToastUtils
import com.qb.dj.R
import java.util.WeakHashMap

/**
 * Shows the server's dialog (a new version) over one activity, once at a time.
 */
class DialogManager private constructor(private val activity: Activity) {
    private var dialog: Dialog? = null

    /**
     * auto: true when the app asks by itself at start; then nothing is said when there is
     * nothing to show. A version no newer than this one shows nothing.
     */
    fun show(event: UpdateInfo?, auto: Boolean) {
        val code = activity.packageManager.getPackageInfo(activity.packageName, 0).versionCode
        // Example: installed versionCode 12 with event 12 shows nothing, and a manual check toasts
        // that the app is up to date; event 13 goes on to the dialog.
        if (event == null || event.versionCode <= code) {
            if (!auto) ToastUtils.show("已是最新版本")
            return
        }
        // Stored before the showing checks, so ConfigHolder keeps the latest update even when a
        // dialog is already up or the activity is finishing.
        ConfigHolder.latestUpdate = event
        if (dialog?.isShowing == true || activity.isFinishing) return
        val view = LayoutInflater.from(activity).inflate(R.layout.dialog_download, null)
        view.findViewById<TextView>(R.id.tv_version).text = event.versionName
        view.findViewById<TextView>(R.id.tv_desc).text = event.content
        val cancel = view.findViewById<TextView>(R.id.tv_update_cancel)
        // A forced update cannot be dismissed with back or an outside touch, and its cancel button
        // is hidden on the next line.
        val created = AlertDialog.Builder(activity, R.style.DialogTheme).setView(view).setCancelable(!event.force).create()
        cancel.visibility = if (event.force) TextView.GONE else TextView.VISIBLE
        cancel.setOnClickListener { created.dismiss() }
        view.findViewById<TextView>(R.id.tv_update).setOnClickListener {
            if (!event.url.isNullOrEmpty()) {
                activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(event.url)))
            }
            // A forced update stays open after the browser is launched, so the user cannot go on
            // without updating.
            if (!event.force) created.dismiss()
        }
        dialog = created
        created.show()
    }

    companion object {
        private val managers = WeakHashMap<Activity, DialogManager>()

        /**
         * A finishing activity gets null, so no manager is cached for it.
         */
        operator fun get(activity: Activity): DialogManager? =
            if (activity.isFinishing) null else managers.getOrPut(activity) { DialogManager(activity) }
    }
}
