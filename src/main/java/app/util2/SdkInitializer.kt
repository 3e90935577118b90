/*
 * Starts the analytics, reporting and live-streaming SDKs, and installs a crash handler that logs.
 * initUmeng always runs the pre-init and runs the full init only when agreed is true.
 * initUmengFull can be called on its own once consent arrives later. initProperties tags reports
 * with the channel and the consent flag. initCrash puts its handler in front of whatever default
 * handler was already installed.
 */
package app.util2

import android.content.Context
import com.qb.report.QBReporter
import com.tencent.rtmp.TXLiveBase
import com.umeng.commonsdk.UMConfigure

/**
 * Starts the outside SDKs in the order that privacy consent allows.
 */
object SdkInitializer {
    private const val UMENG_KEY = "YOUR_UMENG_KEY"
    private const val LICENCE_URL = "YOUR_LICENCE_URL"
    private const val LICENCE_KEY = "YOUR_LICENCE_KEY"

    /** Umeng's pre-init is allowed before consent; its full start only after. */
    fun initUmeng(ctx: Context, channel: String, agreed: Boolean) {
        UMConfigure.preInit(ctx, UMENG_KEY, channel)
        if (agreed) initUmengFull(ctx, channel)
    }

    fun initUmengFull(ctx: Context, channel: String) {
        UMConfigure.init(ctx, UMENG_KEY, channel, UMConfigure.DEVICE_TYPE_PHONE, "")
    }

    fun initProperties(channel: String, agreed: Boolean) {
        QBReporter.setProperty("channel", channel)
        // The flag is sent as the text "true" or "false".
        QBReporter.setProperty("privacy_agreed", agreed.toString())
    }

    /** No crash reporter is bundled; uncaught errors are logged before the default handler runs. */
    fun initCrash(ctx: Context, channel: String) {
        val previous = Thread.getDefaultUncaughtExceptionHandler()
        // Returns early when a CrashLogger is already the default handler, so repeated calls don't
        // wrap it again and log each crash twice.
        if (previous is CrashLogger) return
        Thread.setDefaultUncaughtExceptionHandler(CrashLogger(ctx.packageName, channel, previous))
    }

    fun initLicence() {
        TXLiveBase.getInstance().setLicence(com.qb.dj.App.instance, LICENCE_URL, LICENCE_KEY)
    }

    private class CrashLogger(
        val pkg: String, val channel: String, val previous: Thread.UncaughtExceptionHandler?
    ) : Thread.UncaughtExceptionHandler {
        override fun uncaughtException(t: Thread, e: Throwable) {
            // Logs the package, channel, thread name and full stack trace through Logger.error
            // under the app's tag.
            Logger.error("crash in $pkg ($channel) on ${t.name}: ${e.stackTraceToString()}")
            // Passes the crash on to the earlier handler so its usual handling still runs; when
            // there was none, the crash is only logged.
            previous?.uncaughtException(t, e)
        }
    }
}
