package com.qb.dj

import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.session.SessionState
import app.util2.KeyValueStore
import com.qb.dj.AppTest.waitUntil
import com.qb.dj.module.home.ui.MainActivity
import com.qb.dj.module.home.ui.SplashActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class StartUpTest {
    @Test
    fun firstLaunchAsksConsentThenLogsInTheDeviceAndOpensMain() {
        val splash = AppTest.launch().get()
        assertTrue(splash is SplashActivity)
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(dialog.isShowing)
        assertFalse(KeyValueStore.getBoolean("AGREE_PRIVATE_FLAG"))

        dialog.findViewById<TextView>(R.id.tvAgree)!!.performClick()
        assertTrue(KeyValueStore.getBoolean("AGREE_PRIVATE_FLAG"))
        waitUntil("the move on from the splash") { splash.isFinishing }

        val next = shadowOf(splash).nextStartedActivity
        assertEquals(MainActivity::class.java.name, next.component!!.className)
        val token = SessionState.getUserToken()
        assertTrue(token.isNotEmpty())
        assertNotNull(AppTest.backend.users.find { it.token == token })
    }
}
