/*
 * Tests phone login opened from the mine page's login entry. It covers the empty-phone hint, the
 * code the backend records, the refusal of a wrong code, and the agreement dialog that appears
 * when its box is unticked. It also checks the session user after login and that the phone never
 * reaches the log. A second test closes the dialog and follows its offer to try again.
 */
package com.qb.dj

import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import app.session.SessionState
import com.dravidor.login.LoginDialog
import com.qb.dj.AppTest.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class LoginTest {
    /** The mine page's 登录: one-click login is unavailable here, so phone login opens. */
    private fun phoneLogin(): LoginDialog {
        val main = AppTest.toMain(guides = false)
        AppTest.tap(main.findViewById(R.id.mineTab))
        waitUntil("the mine page") { main.findViewById<View>(R.id.tvLogin) != null }
        main.findViewById<View>(R.id.tvLogin).performClick()
        // The click only records the LoginDialog intent, and start builds the dialog so its views
        // can be used.
        val intent = shadowOf(main).nextStartedActivity
        assertEquals(LoginDialog::class.java.name, intent.component!!.className)
        return AppTest.start<LoginDialog>(intent).get()
    }

    @Test
    fun theSmsCodeFromTheBackendLogsThePhoneIn() {
        val login = phoneLogin()
        val code = login.findViewById<TextView>(R.id.getVerificationCodeTv)
        code.performClick()
        // With no phone entered, the code request stops at a toast.
        assertEquals(login.getString(R.string.phone_login_empty_phone_text), ShadowToast.getTextOfLatestToast())

        login.findViewById<EditText>(R.id.phoneEt).setText("13800001234")
        // 600 ms passes so that the second click is not taken as a repeat.
        AppTest.later(600)
        code.performClick()
        waitUntil("the SMS") { AppTest.backend.sentSms["13800001234"] != null }
        // Once a code is sent, the button shows a countdown.
        assertTrue(code.text.endsWith("s后重新获取"))
        val sent = AppTest.backend.sentSms["13800001234"]!!
        // A wrong code is refused and the page stays.
        login.findViewById<EditText>(R.id.verificationCodeEt).setText(if (sent == "1111") "2222" else "1111")
        login.findViewById<CheckBox>(R.id.verificationCodeLoginCb).isChecked = true
        login.findViewById<View>(R.id.loginVerificationCodeBtn).performClick()
        AppTest.later(600)
        assertFalse(login.isFinishing)
        // Unticking the box makes the next attempt bring up the agreement dialog.
        login.findViewById<CheckBox>(R.id.verificationCodeLoginCb).isChecked = false
        login.findViewById<EditText>(R.id.verificationCodeEt).setText(sent)

        // Without the agreement ticked, its dialog asks first; agreeing logs in.
        login.findViewById<View>(R.id.loginVerificationCodeBtn).performClick()
        // The agreement dialog is the latest dialog, and agreeing lets the login go on.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.agreeTv).performClick()
        waitUntil("the login") { login.isFinishing }
        assertEquals("13800001234", SessionState.user!!.phone)
        assertEquals(2, SessionState.user!!.loginType)
        // What was sent and answered is not written to the log in plain text.
        assertTrue(ShadowLog.getLogs().none { "13800001234" in it.msg })
    }

    @Test
    fun closingPhoneLoginOffersToTryAgain() {
        val login = phoneLogin()
        // Closing finishes the dialog and leaves a confirm dialog showing.
        login.findViewById<View>(R.id.closeIv).performClick()
        assertTrue(login.isFinishing)
        val again = ShadowDialog.getLatestDialog()
        assertTrue(again.isShowing)
        again.findViewById<View>(R.id.tvSure).performClick()
        // Confirming starts LoginDialog again from the main screen that toMain kept.
        assertEquals(LoginDialog::class.java.name, shadowOf(AppTest.mainScreen.get()).nextStartedActivity.component!!.className)
    }
}
