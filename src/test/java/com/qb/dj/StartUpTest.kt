/*
 * Robolectric tests for the splash's consent dialog and the device login that follows it. Consent
 * is stored in KeyValueStore under AGREE_PRIVATE_FLAG only after an agreement made while online. A
 * refusal finishes the splash, and an agreement made offline leaves the dialog up. The flag and
 * the session token carry over a restart when the next launch passes fresh = false. The last tests
 * check HtmlWebActivity, which the dialog's links open.
 */
package com.qb.dj

import android.content.Intent
import android.text.Spanned
import android.text.style.ClickableSpan
import android.webkit.WebView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.session.SessionState
import app.util2.KeyValueStore
import com.qb.dj.AppTest.waitUntil
import com.qb.dj.module.home.ui.MainActivity
import com.qb.dj.module.home.ui.SplashActivity
import com.qb.dj.module.mine.ui.HtmlWebActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class StartUpTest {
    private fun consentDialog() = ShadowDialog.getLatestDialog() as AlertDialog

    @Test
    fun firstLaunchAsksConsentThenLogsInTheDeviceAndOpensMain() {
        val splash = AppTest.launch().get()
        assertTrue(splash is SplashActivity)
        assertTrue(consentDialog().isShowing)
        // The flag is unset until the agree button is pressed.
        assertFalse(KeyValueStore.getBoolean("AGREE_PRIVATE_FLAG"))

        consentDialog().findViewById<TextView>(R.id.tvAgree)!!.performClick()
        assertTrue(KeyValueStore.getBoolean("AGREE_PRIVATE_FLAG"))
        waitUntil("the move on from the splash") { splash.isFinishing }

        val next = shadowOf(splash).nextStartedActivity
        assertEquals(MainActivity::class.java.name, next.component!!.className)
        val token = SessionState.getUserToken()
        // Agreeing logs in a device user whose non-empty token is also known to the backend.
        assertTrue(token.isNotEmpty())
        assertNotNull(AppTest.backend.users.find { it.token == token })

        // The next start skips the dialog and keeps the same device user.
        AppTest.restart()
        val again = AppTest.launch(fresh = false).get()
        // Still exactly one dialog has been shown, the first launch's, so the second start showed
        // none.
        assertEquals(1, ShadowDialog.getShownDialogs().size)
        waitUntil("the second start-up") { again.isFinishing }
        // The token is unchanged, so no second device user was created.
        assertEquals(token, SessionState.getUserToken())
    }

    @Test
    fun refusingConsentClosesWithoutStoringIt() {
        val splash = AppTest.launch().get()
        consentDialog().findViewById<TextView>(R.id.tvNotAgree)!!.performClick()
        assertTrue(splash.isFinishing)
        assertFalse(KeyValueStore.getBoolean("AGREE_PRIVATE_FLAG"))
    }

    @Test
    fun agreeingOfflineShowsTheOfflineHintAndWaits() {
        val splash = AppTest.launch(online = false).get()
        consentDialog().findViewById<TextView>(R.id.tvAgree)!!.performClick()
        // Offline, agreeing only shows the offline toast; nothing is stored and the dialog stays
        // up.
        assertEquals(splash.getString(R.string.common_network_offline), ShadowToast.getTextOfLatestToast())
        assertFalse(KeyValueStore.getBoolean("AGREE_PRIVATE_FLAG"))
        assertTrue(consentDialog().isShowing)
    }

    @Test
    fun agreementLinkOpensItsWebPage() {
        val splash = AppTest.launch().get()
        val text = consentDialog().findViewById<TextView>(R.id.tvPolicyContent)!!
        val links = (text.text as Spanned).let { it.getSpans(0, it.length, ClickableSpan::class.java) }
        // The second clickable span in the policy text is the privacy link, whose page loads a URL
        // ending in privacy.html.
        links[1].onClick(text)
        val page = AppTest.start<HtmlWebActivity>(shadowOf(splash).nextStartedActivity).get()
        assertEquals("隐私政策", page.findViewById<TextView>(R.id.toolbarTitleTv).text)
        assertTrue(shadowOf(page.findViewById<WebView>(R.id.webView)).lastLoadedUrl.endsWith("privacy.html"))
    }

    @Test
    fun webPageWithoutAddressCloses() {
        AppTest.fresh()
        // Only a title extra is given and no address, so the page finishes right away.
        val page = AppTest.start<HtmlWebActivity>(Intent(AppTest.app, HtmlWebActivity::class.java).putExtra("title", "x")).get()
        assertTrue(page.isFinishing)
    }
}
