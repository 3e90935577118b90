/*
 * Robolectric tests for the theater tab on the main screen: the banner, the ranking list, the
 * record card, and the guide dialogs shown at start-up. These tests call toMain with its default
 * guides argument, so the pay guide appears. payGuide picks that dialog out of every shown dialog
 * and throws unless there is exactly one. The pay guide's order path ends in a failed payment
 * because WeChat isn't installed. Closing the guide leads to a one-time play guide, remembered
 * through KeyValueStore keys.
 */
package com.qb.dj

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.model.BookEntity
import com.qb.dj.AppTest.waitUntil
import com.qb.dj.module.home.ui.PayGuideDialog
import com.qb.dj.module.play.ui.VideoPlayActivity
import com.qb.dj.module.theater.adapter.RankingListAdapter
import com.zhpan.bannerview.BannerViewPager
import app.util2.KeyValueStore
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
class TheaterTest {
    private fun payGuide() = ShadowDialog.getShownDialogs().filterIsInstance<PayGuideDialog>().single()

    @Test
    fun theaterShowsBannerRankingAndTheCardThatOpensThePlayer() {
        val main = AppTest.toMain()
        val ranking = main.findViewById<RecyclerView>(R.id.rvRankingList)
        // Waits for both the ranking data and the visible card, since they may arrive at different
        // times.
        waitUntil("the theater") { ranking.adapter!!.itemCount > 0 && main.findViewById<View>(R.id.clTheaterRecord).visibility == View.VISIBLE }
        // The counts and the first ranking title are whatever the backend serves.
        assertEquals(3, main.findViewById<BannerViewPager<*>>(R.id.bannerVp).data.size)
        assertEquals(10, ranking.adapter!!.itemCount)
        assertEquals("甜蜜约定", (ranking.adapter as RankingListAdapter).getItem(0).bookName)
        assertEquals("大家都在看", main.findViewById<TextView>(R.id.tvTheaterRecordTitle).text)
        // The content starts below the title bar, which sits below the status bar.
        val bar = IntArray(2).also { main.findViewById<View>(R.id.viewHeader).getLocationInWindow(it) }
        val content = IntArray(2).also { main.findViewById<View>(R.id.scrollView).getLocationInWindow(it) }
        assertTrue(content[1] >= bar[1] + main.findViewById<View>(R.id.viewHeader).height)

        main.findViewById<View>(R.id.tvTheaterRecordSee).performClick()
        val play = shadowOf(main).nextStartedActivity
        assertEquals(VideoPlayActivity::class.java.name, play.component!!.className)
        // The card opens book 301, the drama the player tests use.
        assertEquals(301, (play.getSerializableExtra(VideoPlayActivity.EXTRA_BOOK) as BookEntity).bookId)

        main.findViewById<View>(R.id.ivTheaterRecordClose).performClick()
        assertEquals(View.GONE, main.findViewById<View>(R.id.clTheaterRecord).visibility)
    }

    @Test
    fun aFailedLoadShowsTheErrorViewAndRefreshRecovers() {
        val main = AppTest.toMain()
        // The finally block restarts the backend even if the wait fails, so later tests find it
        // running.
        AppTest.backend.stop()
        try {
            main.findViewById<View>(R.id.refreshTv).performClick()
            waitUntil("the error view") { main.findViewById<View>(R.id.noNetLinl).visibility == View.VISIBLE }
        } finally {
            AppTest.backend.start()
        }
        AppTest.later(600)
        main.findViewById<View>(R.id.refreshTv).performClick()
        waitUntil("the theater again") { main.findViewById<View>(R.id.noNetLinl).visibility == View.GONE }
    }

    @Test
    fun payGuideOrdersTheFirstProductAndReenablesOnAFailedPayment() {
        val main = AppTest.toMain()
        val guide = payGuide()
        assertTrue(guide.isShowing)
        // The key is stored once the guide has been shown.
        assertTrue(KeyValueStore.contains("PAY_GUIDE"))
        val sure = guide.findViewById<View>(R.id.sureIv)
        // open2Iv reveals the confirm button, which starts out hidden.
        guide.findViewById<View>(R.id.open2Iv).performClick()
        waitUntil("the guide's confirm button") { sure.visibility == View.VISIBLE }
        val orders = AppTest.backend.orders.size
        // The tap is repeated on every check until a new order appears, so the wait doesn't depend
        // on when the first tap takes effect.
        waitUntil("the product") { sure.performClick(); AppTest.backend.orders.size > orders }
        val order = AppTest.backend.orders.values.last()
        // The guide orders the first product, "p-trial", and leaves it unpaid.
        assertEquals("p-trial", order.productId)
        assertFalse(order.paid)
        // WeChat is not installed here, so the payment cannot start: the button comes back.
        waitUntil("the failed payment") { sure.isEnabled }
        assertEquals(main.getString(R.string.pay_failed_text), (ShadowToast.getLatestToast().view!!.findViewById<TextView>(R.id.snackbarTv)).text)
    }

    @Test
    fun closingThePayGuideOffersThePlayGuideOnce() {
        val main = AppTest.toMain()
        waitUntil("the card") { main.findViewById<View>(R.id.clTheaterRecord).visibility == View.VISIBLE }
        val guide = payGuide()
        // The same open2Iv tap also reveals the close button.
        guide.findViewById<View>(R.id.open2Iv).performClick()
        val close = guide.findViewById<View>(R.id.ivClose)
        waitUntil("the close button") { close.visibility == View.VISIBLE }
        close.performClick()
        // Compared by identity: the wait ends once the latest dialog is a different object from
        // the pay guide.
        waitUntil("the play guide") { ShadowDialog.getLatestDialog() !== guide }
        val play = ShadowDialog.getLatestDialog()
        assertTrue(play !== guide && play.isShowing)
        play.findViewById<View>(R.id.tvSure).performClick()
        assertEquals(VideoPlayActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
        // Confirming the play guide starts the player and stores a key, so this guide is offered
        // only once.
        assertTrue(KeyValueStore.contains("ALREADY_SHOW_PLAY_GUIDE"))
    }
}
