/*
 * Robolectric tests that drive the VIP purchase page from start to finish. Each test reaches the
 * page through the main screen's mine tab, picks a product and a pay way, and checks the orders
 * kept by AppTest.backend. orderBy presses the open button and returns the newest order's id, so
 * it needs openPay to have run first and relies on the backend's orders iterating in insertion
 * order. weChatAnswers hands a PayResp to a new WXPayEntryActivity, the way the WeChat SDK reports
 * a result. The tests then check how the page reacts: the button comes back, a toast appears, or
 * the page finishes and the session turns VIP.
 */
package com.qb.dj

import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.session.SessionState
import com.dravidor.login.LoginDialog
import com.dravidor.pay.ChoosePayActivity
import com.qb.dj.AppTest.waitUntil
import com.qb.dj.module.home.ui.MainActivity
import com.qb.dj.wxapi.WXPayEntryActivity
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
class PayTest {
    /**
     * Set only by openPay, like pay below; a helper or test that touches either one first gets
     * UninitializedPropertyAccessException.
     */
    private lateinit var main: MainActivity
    private lateinit var pay: ChoosePayActivity
    /**
     * A getter, so every read looks up the button on whichever activity pay holds at that moment.
     */
    private val open get() = pay.findViewById<View>(R.id.choosePayOpenTv)

    /** The pay page from the mine page's 去开通, its products loaded. */
    private fun openPay() {
        main = AppTest.toMain(guides = false)
        AppTest.tap(main.findViewById(R.id.mineTab))
        waitUntil("the mine page") { main.findViewById<View>(R.id.openVIPTv) != null }
        main.findViewById<View>(R.id.openVIPTv).performClick()
        pay = AppTest.next<ChoosePayActivity>(main).get()
        // The null-safe call keeps the wait false until the list has an adapter, and then until
        // exactly three products are bound.
        waitUntil("the products") { pay.findViewById<RecyclerView>(R.id.choosePayRv).adapter?.itemCount == 3 }
    }

    /**
     * Counts the orders before the click so the wait notices the new one. With 2 orders before, it
     * waits for a third and returns that order's id.
     */
    private fun orderBy(wePay: Boolean): String {
        val ways = pay.findViewById<RecyclerView>(R.id.payWayRv)
        waitUntil("the pay ways") { ways.findViewHolderForAdapterPosition(1) != null }
        // wePay = true clicks nothing, because the first pay way is already selected and gives the
        // order a payWay of "wepay". Position 1 picks the other way.
        if (!wePay) ways.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        val orders = AppTest.backend.orders.size
        open.performClick()
        waitUntil("the order") { AppTest.backend.orders.size > orders }
        return AppTest.backend.orders.values.last().id
    }

    /**
     * Calls onResp directly with a bare intent, so no SDK intent parsing happens; in the SDK's
     * PayResp an errCode of 0 is success and -2 is a user cancel.
     */
    private fun weChatAnswers(code: Int) =
        AppTest.start<WXPayEntryActivity>(Intent(AppTest.app, WXPayEntryActivity::class.java)).get()
            .onResp(PayResp().apply { errCode = code })

    @Test
    fun fromStartUpTheCloseGoesToMainElsewhereItJustCloses() {
        openPay()
        // Opened from the mine page, only the close icon shows, and it finishes the page without
        // starting anything.
        assertEquals(View.GONE, pay.findViewById<View>(R.id.choosePayCloseTv).visibility)
        pay.findViewById<View>(R.id.choosePayCloseIv).performClick()
        assertTrue(pay.isFinishing)
        assertEquals(null, shadowOf(pay).nextStartedActivity)

        // Started with the start-up source label, the icon hides instead and the text close leads
        // on to MainActivity.
        val fromStart = AppTest.start<ChoosePayActivity>(ChoosePayActivity.createIntent(AppTest.app, 0, "0", "启动页")).get()
        assertEquals(View.GONE, fromStart.findViewById<View>(R.id.choosePayCloseIv).visibility)
        fromStart.findViewById<View>(R.id.choosePayCloseTv).performClick()
        assertTrue(fromStart.isFinishing)
        assertEquals(MainActivity::class.java.name, shadowOf(fromStart).nextStartedActivity.component!!.className)
    }

