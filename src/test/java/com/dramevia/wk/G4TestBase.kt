package com.dramevia.wk

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import backend.BackendServer
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.dramevia.wk.view.ac.MainActivity
import com.dramevia.wk.view.ac.SplashActivity
import com.dramevia.wk.view.fm.main.MainFm
import org.junit.After
import org.junit.AfterClass
import org.junit.Before
import org.junit.BeforeClass
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import win.zwping.plib.frame.utils.HawkUtil
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import java.time.Duration

/** Issue 4's test base: the backend stand-in on the app's port, users signed in through its endpoints, the start through the launcher, screens driven and awaited. */
@RunWith(RobolectricTestRunner::class)
abstract class G4TestBase {
    companion object {
        lateinit var server: BackendServer

        @JvmStatic @BeforeClass fun startServer() { server = BackendServer.start(8077) }

        @JvmStatic @AfterClass fun stopServer() = server.stop()

        fun post(api: String, vararg kv: String): JSONObject {
            val c = URL("http://127.0.0.1:8077/api/$api").openConnection() as HttpURLConnection
            c.doOutput = true
            c.outputStream.write(kv.toList().chunked(2).joinToString("&") { "${it[0]}=${URLEncoder.encode(it[1], "UTF-8")}" }.toByteArray())
            return JSON.parseObject(c.inputStream.readBytes().toString(Charsets.UTF_8))
        }
    }

    val app = RuntimeEnvironment.getApplication()
    private val launched = mutableListOf<ActivityController<out Activity>>()

    /** Located where the course was chosen, so no location prompt unless a test asks for one. */
    @Before fun located() { HawkUtil.put("AMAP_PROVINCE", "江西省") }

    /** ActivityUtil keeps the living activities in a static list: end this test's ones. */
    @After fun destroyActivities() = launched.forEach { if (!it.get().isDestroyed) it.destroy() }

    fun <T : Activity> launch(cls: Class<T>, intent: Intent = Intent(app, cls)): T =
        Robolectric.buildActivity(cls, intent).setup().also { launched += it }.get()

    /** Signs a new user up and in through the endpoints; the token is stored as the login screen would. */
    fun signIn(phone: String): String {
        post("verifyCode", "phone", phone, "type", "1")
        post("register", "user", phone, "pass", "pw", "code", server.lastCode(phone))
        return post("login", "user", phone, "pass", "pw").getJSONObject("data").getString("token").also { HawkUtil.put("TOKEN", it) }
    }

    /** The next activity the app started (awaited). */
    fun started(): Intent {
        var i: Intent? = null
        check(until { shadowOf(app).nextStartedActivity?.also { i = it } != null }) { "nothing started" }
        return i!!
    }

    /** From the launcher with course 1 of 江西省 chosen: the splash leads to the main screen, shown once the home config fills it. */
    fun startMain(): MainActivity {
        HawkUtil.put("HAS_SELECT_COURSE_ID", "1")
        HawkUtil.put("HAS_SELECT_PROVINCE_ID", "1")
        HawkUtil.put("HAS_SELECT_PROVINCE_NAME", "江西省")
        launch(SplashActivity::class.java)
        val main = launch(MainActivity::class.java, started())
        check(until { home(main)?.view?.let { texts(it).contains("课程学习") } == true }) { "home not shown" }
        return main
    }

    fun home(main: MainActivity) = main.supportFragmentManager.fragments.filterIsInstance<MainFm>().firstOrNull()

    /** Lets the main looper run, 20 ms a round, until the condition holds (or 8 s passed); returns it. */
    fun until(cond: () -> Boolean): Boolean {
        repeat(400) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            if (cond()) return true
            Thread.sleep(20)
        }
        return false
    }

    fun toast(): String? = ShadowToast.getTextOfLatestToast()?.toString()

    /** A view of the dialog on screen, once it shows. */
    fun inDialog(id: Int): View {
        var v: View? = null
        check(until { ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.findViewById<View>(id)?.also { v = it } != null }) { "no dialog" }
        return v!!
    }

    fun dialogShown() = ShadowDialog.getShownDialogs().any { it.isShowing }

    fun views(v: View): List<View> = if (v is ViewGroup) listOf(v) + (0 until v.childCount).flatMap { views(v.getChildAt(it)) } else listOf(v)

    fun texts(v: View) = views(v).filter { it is TextView && it.isShown }.map { (it as TextView).text.toString() }

    /** Taps the shown view with that text (or its clickable parent). */
    fun tap(root: View, text: String) {
        var v: View? = views(root).first { it is TextView && it.isShown && it.text.toString() == text }
        while (v != null && !v.isClickable) v = v.parent as? View
        v!!.performClick()
    }

    fun back(a: Activity) = a.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
}
