/*
 * Tests the mine page and the screens it opens against the local backend: the VIP line and login
 * state, cancelling auto-renewal, watch history, feedback and refund requests, settings with
 * logout, and account cancellation. minePage reaches the page after start-up, and open clicks an
 * entry and starts the activity it recorded. Backend records are changed directly to set up
 * history, favourites and paid orders. Results are checked both on screen and in the data the
 * backend stored.
 */
package com.qb.dj

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.model2.AccountCancelledEvent
import app.session.SessionState
import backend.BackendServer
import com.qb.dj.module.home.model.bean.UserEntity
import request.UserInfoRequest
import request.netListener
import com.dravidor.login.LoginDialog
import com.qb.dj.AppTest.waitUntil
import com.qb.dj.module.home.ui.MainActivity
import com.qb.dj.module.mine.ui.AccountCancelActivity
import com.qb.dj.module.mine.ui.AccountCancelSuccessActivity
import com.qb.dj.module.mine.ui.FeedbackZTActivity
import com.qb.dj.module.mine.ui.SettingActivity
import com.qb.dj.module.mine.ui.ViewHistoryActivity
import com.qb.dj.module.play.ui.VideoPlayActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class MineTest {
    /**
     * Set by minePage, which every test calls first.
     */
    private lateinit var main: MainActivity

    /**
     * This is the backend user whose token the session holds, and single fails if there is no
     * match or more than one.
     */
    private fun user() = AppTest.backend.users.single { it.token == SessionState.getUserToken() }

    private fun minePage() {
        main = AppTest.toMain(guides = false)
        AppTest.tap(main.findViewById(R.id.mineTab))
        // openVIPTv only exists once the mine page is built.
        waitUntil("the mine page") { main.findViewById<View>(R.id.openVIPTv) != null }
    }

    private fun <T : android.app.Activity> open(entry: Int): T {
        // The click only records an intent, and next builds that activity. T must match the
        // activity the entry starts.
        main.findViewById<View>(entry).performClick()
        return AppTest.next<T>(main).get()
    }

    @Test
    fun minePageShowsTheVipLineAndFollowsTheLogin() {
        minePage()
        // A device user sees the VIP invitation and the login entry.
        assertEquals(main.getString(R.string.start_lot_drama), main.findViewById<TextView>(R.id.memberStatusTv).text)
        assertEquals("去开通", main.findViewById<TextView>(R.id.openVIPTv).text)
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.tvLogin).visibility)

        AppTest.phoneLogin(main, "13900000001")
        // 50 ms lets the page catch up with the new session user, which swaps the login entry for
        // the user id.
        AppTest.later(50)
        assertEquals(View.GONE, main.findViewById<View>(R.id.tvLogin).visibility)
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.userIdTv).visibility)
    }

    @Test
    fun cancellingRenewalShowsTheBackendsAnswer() {
        minePage()
        main.findViewById<View>(R.id.cancelTv).performClick()
        // Confirming sends the cancel request, and the backend's answer for a user without
        // auto-renewal fills a dialog that has knowTv.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.confirmTv).performClick()
        waitUntil("the answer") { ShadowDialog.getLatestDialog().findViewById<View>(R.id.knowTv) != null }
        assertEquals("您当前没有开通自动续费", ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.titleTv).text)
    }

    @Test
    fun historyListsWatchedDramasNewestFirstAndCollectsFromARow() {
        minePage()
        user().history[101] = 3 to System.currentTimeMillis() - 1000
        // 201 is watched a second after 101, so it is the newest and takes the first row.
        user().history[201] = 2 to System.currentTimeMillis()
        val history = open<ViewHistoryActivity>(R.id.historyTv)
        val rows = history.findViewById<RecyclerView>(R.id.viewHistoryRv)
        // Waits for both rows to be laid out, not just counted.
        waitUntil("the history") { rows.adapter?.itemCount == 2 && rows.findViewHolderForAdapterPosition(1) != null }
        val first = rows.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("长安月", first.findViewById<TextView>(R.id.titleTv).text)

        first.findViewById<View>(R.id.collectClickV).performClick()
        // The toast marks the backend's answer, and by then 201 is in the favourites.
        waitUntil("the collect") { ShadowToast.getTextOfLatestToast() == "已添加至追剧中" }
        assertTrue(201 in user().favourites)

        // Waits out the one-second guard before the row opens the player.
        AppTest.later(1100)
        first.performClick()
        assertEquals(VideoPlayActivity::class.java.name, shadowOf(history).nextStartedActivity.component!!.className)
    }

    @Test
    fun feedbackIsCheckedThenStoredAtTheBackend() {
        minePage()
        val feedback = open<FeedbackZTActivity>(R.id.opinionTv)
        // A user with no recent payment gets three feedback chips, while a recent payer gets four.
        assertEquals(3, feedback.findViewById<RecyclerView>(R.id.gvMenu).adapter!!.itemCount)
        val submit = feedback.findViewById<View>(R.id.submitTv)
        submit.performClick()
        // Empty content stops at a hint toast.
        assertEquals(feedback.getString(R.string.feedback_hint_2), ShadowToast.getTextOfLatestToast())
        feedback.findViewById<EditText>(R.id.feedbackContentEt).setText("播放卡顿")
        feedback.findViewById<EditText>(R.id.phoneEt).setText("1390000")
        AppTest.later(600)
        submit.performClick()
        // A seven-digit contact fails the phone check.
        assertEquals(feedback.getString(R.string.login_input_phone_text), ShadowToast.getTextOfLatestToast())
        feedback.findViewById<EditText>(R.id.phoneEt).setText("13900000002")
        val stored = AppTest.backend.feedback.size
        // Offline, nothing is sent: the offline hint alone, no success after it.
        AppTest.network(false)
        AppTest.later(600)
        submit.performClick()
        AppTest.later(600)
        // The latest toast is still the offline hint, so no success toast came after it.
        assertEquals(feedback.getString(R.string.common_network_offline), ShadowToast.getTextOfLatestToast())
        assertEquals(stored, AppTest.backend.feedback.size)
        AppTest.network(true)
        AppTest.later(600)
        submit.performClick()
        waitUntil("the feedback") { AppTest.backend.feedback.size > stored }
        // Back online, the stored entry carries the content, the contact and its tag.
        val sent = AppTest.backend.feedback.last()
        assertEquals("播放卡顿", sent.get("content").asString)
        assertEquals("13900000002", sent.get("contact").asString)
        assertEquals("function_suggest", sent.get("tag").asString)
    }

    @Test
    fun aRecentPayerMayAskForARefundWhichIsConfirmedThenStored() {
        minePage()
        // An order for this user is placed and marked paid directly at the backend.
        val order = BackendServer.Order("o-refund", user(), "p-month", "wepay")
        AppTest.backend.orders[order.id] = order
        AppTest.backend.markPaid(order.id)
        var paidUser: UserEntity? = null
        // UserInfoRequest reloads the user, so that the session holds the paid state the feedback
        // screen reads.
        UserInfoRequest().load(netListener<UserEntity> { paidUser = it })
        waitUntil("the paid user") { paidUser != null }
        SessionState.user = paidUser

        val feedback = open<FeedbackZTActivity>(R.id.opinionTv)
        val chips = feedback.findViewById<RecyclerView>(R.id.gvMenu)
        assertEquals(4, chips.adapter!!.itemCount)
        waitUntil("the chips") { chips.findViewHolderForAdapterPosition(2) != null }
        // Position 2 is the chip that shows the refund form.
        chips.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        assertEquals(View.VISIBLE, feedback.findViewById<View>(R.id.layoutRefund).visibility)
        feedback.findViewById<EditText>(R.id.etPhone2).setText("13900000005")
        feedback.findViewById<View>(R.id.submitTv).performClick()
        // The count is read after submit but before the confirmation, so any growth comes from
        // confirming.
        val stored = AppTest.backend.feedback.size
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tvRight).performClick()
        waitUntil("the refund request") { AppTest.backend.feedback.size > stored }
        // The refund is stored as feedback with its own tag.
        assertEquals("apply_refund", AppTest.backend.feedback.last().get("tag").asString)
        waitUntil("its answer") { ShadowToast.getTextOfLatestToast() == "提交成功" }
    }

    @Test
    fun settingsKeepPhoneOnlyEntriesForPhoneUsersAndLogOutToANewDevice() {
        minePage()
        var settings = open<SettingActivity>(R.id.userSettingsTv)
        // The version line shows the installed version name.
        assertEquals("当前版本 V2.9.4", settings.findViewById<TextView>(R.id.settingAppVersionTv).text)
        settings.findViewById<View>(R.id.settingUpdateTv).performClick()
        // The update check ends in a toast.
        waitUntil("the update check") { ShadowToast.getTextOfLatestToast() == "已是最新版本" }
        settings.findViewById<View>(R.id.settingAccountCancelTv).performClick()
        // A device user has no account to cancel, so the entry only toasts.
        assertEquals("您还未注册账号", ShadowToast.getTextOfLatestToast())
        settings.findViewById<View>(R.id.settingLoginTv).performClick()
        // For a device user, settings offer a login that records a LoginDialog intent.
        assertEquals(LoginDialog::class.java.name, shadowOf(settings).nextStartedActivity.component!!.className)

        AppTest.phoneLogin(main, "13900000003")
        AppTest.later(600)
        // Settings are reopened so that they show the phone user's entries.
        settings = open(R.id.userSettingsTv)
        val phoneUser = SessionState.getUserToken()
        settings.findViewById<View>(R.id.settingLogout).performClick()
        waitUntil("the logout") { ShadowToast.getTextOfLatestToast() == "退出成功" }
        assertNotEquals(phoneUser, SessionState.getUserToken())
        // Logout replaces the session with a new device user, with a new token and loginType 1.
        assertEquals(1, SessionState.user!!.loginType)
    }

    @Test
    fun cancellingTheAccountNeedsTheAgreementThenStartsANewDeviceUser() {
        minePage()
        AppTest.phoneLogin(main, "13900000004")
        val settings = open<SettingActivity>(R.id.userSettingsTv)
        settings.findViewById<View>(R.id.settingAccountCancelTv).performClick()
        val cancel = AppTest.next<AccountCancelActivity>(settings).get()
        cancel.findViewById<View>(R.id.agreeTv).performClick()
        // Agreeing without the box ticked only toasts.
        assertEquals("请阅读并同意账户注销协议", ShadowToast.getTextOfLatestToast())
        cancel.findViewById<android.widget.CheckBox>(R.id.checkBox).isChecked = true
        AppTest.later(600)
        cancel.findViewById<View>(R.id.agreeTv).performClick()
        // The token is kept before confirming, so its removal at the backend can be checked.
        val phoneUser = SessionState.getUserToken()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tvRight).performClick()
        waitUntil("the cancel") { cancel.isFinishing }
        assertTrue(AppTest.backend.users.none { it.token == phoneUser })
        // The phone user is gone from the backend, and the session falls back to a device user.
        assertEquals(1, SessionState.user!!.loginType)
        val done = AppTest.next<AccountCancelSuccessActivity>(cancel).get()
        done.findViewById<View>(R.id.agreeTv).performClick()
        AppTest.later(50)
        // The success screen's button finishes it, and 50 ms later the settings screen has
        // finished too.
        assertTrue(settings.isFinishing)
    }
}
