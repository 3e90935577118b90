/*
 * Tests the main screen. Its three tabs and a SwitchTabEvent move the pager, and a first back
 * press only hints while a second one exits. A newer version served by the backend opens an update
 * dialog at start, sized to most of the width, which can be dismissed.
 */
package com.qb.dj

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import com.google.gson.JsonObject
import org.robolectric.shadows.ShadowDialog
import app.model2.SwitchTabEvent
import com.qb.dj.AppTest.waitUntil
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class MainScreenTest {
    @Test
    fun tabsSwitchPagesAndBackTwiceExits() {
        val main = AppTest.toMain()
        val pager = main.findViewById<ViewPager2>(R.id.mainVp)
        assertEquals(0, pager.currentItem)
        // The theater's banner appears only after its data arrives from the backend.
        waitUntil("the theater from the backend") { main.findViewById<android.view.View>(R.id.bannerVp) != null }

        AppTest.tap(main.findViewById(R.id.mineTab))
        // The mine tab is page 2 and the home tab is page 1.
        assertEquals(2, pager.currentItem)
        AppTest.tap(main.findViewById(R.id.homeTab))
        assertEquals(1, pager.currentItem)
        EventBus.getDefault().post(SwitchTabEvent(0))
        // idle runs whatever the post queued on the main looper before the check.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(0, pager.currentItem)

        // The first back press only shows the hint toast.
        main.onBackPressed()
        assertEquals(main.getString(R.string.main_back_hint_text), ShadowToast.getTextOfLatestToast())
        assertFalse(main.isFinishing)
        main.onBackPressed()
        assertTrue(main.isFinishing)
    }

    @Test
    fun aNewerVersionAtTheBackendIsOfferedAtStart() {
        // Kept so that finally can restore the shared server's version for the tests that follow.
        val current = AppTest.backend.latestVersion
        AppTest.backend.latestVersion = JsonObject().apply {
            addProperty("versionName", "3.0.0")
            addProperty("versionCode", 300)
            addProperty("content", "修复已知问题")
            addProperty("url", "")
            // force is false, so the dialog offers a cancel. Version 3.0.0 is above the installed
            // version that MineTest reads as V2.9.4.
            addProperty("force", false)
        }
        try {
            val main = AppTest.toMain(guides = false)
            // A dialog holding tv_version marks the update dialog among the dialogs shown at
            // start.
            waitUntil("the update dialog") { ShadowDialog.getLatestDialog()?.findViewById<TextView>(R.id.tv_version) != null }
            val dialog = ShadowDialog.getLatestDialog()
            assertEquals("3.0.0", dialog.findViewById<TextView>(R.id.tv_version).text)
            assertEquals("修复已知问题", dialog.findViewById<TextView>(R.id.tv_desc).text)
            // The dialog takes most of the screen's width, so its text and buttons fit.
            assertTrue(dialog.window!!.decorView.width > main.window.decorView.width / 2)
            dialog.findViewById<View>(R.id.tv_update_cancel).performClick()
            // Cancel closes the dialog.
            assertFalse(dialog.isShowing)
        } finally {
            AppTest.backend.latestVersion = current
        }
    }
}
