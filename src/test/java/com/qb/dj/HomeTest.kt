/*
 * Tests the home feed, a vertical ViewPager2 of recommended dramas in which the current page holds
 * a DJVideoView. feed reaches the home tab and waits for the first five items. The tests then
 * check that playback follows the current page, that progress is kept for each book and restored,
 * that an expired address is fetched again, and that collecting reaches the backend and the
 * favourites and is undone through the editor's result.
 */
package com.qb.dj

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.config.RecommendEntity
import app.session.SessionState
import com.qb.dj.AppTest.waitUntil
import com.qb.dj.module.home.ui.MainActivity
import com.qb.dj.module.home.ui.WatchEditActivity
import com.qb.dj.module.play.ui.VideoPlayActivity
import com.qb.dj.widget.DJVideoView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class HomeTest {
    /**
     * ViewPager2 holds its pages in an inner RecyclerView at child 0, whose layout manager returns
     * a page only while it is laid out and null otherwise.
     */
    private fun page(pager: ViewPager2, position: Int) =
        (pager.getChildAt(0) as RecyclerView).layoutManager!!.findViewByPosition(position)

    /**
     * The player is the second child of the page's container. The safe cast yields null when the
     * page or its player is gone.
     */
    private fun videoIn(pager: ViewPager2, position: Int) =
        page(pager, position)?.findViewById<ViewGroup>(R.id.rl_container)?.getChildAt(1) as? DJVideoView

    private fun feed(): Pair<MainActivity, ViewPager2> {
        val main = AppTest.toMain(guides = false)
        AppTest.tap(main.findViewById(R.id.homeTab))
        waitUntil("the first page of the feed") { main.findViewById<ViewPager2>(R.id.vpVideo)?.adapter?.itemCount == 5 }
        return main to main.findViewById(R.id.vpVideo)
    }

    @Test
    fun feedPlaysInTheCurrentPagePausesOnATapAndMovesOnASwipe() {
        val (main, pager) = feed()
        waitUntil("playback of the first item") { videoIn(pager, 0)?.isPlaying() == true }
        val video = videoIn(pager, 0)!!
        // A tap on the video toggles between pause and play.
        video.performClick()
        assertFalse(video.isPlaying())
        video.performClick()
        assertTrue(video.isPlaying())

        AppTest.swipeUp(pager)
        waitUntil("playback of the second item") { videoIn(pager, 1)?.isPlaying() == true }
        // After the swipe, the first page no longer holds a player.
        assertTrue(videoIn(pager, 0) == null)

        // The calm tap waits out tvNext's one-second guard.
        AppTest.tapOnceCalm(page(pager, 1)!!.findViewById<TextView>(R.id.tvNext))
        val play = shadowOf(main).nextStartedActivity
        assertEquals(VideoPlayActivity::class.java.name, play.component!!.className)
    }

    private fun position(video: DJVideoView) =
        video.player!!.javaClass.getDeclaredField("positionMs").apply { isAccessible = true }.get(video.player) as Int

    @Test
    fun feedKeepsProgressPerBookAndTakesBackWhatThePlayerReturns() {
        val (main, pager) = feed()
        val adapter = pager.adapter as com.qb.dj.module.home.adapter.RecommendAdapter
        // Waits for at least 2000 ms of playback, so that the stored progress can be compared
        // against it.
        waitUntil("some progress") { videoIn(pager, 0)?.let { position(it) >= 2000 } == true }
        AppTest.swipeUp(pager)
        val book = adapter.getItem(0).bookId
        // Leaving the page stored its position under progress_ followed by the bookId.
        assertTrue(app.util2.KeyValueStore.getInt("progress_$book", 0) >= 2000)

        AppTest.swipeUp(pager, back = true)
        waitUntil("the first item again") { videoIn(pager, 0)?.isPlaying() == true }
        // Coming back resumes from the stored position rather than from zero.
        assertTrue(position(videoIn(pager, 0)!!) >= 2000)

        AppTest.tapOnceCalm(page(pager, 0)!!.findViewById<TextView>(R.id.tvNext))
        val playIntent = shadowOf(main).nextStartedActivity
        // This mimics the player returning result code 3 with the item moved on to chapter order
        // 1. The adapter takes the returned item, so its chapter name changes.
        val back = Intent().putExtra("extra_data", adapter.getItem(0).copy(chapterName = "第2集", chapterOrder = 1))
        shadowOf(main).receiveResult(playIntent, 3, back)
        assertEquals("第2集", adapter.getItem(0).chapterName)
    }

    /** Only an address fetched again plays: the feed's own has expired. */
    @Test
    fun anExpiredVideoAddressIsFetchedAgain() {
        // The lifetime lives on the shared server, so finally restores 3600 for the tests that
        // follow.
        AppTest.backend.urlLifetime = -60
        try {
            val (_, pager) = feed()
            waitUntil("playback of the first item") { videoIn(pager, 0)?.isPlaying() == true }
        } finally {
            AppTest.backend.urlLifetime = 3600
        }
    }

    @Test
    fun collectingFromTheFeedStoresItAtTheBackendAndListsItInFavourites() {
        val (main, pager) = feed()
        // A lambda, so each read gets the adapter's current item.
        val item = { (pager.adapter as com.qb.dj.module.home.adapter.RecommendAdapter).getItem(0) as RecommendEntity }
        val before = item().collectCount
        page(pager, 0)!!.findViewById<View>(R.id.collectClickV).performClick()
        // collect only flips once the backend has answered.
        waitUntil("the collect answer") { item().collect }
        assertEquals(before + 1, item().collectCount)
        val user = AppTest.backend.users.single { it.token == SessionState.getUserToken() }
        assertTrue(item().bookId in user.favourites)

        // The favourites now list the one collected drama.
        AppTest.tap(main.findViewById(R.id.watchTab))
        waitUntil("the favourites") { main.findViewById<RecyclerView>(R.id.collectionRv)?.adapter?.itemCount == 1 }

        // Deleted in the editor: gone from the list and from the feed's star.
        main.findViewById<RecyclerView>(R.id.collectionRv).findViewHolderForAdapterPosition(0)!!.itemView.performLongClick()
        val editIntent = shadowOf(main).nextStartedActivity
        val editor = AppTest.start<WatchEditActivity>(editIntent).get()
        // The long-pressed item comes checked, so delete removes it without any further clicks.
        editor.findViewById<View>(R.id.deleteTv).performClick()
        waitUntil("the delete") { item().bookId !in user.favourites }
        AppTest.later(300) // its answer reaches the editor
        editor.onBackPressed()
        // Hands the editor's result to the main screen as a return would. This is what empties the
        // list and resets the feed item.
        shadowOf(main).receiveResult(editIntent, shadowOf(editor).resultCode, shadowOf(editor).resultIntent)
        waitUntil("the empty favourites") { main.findViewById<RecyclerView>(R.id.collectionRv).adapter!!.itemCount == 0 }
        // Both the star and the count go back to what they were before collecting.
        assertFalse(item().collect)
        assertEquals(before, item().collectCount)
    }
}
