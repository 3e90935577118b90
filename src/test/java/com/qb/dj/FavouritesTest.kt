/*
 * Tests the watch tab's favourites against the backend's set of favourites for each user. The
 * first test covers the empty state and its button back to the theater page. The second covers a
 * list of three that survives recreation, opens the player and the editor, and is trimmed at the
 * backend by the editor. The editor reports what it removed through its activity result.
 */
package com.qb.dj

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.config.Drama
import app.session.SessionState
import com.qb.dj.AppTest.waitUntil
import com.qb.dj.module.home.ui.WatchEditActivity
import com.qb.dj.module.play.ui.VideoPlayActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class FavouritesTest {
    /**
     * This is the backend user whose token the session holds, and single fails if there is no
     * match or more than one.
     */
    private fun user() = AppTest.backend.users.single { it.token == SessionState.getUserToken() }

    private fun grid(activity: Activity) = activity.findViewById<RecyclerView>(R.id.collectionRv)

    @Test
    fun noFavouritesShowsTheEmptyStateWhoseButtonGoesToTheTheater() {
        val main = AppTest.toMain(guides = false)
        // watchTab only exists once the home page is built, which is why the test waits before
        // tapping it.
        AppTest.tap(main.findViewById(R.id.homeTab))
        waitUntil("the home page") { main.findViewById<View>(R.id.watchTab) != null }
        AppTest.tap(main.findViewById(R.id.watchTab))
        waitUntil("the empty favourites") { main.findViewById<View>(R.id.noFavoriteTv)?.visibility == View.VISIBLE }
        main.findViewById<View>(R.id.goTheaterTv).performClick()
        // Page 0 of the main pager is the theater.
        assertEquals(0, main.findViewById<ViewPager2>(R.id.mainVp).currentItem)
    }

    @Test
    fun favouritesOpenThePlayerAndTheEditorDeletesTheChecked() {
        var main = AppTest.toMain(guides = false)
        // The favourites go straight into the backend's set after start-up, so only the tab's own
        // request can bring them in.
        user().favourites.addAll(listOf(101, 201, 301))
        AppTest.tap(main.findViewById(R.id.homeTab))
        waitUntil("the home page") { main.findViewById<View>(R.id.watchTab) != null }
        AppTest.tap(main.findViewById(R.id.watchTab))
        waitUntil("the favourites") { grid(main)?.adapter?.itemCount == 3 }
        // Turned, the screen is made anew: its edit button opens the editor of the restored page.
        main = AppTest.mainScreen.recreate().get()
        AppTest.tap(main.findViewById(R.id.watchTab))
        waitUntil("the restored favourites") { grid(main)?.adapter?.itemCount == 3 }
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.editIv).visibility)
        // Waits out the one-second tap guard before the edit click.
        AppTest.later(1100)
        main.findViewById<View>(R.id.editIv).performClick()
        assertEquals(WatchEditActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
        // Newest first.
        grid(main).findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        assertEquals(VideoPlayActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)

        // A long press opens the editor directly, with the list passed as a serializable extra.
        grid(main).findViewHolderForAdapterPosition(1)!!.itemView.performLongClick()
        val editIntent = shadowOf(main).nextStartedActivity
        @Suppress("UNCHECKED_CAST")
        assertEquals(listOf(301, 201, 101), (editIntent.getSerializableExtra("list") as ArrayList<Drama>).map { it.bookId })
        // The editor is built for real from the recorded intent, so its views and requests run.
        val editor = AppTest.start<WatchEditActivity>(editIntent).get()
        val delete = editor.findViewById<TextView>(R.id.deleteTv)
        // The long-pressed item comes checked: all, then none.
        editor.findViewById<View>(R.id.selectAllTv).performClick()
        // Time passes between the clicks so that neither is taken as a repeat.
        AppTest.later(600)
        editor.findViewById<View>(R.id.selectAllTv).performClick()
        AppTest.later(600)
        delete.performClick()
        // With nothing checked, delete only shows its hint toast.
        assertEquals("请选择剧集", ShadowToast.getTextOfLatestToast())

        // Position 1 is 201, which is now the only checked item.
        grid(editor).findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        AppTest.later(600)
        delete.performClick()
        waitUntil("the delete") { 201 !in user().favourites }
        AppTest.later(300) // its answer reaches the editor
        // Only 301 and 101 remain, and a set compares regardless of order.
        assertEquals(setOf(301, 101), user().favourites)
        editor.onBackPressed()
        // Back finishes with result code 2 and the deleted ids as an int array.
        assertEquals(2, shadowOf(editor).resultCode)
        assertArrayEquals(intArrayOf(201), shadowOf(editor).resultIntent.getIntArrayExtra("deleteIds"))
        assertTrue(editor.isFinishing)
    }
}
