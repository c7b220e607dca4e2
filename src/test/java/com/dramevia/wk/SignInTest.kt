/*
 * Drives the sign-in screens through Robolectric against the backend that BackendTest provides.
 * Each test launches an activity, fills fields by view id or taps views by their shown text, then
 * polls with until before asserting on toasts, stored HawkUtil keys and the next started intent.
 * Screens hand over through shadowOf(app).nextStartedActivity. launchStarted pops that intent and
 * launches it, so each call consumes one queued intent, and a later assertNull proves nothing
 * further was started. Accounts that a screen needs are created first with signUp.
 */
package com.dramevia.wk

import android.support.v4.app.DialogFragment
import android.text.Spanned
import android.text.style.ClickableSpan
import android.widget.TextView
import com.dramevia.wk.view.ac.MainActivity
import com.dramevia.wk.view.ac.WebViewAc
import com.dramevia.wk.view.ac.login.ForgetPswActivity
import com.dramevia.wk.view.ac.login.LoginActivity
import com.dramevia.wk.view.ac.login.RegisterActivity
import com.dramevia.wk.view.ac.main.SelectCourseActivity
import com.dramevia.wk.view.ac.main.SelectProvinceActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import win.zwping.plib.frame.utils.HawkUtil

/** Issue 5: course selection, sign-in, registration, password reset and the sign-in gate, through the app's screens. */
class SignInTest : SignInTestBase() {

    @Test
    fun switchingCourseSavesItAndClosesBothSelectionScreens() {
        val p = launch(SelectProvinceActivity::class.java)
        // tap waits until the text is shown, then clicks the nearest clickable view from that text
        // upward, so a list row whose label is not itself clickable still works.
        tap(p.window.decorView, "湖南省")
        // The province screen starts the course screen instead of returning a result; popping that
        // intent lets the extras below be checked exactly as the tap set them.
        val c = launchStarted()
        assertEquals(SelectCourseActivity::class.java, c.javaClass)
        assertEquals("2", c.intent.getStringExtra("provinceId"))
        assertEquals("430000", c.intent.getStringExtra("provinceCode"))
        assertEquals("湖南省", c.intent.getStringExtra("provinceName"))
        tap(c.window.decorView, "二级建造师")
        // Choosing a course closes both selection screens; until is needed because the finish may
        // happen after the tap returns.
        assertTrue(until { c.isFinishing && p.isFinishing })
        assertEquals("2", HawkUtil.getString("HAS_SELECT_COURSE_ID"))
        // The chosen course's directions, as the app stores them; course 2 is expected to yield
        // directions 201 and 202, in that order.
        assertEquals(listOf("201", "202"), WkHelper.getSelectedCourseDirections().map { it.direction_id })
        // Nothing is queued after the choice, so switching course from the province screen does
        // not route to MainActivity, unlike the sign-in flow below.
        assertNull(shadowOf(app).nextStartedActivity)
    }

