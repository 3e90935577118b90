/*
 * Tests the theater tab's category layout against the local backend. The tab names come from the
 * catalogue, a grid shows 12 items and then 15 after loading more, an item opens the player with
 * its book, and a pull past the end of the last category moves round to the first. A second test
 * serves a catalogue cut down to its first category and expects a single tab.
 */
package com.qb.dj

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.model.BookEntity
import com.qb.dj.AppTest.waitUntil
import com.qb.dj.module.play.ui.VideoPlayActivity
import com.qb.dj.module.theater.ui.TheaterCategoryLayout
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import backend.BackendServer
import com.google.gson.JsonArray
import com.google.gson.JsonParser
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CategoryTest {
    /** A finger pulling the list up. */
    private fun drag(view: View) {
        // Five moves, 10 ms apart, go up 30 px each from y=200, and the release is at y=50, which
        // makes a 150 px upward pull.
        val t = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100f, 200f, 0))
        for (i in 1..5) view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 100f, 200f - i * 30, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 100f, 50f, 0))
    }

    @Test
    fun oneTabACategoryAGridPageByPageAndTheNextCategoryPastTheEnd() {
        val main = AppTest.toMain()
        val layout = main.findViewById<TheaterCategoryLayout>(R.id.layoutTheaterCategory)
        val tabs = main.findViewById<RecyclerView>(R.id.rvCategory)
        val pages = main.findViewById<ViewPager2>(R.id.vpContent)
        assertEquals(listOf("都市", "古装", "甜宠"), layout.tabNames)
        assertEquals(3, tabs.adapter!!.itemCount)

        // The grid is read again on every call, because the current page's grid changes with the
        // pager.
        fun grid() = layout.getCurrentChildRecyclerView() as RecyclerView?
        waitUntil("the first page of 都市") { grid()?.adapter?.itemCount == 12 }
        (grid()!!.parent as SmartRefreshLayout).autoLoadMore()
        waitUntil("the second page") { grid()!!.adapter!!.itemCount == 15 }

        grid()!!.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        // The click only records the intent, so the test checks the book extra instead of starting
        // the player.
        val play = shadowOf(main).nextStartedActivity
        assertEquals(VideoPlayActivity::class.java.name, play.component!!.className)
        assertEquals(101, (play.getSerializableExtra(VideoPlayActivity.EXTRA_BOOK) as BookEntity).bookId)

        // Position 2 is the third tab.
        tabs.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        waitUntil("the 甜宠 page") { pages.currentItem == 2 && grid()?.adapter?.itemCount == 2 }
        // A pull at the end of the last category goes round to the first.
        grid()!!.scrollBy(0, 10_000)
        drag(grid()!!)
        waitUntil("the move to the next category") { pages.currentItem == 0 }
    }

    @Test
    fun aSingleCategoryGetsOneTab() {
        // The shared server is stopped so that another one can take the same port, and it is
        // restarted in finally for the tests that follow.
        AppTest.backend.stop()
        val catalogue = JsonParser().parse(File("stubs/backend/catalogue.json").readText()).asJsonObject
        // The categories array is replaced with a copy that holds only its first entry, and the
        // result goes to a temp file that is deleted at exit.
        catalogue.add("categories", JsonArray().apply { add(catalogue.getAsJsonArray("categories")[0]) })
        val file = File.createTempFile("catalogue", ".json").apply { writeText(catalogue.toString()); deleteOnExit() }
        val oneCategory = BackendServer(BackendServer.portFromManifest(), file).start()
        try {
            val main = AppTest.toMain()
            val layout = main.findViewById<TheaterCategoryLayout>(R.id.layoutTheaterCategory)
            assertEquals(listOf("都市"), layout.tabNames)
            waitUntil("the grid of 都市") { (layout.getCurrentChildRecyclerView() as RecyclerView?)?.adapter?.itemCount == 12 }
        } finally {
            oneCategory.stop()
            AppTest.backend.start()
        }
    }
}
