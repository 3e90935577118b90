/*
 * Shared Robolectric harness: one lazily started local backend server, plus helpers that reset
 * process-wide singletons between tests, drive the main looper while background requests answer,
 * launch activities from intents, and simulate taps, swipes and screenshots. A typical test calls
 * toMain, which resets state, launches the launcher activity, accepts the consent dialog and waits
 * for the main screen, keeping its controller in mainScreen for later recreate or lookup. Requests
 * answer on other threads, so any assertion that follows a network call goes through waitUntil,
 * which idles the looper until the condition holds or fails once the timeout has passed.
 */
package com.qb.dj

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import java.io.File
import org.robolectric.shadows.ShadowDialog
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import com.dravidor.login.LoginDialog
import androidx.appcompat.app.AlertDialog
import androidx.viewpager2.widget.ViewPager2
import app.util2.KeyValueStore
import app.network.ApiClient
import app.session.SessionState
import app.theater.TheaterState
import org.greenrobot.eventbus.EventBus
import com.qb.dj.module.home.ui.MainActivity
import java.time.Duration
import org.robolectric.RuntimeEnvironment
import backend.BackendServer
import org.junit.Assert.fail
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowNetworkCapabilities

/**
 * What the tests share: the backend stand-in on the port of the app's setting, started once, and
 * running the main looper until the app's background requests have answered.
 */
object AppTest {
    /**
     * Lazy, so the server starts on first touch and is then shared by every test in the JVM. fresh
     * and start mention it only to force that start.
     */
    val backend: BackendServer by lazy { BackendServer(BackendServer.portFromManifest()).start() }

    val app: App
        get() = RuntimeEnvironment.getApplication() as App