    @Test
    fun signInStoresTheLoginThenChoosesACourseOrReturns() {
        // The account must exist first, or the password check below would fail.
        signUp("13800000002", "secret1")
        val a = launch(LoginActivity::class.java)
        type(a, R.id.phone_pet, "13800000002")
        type(a, R.id.psw_pet, "secret1")
        click(a, R.id.login_btn)
        assertTrue(until { a.isFinishing })
        // Only a non-empty token is required; its value comes from the backend.
        assertTrue(HawkUtil.getString("TOKEN").isNotEmpty())
        assertEquals("13800000002", HawkUtil.getString("LOGIN_PHONE"))
        // The signed-in phone also becomes the push alias, which is kept in the jpush preferences.
        assertEquals("13800000002", app.getSharedPreferences("jpush", 0).getString("alias", null))
        // no course chosen yet: province, course, then the main screen
        val p = launchStarted()
        assertEquals(SelectProvinceActivity::class.java, p.javaClass)
        tap(p.window.decorView, "江西省")
        val c = launchStarted()
        // fromLogin is what makes the course screen continue to MainActivity instead of only
        // closing.
        assertTrue(c.intent.getBooleanExtra("fromLogin", false))
        tap(c.window.decorView, "一级建造师")
        assertTrue(until { c.isFinishing })
        assertEquals(MainActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        // a course chosen: back to where the sign-in was asked for
        val again = launch(LoginActivity::class.java)
        // Only the password is typed; the phone field is expected to be prefilled, as the
        // registration test shows for LoginActivity.
        type(again, R.id.psw_pet, "secret1")
        click(again, R.id.login_btn)
        assertTrue(until { again.isFinishing })
        // With a course already chosen, sign-in only finishes and starts nothing.
        assertNull(shadowOf(app).nextStartedActivity)
    }

    @Test
    fun signInRefusesEmptyOrMalformedFields() {
        val a = launch(LoginActivity::class.java)
        // The three cases run in order on one screen, overwriting both fields each round: an empty
        // phone, a seven-digit phone, and a three-character password, each expecting its own
        // toast.
        for ((phone, psw, msg) in listOf(Triple("", "", "请输入手机号"), Triple("1380000", "secret1", "请输入正确的手机号"),
                Triple("13800000003", "123", "请输入6-16位密码"))) {
            type(a, R.id.phone_pet, phone)
            type(a, R.id.psw_pet, psw)
            click(a, R.id.login_btn)
            // The expected message doubles as the assertion message, so a failure names the case.
            assertTrue(msg, until { toast() == msg })
        }
        assertFalse(a.isFinishing)
        // None of the refused attempts stored a token.
        assertEquals("", HawkUtil.getString("TOKEN"))
    }

    @Test
    fun registerWithTheSmsCodeReturnsToSignInWithThePhone() {
        val a = launch(RegisterActivity::class.java)
        type(a, R.id.phone_pet, "13800000004")
        // Asks the backend to send a code to the typed phone.
        click(a, R.id.code_btn)
        assertTrue(until { toast() == "验证码获取成功，请注意查收" })
        // The code button stays disabled after a successful request.
        assertFalse(a.findViewById<TextView>(R.id.code_btn).isEnabled)
        // server.lastCode returns the code the backend issued for this phone, so the test never
        // has to guess it.
        type(a, R.id.verify_code_pet, server.lastCode("13800000004"))
        type(a, R.id.psw_pet, "secret1")
        // The confirmation differs from the password, so the first submit must be refused.
        type(a, R.id.second_psw_pet, "secret2")
        click(a, R.id.register_btn)
        assertTrue(until { toast() == "两次密码输入不同，请核对后重新输入" })
        // the user agreement, its address fetched when the screen opened
        val agreement = a.findViewById<TextView>(R.id.agreement_ptv)!!
        // Clicking the span before the tag is set would have no address to open.
        assertTrue(until { agreement.tag != null })
        (agreement.text as Spanned).getSpans(0, agreement.text.length, ClickableSpan::class.java)[0].onClick(agreement)
        val web = shadowOf(app).nextStartedActivity
        assertEquals(WebViewAc::class.java.name, web.component!!.className)
        assertTrue(web.getStringExtra("url")!!.contains("/page/agreement?token="))
        type(a, R.id.second_psw_pet, "secret1")
        // The passwords now match, and a wrong code isolates the code check.
        type(a, R.id.verify_code_pet, "000000")
        click(a, R.id.register_btn)
        assertTrue(until { toast() == "验证码错误" })
        type(a, R.id.verify_code_pet, server.lastCode("13800000004"))
        click(a, R.id.register_btn)
        assertTrue(until { a.isFinishing })
        // The success toast is read after the screen closes, so it is the last toast shown.
        assertEquals("用户注册成功，请登录", toast())
        // A fresh LoginActivity comes up prefilled with the phone that was just registered.
        assertEquals("13800000004", launch(LoginActivity::class.java).findViewById<TextView>(R.id.phone_pet).text.toString())
    }

    @Test
    fun resetPasswordWithTheSmsCode() {
        signUp("13800000005", "secret1")
        val a = launch(ForgetPswActivity::class.java)
        type(a, R.id.phone_pet, "13800000005")
        click(a, R.id.code_btn)
        assertTrue(until { toast() == "验证码获取成功，请注意查收" })
        type(a, R.id.verify_code_pet, server.lastCode("13800000005"))
        type(a, R.id.psw_pet, "secret9")
        type(a, R.id.second_psw_pet, "secret9")
        // On this screen the submit control is R.id.et_psw_pet.
        click(a, R.id.et_psw_pet)
        assertTrue(until { a.isFinishing })
        assertEquals("密码已重置，请重新登录", toast())
        // A reset stores the phone as LOGIN_PHONE, ready for the next sign-in.
        assertEquals("13800000005", HawkUtil.getString("LOGIN_PHONE"))
        // Signing in directly through the endpoint with the new password proves the reset reached
        // the backend.
        assertEquals("200", post("login", "user" to "13800000005", "pass" to "secret9").getString("code"))
    }

    @Test
    fun gatedFeatureAsksForSignIn() {
        val host = launch(SelectProvinceActivity::class.java)
        // With no sign-in, checkLogin returns false and shows its prompt over the current
        // activity.
        assertFalse(WkHelper.checkLogin())
        // The wait's result is not asserted; the lookup on the next line fails if no dialog
        // appeared.
        until { host.supportFragmentManager.fragments.any { it is DialogFragment } }
        // The last DialogFragment is the newest, and its window's decor view is where its text
        // lives.
        val dialog = host.supportFragmentManager.fragments.filterIsInstance<DialogFragment>().last().dialog!!.window!!.decorView
        assertTrue(textView(dialog, "当前功能需要登录才可访问") != null)
        tap(dialog, "去登录")
        // The prompt's confirm button opens LoginActivity.
        assertEquals(LoginActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }
}
