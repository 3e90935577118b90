package com.qb.dj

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
    private fun page(pager: ViewPager2, position: Int) =
        (pager.getChildAt(0) as RecyclerView).layoutManager!!.findViewByPosition(position)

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
        video.performClick()
        assertFalse(video.isPlaying())
        video.performClick()
        assertTrue(video.isPlaying())

        AppTest.swipeUp(pager)
        waitUntil("playback of the second item") { videoIn(pager, 1)?.isPlaying() == true }
        assertTrue(videoIn(pager, 0) == null)

        AppTest.tapOnceCalm(page(pager, 1)!!.findViewById<TextView>(R.id.tvNext))
        val play = shadowOf(main).nextStartedActivity
        assertEquals(VideoPlayActivity::class.java.name, play.component!!.className)
    }

    @Test
    fun collectingFromTheFeedStoresItAtTheBackendAndListsItInFavourites() {
        val (main, pager) = feed()
        val item = { (pager.adapter as com.qb.dj.module.home.adapter.RecommendAdapter).getItem(0) as RecommendEntity }
        val before = item().collectCount
        page(pager, 0)!!.findViewById<View>(R.id.collectClickV).performClick()
        waitUntil("the collect answer") { item().collect }
        assertEquals(before + 1, item().collectCount)
        val user = AppTest.backend.users.single { it.token == SessionState.getUserToken() }
        assertTrue(item().bookId in user.favourites)

        AppTest.tap(main.findViewById(R.id.watchTab))
        waitUntil("the favourites") { main.findViewById<RecyclerView>(R.id.collectionRv)?.adapter?.itemCount == 1 }

        // Deleted in the editor: gone from the list and from the feed's star.
        main.findViewById<RecyclerView>(R.id.collectionRv).findViewHolderForAdapterPosition(0)!!.itemView.performLongClick()
        val editIntent = shadowOf(main).nextStartedActivity
        val editor = AppTest.start<WatchEditActivity>(editIntent).get()
        editor.findViewById<View>(R.id.deleteTv).performClick()
        waitUntil("the delete") { item().bookId !in user.favourites }
        editor.onBackPressed()
        shadowOf(main).receiveResult(editIntent, shadowOf(editor).resultCode, shadowOf(editor).resultIntent)
        waitUntil("the empty favourites") { main.findViewById<RecyclerView>(R.id.collectionRv).adapter!!.itemCount == 0 }
        assertFalse(item().collect)
        assertEquals(before, item().collectCount)
    }
}