    @Test
    fun openingNeedsTheAgreementThenOrdersTheChosenProductUnpaid() {
        openPay()
        val agree = pay.findViewById<CheckBox>(R.id.choosePayCb)
        // With the agreement box unchecked, the click only shows the tip and no order is made for
        // the current user's token.
        agree.isChecked = false
        open.performClick()
        assertEquals(View.VISIBLE, pay.findViewById<View>(R.id.tvPrivacyCheckedTips).visibility)
        assertTrue(AppTest.backend.orders.isEmpty() || AppTest.backend.orders.values.none { it.user.token == SessionState.getUserToken() })

        agree.isChecked = true
        // Selects the second product, which the order below shows to be "p-month".
        pay.findViewById<RecyclerView>(R.id.choosePayRv).findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        AppTest.later(600)
        // getValue throws if the returned id is missing, so this line also checks that the order
        // exists.
        val order = AppTest.backend.orders.getValue(orderBy(wePay = true))
        assertEquals("p-month", order.productId)
        assertEquals("wepay", order.payWay)
        assertFalse(order.paid)
        // WeChat is not installed here: the payment cannot start and the button comes back.
        waitUntil("the failed payment") { open.isEnabled }
    }

    @Test
    fun withWeChatInstalledTheSignedOrderGoesToWeChatAndStaysUnpaid() {
        openPay()
        // WeChat as its SDK finds it: the package, and the pay entry that its manifest names.
        shadowOf(AppTest.app.packageManager).installPackage(PackageInfo().apply {
            packageName = "com.tencent.mm"
            applicationInfo = ApplicationInfo().apply {
                packageName = "com.tencent.mm"
                metaData = Bundle().apply { putString("com.tencent.mm.BuildInfo.OPEN_SDK_PAY_ENTRY_CLASSNAME", "com.tencent.mm.PayEntry") }
            }
        })
        val order = orderBy(wePay = true)
        // Peeking leaves the intent in place; nextStartedActivity below then takes it off the
        // queue.
        waitUntil("the request to WeChat") { shadowOf(pay).peekNextStartedActivity() != null }
        val toWeChat = shadowOf(pay).nextStartedActivity
        assertEquals("com.tencent.mm", toWeChat.component!!.packageName)
        // The prepay id carried to WeChat is the backend order's id.
        assertEquals(order, toWeChat.getStringExtra("_wxapi_payreq_prepayid"))
        // The button stays disabled while the page waits for WeChat's answer.
        assertFalse(open.isEnabled)
        assertFalse(AppTest.backend.orders.getValue(order).paid)
    }

    @Test
    fun aCancelledPaymentReenablesTheButtonAndAPaidOneMakesTheUserVip() {
        openPay()
        orderBy(wePay = true)
        AppTest.later(600)
        // The cancel answer re-enables the button and shows the failure text in the custom toast's
        // snackbarTv.
        weChatAnswers(-2)
        AppTest.later(50)
        assertTrue(open.isEnabled)
        assertEquals(pay.getString(R.string.pay_failed_text), ShadowToast.getLatestToast().view!!.findViewById<TextView>(R.id.snackbarTv).text)

        val paid = orderBy(wePay = true)
        // The order is marked paid before the success answer arrives, so the user refresh that
        // follows finds it paid.
        AppTest.backend.markPaid(paid)
        weChatAnswers(0)
        waitUntil("the refreshed user") { pay.isFinishing }
        assertFalse(SessionState.user!!.isExpired)

        // Back on the main screen: the VIP dialog once, then phone binding for a device user.
        AppTest.mainScreen.pause().resume()
        val vip = ShadowDialog.getLatestDialog()
        // Resuming the main screen shows the VIP dialog with the price text, and its confirm
        // button starts LoginDialog.
        assertEquals("0.99元", vip.findViewById<TextView>(R.id.priceTv).text)
        vip.findViewById<View>(R.id.tvSure).performClick()
        val login = shadowOf(main).nextStartedActivity
        assertEquals(LoginDialog::class.java.name, login.component!!.className)
        // The phone is bound to the paying user, who keeps the VIP.
        AppTest.phoneLogin(main, "13587654321", AppTest.start<LoginDialog>(login).get())
        assertEquals(2, SessionState.user!!.loginType)
        AppTest.tap(main.findViewById(R.id.mineTab))
        waitUntil("the mine page") { main.findViewById<View>(R.id.memberStatusTv) != null }
        // The member status is endDateTime cut at the first space, which keeps only the date part,
        // followed by a fixed suffix.
        assertEquals(SessionState.user!!.endDateTime!!.substringBefore(" ") + "到期", main.findViewById<TextView>(R.id.memberStatusTv).text)
    }
}
