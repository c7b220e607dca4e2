package com.dramevia.wk

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import backend.BackendServer
import org.junit.After
import org.junit.AfterClass
import org.junit.BeforeClass
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast
import java.net.HttpURLConnection
import java.net.URL

/** Issue 5's test base: the backend stand-in on the app's port, users signed up through its endpoints, the app's screens driven and awaited. */
@RunWith(RobolectricTestRunner::class)
abstract class SignInTestBase {
    companion object {
        lateinit var server: BackendServer

        @JvmStatic @BeforeClass fun startServer() { server = BackendServer.start(8077) }

        @JvmStatic @AfterClass fun stopServer() = server.stop()

        fun post(api: String, vararg kv: String): String {
            val c = URL("http://127.0.0.1:8077/api/$api").openConnection() as HttpURLConnection
            c.doOutput = true
            c.outputStream.write(kv.toList().chunked(2).joinToString("&") { "${it[0]}=${it[1]}" }.toByteArray())
            return c.inputStream.readBytes().toString(Charsets.UTF_8)
        }

        fun signUp(phone: String, pass: String) {
            post("verifyCode", "phone", phone, "type", "1")
            post("register", "user", phone, "pass", pass, "code", server.lastCode(phone))
        }
    }

    val app = RuntimeEnvironment.getApplication()
    private val launched = mutableListOf<ActivityController<out Activity>>()

    /** ActivityUtil keeps the living activities in a static list: end this test's ones. */
    @After fun destroyActivities() = launched.forEach { if (!it.get().isDestroyed) it.destroy() }

    fun <T : Activity> launch(cls: Class<T>, intent: Intent = Intent(app, cls)): T =
        Robolectric.buildActivity(cls, intent).setup().also { launched += it }.get()

    /** The activity the app started last, launched as the device would. */
    fun launchStarted(): Activity {
        val i = shadowOf(app).nextStartedActivity
        return launch(Class.forName(i.component!!.className).asSubclass(Activity::class.java), i)
    }

    /** Lets the main looper run until the condition holds (or 5 s passed); returns it. */
    fun until(cond: () -> Boolean): Boolean {
        repeat(250) {
            shadowOf(Looper.getMainLooper()).idle()
            if (cond()) return true
            Thread.sleep(20)
        }
        return false
    }

    fun toast(): String? = ShadowToast.getTextOfLatestToast()?.toString()

    fun views(v: View): List<View> = if (v is ViewGroup) listOf(v) + (0 until v.childCount).flatMap { views(v.getChildAt(it)) } else listOf(v)

    fun textView(root: View, text: String) = views(root).firstOrNull { it is TextView && it.isShown && it.text.toString() == text }

    /** Taps the view showing that text (or its clickable parent), once it shows. */
    fun tap(root: View, text: String) {
        check(until { textView(root, text) != null }) { "not shown: $text" }
        var v: View? = textView(root, text)
        while (v != null && !v.isClickable) v = v.parent as? View
        v!!.performClick()
    }

    fun type(a: Activity, id: Int, text: String) = a.findViewById<TextView>(id).setText(text)

    fun click(a: Activity, id: Int) = a.findViewById<View>(id).performClick()
}
