package com.qb.dj

import android.os.Looper
import androidx.viewpager2.widget.ViewPager2
import app.model2.TabItem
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
        waitUntil("the theater from the backend") { main.findViewById<android.view.View>(R.id.bannerVp) != null }

        AppTest.tap(main.findViewById(R.id.mineTab))
        assertEquals(2, pager.currentItem)
        AppTest.tap(main.findViewById(R.id.homeTab))
        assertEquals(1, pager.currentItem)
        EventBus.getDefault().post(TabItem(0))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(0, pager.currentItem)

        main.onBackPressed()
        assertEquals(main.getString(R.string.main_back_hint_text), ShadowToast.getTextOfLatestToast())
        assertFalse(main.isFinishing)
        main.onBackPressed()
        assertTrue(main.isFinishing)
    }
}
