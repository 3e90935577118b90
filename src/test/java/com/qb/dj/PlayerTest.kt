/*
 * Robolectric tests for the episode player opened from the theater card, showing book 301 with 10
 * episodes, of which the first five are free. The helpers reach into ViewPager2's internal
 * RecyclerView to find each page and its DJVideoView, and they read the adapter's private items
 * list by reflection to see each episode's lock flag. user() finds the backend record for the
 * current session token, so play reports and unlocks are checked on the server side. toLockPage
 * jumps to position 5, the first locked episode. From there the tests unlock episodes with a
 * reward ad or a paid VIP order, or check that nothing gets unlocked.
 */
package com.qb.dj

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.config.RecommendEntity
import app.model.BookChapterEntity
import app.session.SessionState
import com.dravidor.pay.ChoosePayActivity
import com.qb.dj.AppTest.waitUntil
import com.qb.dj.module.play.adapter.VideoPlayAdapter
import com.qb.dj.module.play.ui.BookChapterDialog
import com.qb.dj.module.play.ui.VideoPlayActivity
import com.qb.dj.widget.DJVideoView
import com.qb.dj.wxapi.WXPayEntryActivity
import com.qb.adsdk.api.QBRewardAd
import com.tencent.mm.opensdk.modelpay.PayResp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class PlayerTest {
    private lateinit var play: VideoPlayActivity
    private val pager get() = play.findViewById<ViewPager2>(R.id.vpVideo)

    /**
     * ViewPager2's pages live in the RecyclerView at child index 0; findViewByPosition returns
     * null for a position that isn't laid out, so page and video stay null until that page is
     * bound.
     */
    private fun page(position: Int) = (pager.getChildAt(0) as RecyclerView).layoutManager!!.findViewByPosition(position)

    /**
     * The safe cast gives null while child 1 of the container isn't a DJVideoView yet.
     */
    private fun video(position: Int) = page(position)?.findViewById<ViewGroup>(R.id.rl_container)?.getChildAt(1) as? DJVideoView

    @Suppress("UNCHECKED_CAST")
    private fun chapters() = VideoPlayAdapter::class.java.getDeclaredField("items").let { it.isAccessible = true; it.get(pager.adapter) } as List<BookChapterEntity>

    /**
     * single throws unless exactly one backend user holds the session token.
     */
    private fun user() = AppTest.backend.users.single { it.token == SessionState.getUserToken() }

    /** The most played drama (10 episodes, the first 5 free) from the theater's card. */
    private fun openPlayer() {
        val main = AppTest.toMain(guides = false)
        waitUntil("the card") { main.findViewById<View>(R.id.clTheaterRecord).visibility == View.VISIBLE }
        main.findViewById<View>(R.id.tvTheaterRecordSee).performClick()
        play = AppTest.next<VideoPlayActivity>(main).get()
        waitUntil("the episodes") { pager.adapter!!.itemCount == 10 }
    }

    /** The sheet's first page of 30 episodes. */
    private fun sheetGrid(sheet: BookChapterDialog): RecyclerView {
        // Each page of the sheet's ViewPager2 is itself a RecyclerView grid; with only 10
        // episodes, all of them sit on page 0.
        val pages = sheet.findViewById<ViewPager2>(R.id.vp).getChildAt(0) as RecyclerView
        waitUntil("the episode grid") { pages.layoutManager!!.findViewByPosition(0) != null }
        return pages.layoutManager!!.findViewByPosition(0) as RecyclerView
    }

    private fun toLockPage() {
        // smoothScroll false jumps straight to position 5, without paging through positions 1 to
        // 4.
        pager.setCurrentItem(5, false)
        // Both must hold: the lock overlay is visible and the page's video view exists.
        waitUntil("the lock page") { page(5)?.findViewById<View>(R.id.clTryAndSee)?.visibility == View.VISIBLE && video(5) != null }
    }

    @Test
    fun episodesPlayOneAPageAndSwipingStopsAtTheLock() {
        openPlayer()
        waitUntil("the first episode") { video(0)?.isPlaying() == true }
        // The history entry's first value goes from 1 to 2 as positions 0 and 1 play, so reported
        // episodes count from 1.
        waitUntil("the play report") { user().history[301]?.first == 1 }
        AppTest.swipeUp(pager)
        waitUntil("the second episode") { video(1)?.isPlaying() == true }
        waitUntil("the second play report") { user().history[301]!!.first == 2 }

        toLockPage()
        assertFalse(video(5)!!.isPlaying())
        // Asking for position 6 doesn't stick: after the pause the pager is still on the lock
        // page.
        pager.setCurrentItem(6, false)
        AppTest.later(600)
        assertEquals(5, pager.currentItem)

        play.finish()
        assertEquals(3, shadowOf(play).resultCode)
        val record = shadowOf(play).resultIntent.getSerializableExtra("extra_data") as RecommendEntity
        assertEquals(301, record.bookId)
        // Left on the lock page: what is handed back is the episode watched before it.
        assertEquals(1, record.chapterOrder)
        // Back in the theater, the card offers to go on where the plays ended.
        AppTest.mainScreen.pause().resume()
        val main = AppTest.mainScreen.get()
        waitUntil("the theater record") { main.findViewById<TextView>(R.id.tvTheaterRecordTitle).text == "上次观看至第2集" }
        assertEquals("继续观看", main.findViewById<TextView>(R.id.tvTheaterRecordSee).text)
    }

    @Test
    fun theEpisodeSheetJumpsToAFreeEpisodeAndSendsALockedOneToTheLock() {
        openPlayer()
        AppTest.tapOnceCalm(play.findViewById(R.id.clBookChapter))
        val sheet = ShadowDialog.getLatestDialog() as BookChapterDialog
        val grid = sheetGrid(sheet)
        assertEquals(10, grid.adapter!!.itemCount)
        assertEquals(1, grid.itemDecorationCount)
        // Position 7 shows a lock and position 2 doesn't; tapping the free one moves the pager
        // straight to it.
        assertEquals(View.VISIBLE, grid.findViewHolderForAdapterPosition(7)!!.itemView.findViewById<View>(R.id.imgLock).visibility)
        assertEquals(View.GONE, grid.findViewHolderForAdapterPosition(2)!!.itemView.findViewById<View>(R.id.imgLock).visibility)
        grid.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        assertEquals(2, pager.currentItem)

        AppTest.tapOnceCalm(play.findViewById(R.id.clBookChapter))
        val again = ShadowDialog.getLatestDialog() as BookChapterDialog
        // Tapping locked position 8 moves the pager to position 5, the first locked episode,
        // rather than to 8.
        sheetGrid(again).findViewHolderForAdapterPosition(8)!!.itemView.performClick()
        assertEquals(5, pager.currentItem)
    }

    @Test
    fun aChosenSpeedReachesThePlayerAndItsLabel() {
        openPlayer()
        AppTest.tapOnceCalm(play.findViewById(R.id.tvRate))
        val rates = ShadowDialog.getLatestDialog().findViewById<RecyclerView>(R.id.rvRate)
        // Seven speeds are offered; row 4 sets 2.0, and the label and the player's private rate
        // field both show it.
        assertEquals(7, rates.adapter!!.itemCount)
        waitUntil("the speed rows") { rates.findViewHolderForAdapterPosition(4) != null }
        rates.findViewHolderForAdapterPosition(4)!!.itemView.performClick()
        assertEquals("2.0 倍速", play.findViewById<TextView>(R.id.tvRate).text)
        waitUntil("playback") { video(0)?.isPlaying() == true }
        val player = video(0)!!.player!!
        assertEquals(2.0f, player.javaClass.getDeclaredField("rate").apply { isAccessible = true }.get(player) as Float)
    }

    @Test
    fun aWatchedRewardAdUnlocksTheNextEpisodes() {
        openPlayer()
        toLockPage()
        page(5)!!.findViewById<View>(R.id.tvAdView).performClick()
        waitUntil("the unlock") { ShadowToast.getTextOfLatestToast() == "解锁成功" }
        // One ad unlocks three episodes from the lock: positions 5, 6 and 7 open, so position 8
        // stays locked.
        assertEquals(3, user().unlocked[301])
        assertFalse(chapters()[5].lock)
        assertTrue(chapters()[8].lock)
        waitUntil("the unlocked episode") { video(5)?.isPlaying() == true }
    }

    @Test
    fun aRewardAdClosedEarlyOrNotLoadedUnlocksNothing() {
        openPlayer()
        toLockPage()
        // A static flag shared across tests; the finally block sets it back so later tests see the
        // ad watched to the end again.
        QBRewardAd.viewerWatchesToEnd = false
        try {
            page(5)!!.findViewById<View>(R.id.tvAdView).performClick()
            waitUntil("the closed ad") { ShadowToast.getTextOfLatestToast() == "解锁失败，广告未完整播放" }
        } finally {
            QBRewardAd.viewerWatchesToEnd = true
        }
        // With the network off the ad fails to load, which gives a different toast, and the book
        // gets no unlock entry at all.
        AppTest.network(false)
        AppTest.later(600)
        page(5)!!.findViewById<View>(R.id.tvAdView).performClick()
        waitUntil("the failed load") { ShadowToast.getTextOfLatestToast() == "解锁失败，请重试" }
        assertEquals(null, user().unlocked[301])
        assertTrue(chapters()[5].lock)
    }

    @Test
    fun aPaidVipOrderUnlocksEveryEpisode() {
        openPlayer()
        toLockPage()
        page(5)!!.findViewById<View>(R.id.tvVipView).performClick()
        val payIntent = shadowOf(play).nextStartedActivity
        assertEquals(ChoosePayActivity::class.java.name, payIntent.component!!.className)
        // A started intent is only recorded, so the pay page is started by hand from it.
        val pay = AppTest.start<ChoosePayActivity>(payIntent).get()
        val open = pay.findViewById<View>(R.id.choosePayOpenTv)
        // Elvis binds tighter than the comparison, so a missing adapter counts as 0 items.
        waitUntil("the products") { pay.findViewById<RecyclerView>(R.id.choosePayRv).adapter?.itemCount ?: 0 > 0 }
        val orders = AppTest.backend.orders.size
        open.performClick()
        waitUntil("the order") { AppTest.backend.orders.size > orders }
        // The billing would mark it paid, and WeChat would tell the app so.
        AppTest.backend.markPaid(AppTest.backend.orders.values.last().id)
        AppTest.start<WXPayEntryActivity>(Intent(AppTest.app, WXPayEntryActivity::class.java)).get()
            .onResp(PayResp().apply { errCode = 0 })
        // One paid order clears the lock on all 10 episodes, and playback resumes at position 5.
        waitUntil("the episodes unlocked") { chapters().none { it.lock } }
        waitUntil("playback of the episode behind the lock") { video(5)?.isPlaying() == true }
    }
}
