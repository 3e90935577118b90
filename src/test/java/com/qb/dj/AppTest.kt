package com.qb.dj

import android.app.Activity
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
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
    val backend: BackendServer by lazy { BackendServer(BackendServer.portFromManifest()).start() }

    val app: App
        get() = RuntimeEnvironment.getApplication() as App

    /**
     * Runs the main looper, its clock moving with real time, until the condition holds; the
     * requests answer on other threads.
     */
    fun waitUntil(what: String, timeoutMs: Long = 10_000, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            if (condition()) return
            if (System.currentTimeMillis() > end) fail("timed out waiting for $what")
            Thread.sleep(20)
        }
    }

    /** The device's network: with internet, or none. */
    fun network(online: Boolean) {
        val cm = app.getSystemService(ConnectivityManager::class.java)
        val caps = ShadowNetworkCapabilities.newInstance()
        if (online) shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, caps)
    }

    /** The launcher activity as the manifest names it. */
    @Suppress("UNCHECKED_CAST")
    fun launch(online: Boolean = true): ActivityController<Activity> {
        backend
        network(online)
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val cls = Class.forName(intent.component!!.className) as Class<Activity>
        return Robolectric.buildActivity(cls, intent).setup()
    }

    @Suppress("UNCHECKED_CAST")
    fun <T : Activity> start(intent: Intent): ActivityController<T> {
        backend
        return Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<T>, intent).setup()
    }

    /** The activity that was asked to start next, started for real. */
    fun <T : Activity> next(from: Activity): ActivityController<T> =
        start(shadowOf(from).nextStartedActivity ?: error("no activity was started"))
}