    /**
     * Runs the main looper, its clock moving with real time, until the condition holds; the
     * requests answer on other threads.
     */
    fun waitUntil(what: String, timeoutMs: Long = 10_000, condition: () -> Boolean) {
        // The deadline is on the wall clock, because the looper's clock only moves when the test
        // advances it.
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            // Each idleFor of 20 ms runs the callbacks and timers that came due, such as an answer
            // posted to the main thread. The check comes right after, so a condition met by that
            // idle returns at once, and the sleep then gives the request threads real time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            if (condition()) return
            // fail throws, so the loop ends here on timeout.
            if (System.currentTimeMillis() > end) fail("timed out waiting for $what")
            Thread.sleep(20)
        }
    }

    /** The device's network: with internet, or none. */
    fun network(online: Boolean) {
        val cm = app.getSystemService(ConnectivityManager::class.java)
        // The capabilities are built new on each call: with no internet capability added, the
        // active network reports none, which is what the offline tests rely on.
        val caps = ShadowNetworkCapabilities.newInstance()
        if (online) shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, caps)
    }

    /**
     * A new start of the app: what the process kept in its singletons is dropped, as a new
     * process would (Robolectric makes a new App for each test, but not new objects).
     */
    fun fresh(online: Boolean = true) {
        // Touching backend starts the server before this test makes any request.
        backend
        // What the last test left in flight answers now, before its state is dropped.
        repeat(3) {
            // There are three rounds of cancel, then a 100 ms sleep, then an idle, so that
            // callbacks delivered in one round are handled before the next cancel.
            ApiClient.getInstance().getClient().dispatcher.cancelAll()
            Thread.sleep(100)
            shadowOf(Looper.getMainLooper()).idle()
        }
        network(online)
        // What those answers stored went into this test's storage: a new install has none.
        app.getSharedPreferences("app_store", android.content.Context.MODE_PRIVATE).edit().clear().commit()
        restart()
    }

    /** What a new process would not have: the singletons' state. The storage stays. */
    fun restart() {
        SessionState.user = null
        SessionState.appConfig = null
        SessionState.isReady = false
        SessionState.isSkipChecks = true
        TheaterState.isRecordClosed = false
        // Nulls EventBus's static default instance by reflection, so the next getDefault builds a
        // new bus that holds no subscribers from the previous test's activities.
        EventBus::class.java.getDeclaredField("defaultInstance").apply { isAccessible = true }.set(null, null)
    }

    /** Lets time pass, on the looper's clock and the wall clock: a click then is no repeat. */
    fun later(ms: Long) {
        // Both clocks move by the same amount. For example, later(1100) clears a one-second guard
        // whichever clock it reads.
        Thread.sleep(ms)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))
    }

    /** The launcher activity as the manifest names it. */
    @Suppress("UNCHECKED_CAST")
    fun launch(online: Boolean = true, fresh: Boolean = true): ActivityController<Activity> {
        if (fresh) fresh(online)
        // The !! fails the test at once if the manifest names no launcher activity.
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val cls = Class.forName(intent.component!!.className) as Class<Activity>
        // setup drives the activity through create, start, post-create, resume and visible.
        return Robolectric.buildActivity(cls, intent).setup()
    }

    /** Past consent (given in its dialog) and start-up, on the main screen with a device user. */
    fun toMain(guides: Boolean = true): MainActivity {
        fresh()
        if (!guides) {
            // These flags are stored after fresh cleared storage and before launch, so the app
            // starts as if the guides had already been seen.
            KeyValueStore.put("PAY_GUIDE", true)
            KeyValueStore.put("ALREADY_SHOW_PLAY_GUIDE", true)
            KeyValueStore.put("ALREADY_SHOW_HOME_GUIDE", true)
        }
        // fresh is false here because fresh already ran above, and running it again would clear
        // the flags just stored.
        val splash = launch(fresh = false).get()
        (ShadowDialog.getLatestDialog() as AlertDialog).findViewById<View>(R.id.tvAgree)!!.performClick()
        waitUntil("the start-up") { splash.isFinishing }
        // Robolectric only records the intent the splash started, so next builds the main screen
        // for real.
        mainScreen = next(splash)
        return mainScreen.get()
    }

    /** Logs this device in with a phone number through the app's phone login (opened here unless given), as a user would. */
    fun phoneLogin(from: Activity, phone: String, opened: LoginDialog? = null) {
        // LoginDialog.start records an intent from the given activity, and next turns it into a
        // running dialog activity.
        val login = opened ?: LoginDialog.start(2, from, null).let { next<LoginDialog>(from).get() }
        login.findViewById<EditText>(R.id.phoneEt).setText(phone)
        login.findViewById<View>(R.id.getVerificationCodeTv).performClick()
        // The backend keeps the last code sent to each phone, so the test can read exactly the
        // code the app asked for.
        waitUntil("the SMS") { backend.sentSms[phone] != null }
        login.findViewById<EditText>(R.id.verificationCodeEt).setText(backend.sentSms[phone])
        // Ticking the box first avoids the agreement dialog that an unticked box brings up, as
        // LoginTest shows.
        login.findViewById<CheckBox>(R.id.verificationCodeLoginCb).isChecked = true
        login.findViewById<View>(R.id.loginVerificationCodeBtn).performClick()
        // The dialog finishes only on a successful login.
        waitUntil("the phone login") { login.isFinishing }
    }

    /** The main screen that toMain started, to pause and resume it. */
    lateinit var mainScreen: ActivityController<MainActivity>

    /** A finger swiping a vertical pager on to its next page, or back to the one before. */
    fun swipeUp(pager: ViewPager2, back: Boolean = false) {
        // Ten moves of height/15, two thirds of a page in all, 16 ms apart like frames. Negative
        // moves pull the content up towards the next page; for a 1500 px pager each step is 100
        // px, 1000 px in all. The final 500 ms lets the page settle.
        pager.beginFakeDrag()
        repeat(10) {
            pager.fakeDragBy((if (back) 1 else -1) * pager.height / 15f)
            later(16)
        }
        pager.endFakeDrag()
        later(500)
    }

    /** A tap on a control that ignores taps within a second of the last one anywhere. */
    fun tapOnceCalm(view: View) {
        // 1100 ms clears the one-second guard with a margin.
        later(1100)
        tap(view)
    }

    /** A tap as the finger gives it: down, then up. */
    fun tap(view: View) {
        // Both events share the same down time, and the up is stamped 50 ms later at (1,1) inside
        // the view, so the handlers see a short press.
        val time = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 1f, 1f, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, 1f, 1f, 0))
    }

    /** Saves what the activity shows, with a dialog over it, to target/screenshots/NAME.png. */
    fun shot(activity: Activity, name: String): File {
        val decor = activity.window.decorView
        // The decor must already be laid out, because a width or height of 0 makes createBitmap
        // throw.
        val bitmap = Bitmap.createBitmap(decor.width, decor.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        decor.draw(canvas)
        ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.window?.decorView?.let { view ->
            canvas.drawARGB(0x99, 0, 0, 0)
            canvas.translate((decor.width - view.width) / 2f, (decor.height - view.height) / 2f)
            view.draw(canvas)
        }
        // The path is relative to the working directory, and mkdirs creates the folder on first
        // use.
        val png = File("target/screenshots/$name.png").apply { parentFile!!.mkdirs() }
        png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return png
    }

    @Suppress("UNCHECKED_CAST")
    fun <T : Activity> start(intent: Intent): ActivityController<T> {
        // Starts the server in case this is the first thing a test touches.
        backend
        // The cast to T is unchecked, so a wrong T only shows when the caller uses the result.
        return Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<T>, intent).setup()
    }

    /** The activity that was asked to start next, started for real. */
    fun <T : Activity> next(from: Activity): ActivityController<T> =
        start(shadowOf(from).nextStartedActivity ?: error("no activity was started"))
}
