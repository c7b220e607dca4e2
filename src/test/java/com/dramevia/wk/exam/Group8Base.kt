package com.dramevia.wk.exam

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.view.WindowManagerGlobal
import android.widget.TextView
import backend.BackendServer
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.dramevia.wk.model.bean.main.SelectCourseBean
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.fail
import org.junit.BeforeClass
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import win.zwping.plib.frame.utils.HawkUtil
import java.time.Duration

/** Group 8 (the exam tab): the backend stand-in per class, a user signed in through its endpoints, and taps on the visible windows. */
@RunWith(RobolectricTestRunner::class)
abstract class Group8Base {
    companion object {
        private var server: BackendServer? = null
        private var n = 0

        @BeforeClass
        @JvmStatic
        fun up() {
            server = BackendServer.start(8077)
        }

        @AfterClass
        @JvmStatic
        fun down() {
            server?.stop()
        }
    }

    val app get() = RuntimeEnvironment.getApplication()
    private val controllers = mutableListOf<ActivityController<out Activity>>()
    var token = ""

    @After
    fun finishAll() = controllers.asReversed().forEach { if (!it.get().isDestroyed) it.pause().stop().destroy() }

    fun post(api: String, vararg kv: Pair<String, Any?>): JSONObject {
        val form = FormBody.Builder().add("token", token)
        kv.forEach { (k, v) -> if (v != null) form.add(k, v.toString()) }
        OkHttpClient().newCall(Request.Builder().url("http://127.0.0.1:8077/api/$api").post(form.build()).build()).execute()
            .use { return JSON.parseObject(it.body()!!.string()) }
    }

    /** Registers a new phone, signs in and picks major 1 (一级建造师) with its subjects, as the login and course screens store them. */
    fun signIn(): String {
        val phone = "1390000%04d".format(++n)
        post("verifyCode", "phone" to phone, "type" to 1)
        post("register", "user" to phone, "pass" to "123456", "code" to server!!.lastCode(phone))
        token = post("login", "user" to phone, "pass" to "123456").getJSONObject("data").getString("token")
        HawkUtil.put("TOKEN", token)
        HawkUtil.put("LOGIN_PHONE", phone)
        val major = post("profession", "region_id" to 1).getJSONArray("data").getJSONObject(0).toJavaObject(SelectCourseBean.DataBean::class.java)
        HawkUtil.put("HAS_SELECT_COURSE_DE", major)
        HawkUtil.put("HAS_SELECT_COURSE_ID", major.profession_id)
        return phone
    }

    fun <T : Activity> launch(cls: Class<T>, vararg extras: Pair<String, Any>): T {
        val intent = Intent(app, cls)
        extras.forEach { (k, v) -> if (v is Boolean) intent.putExtra(k, v) else if (v is Int) intent.putExtra(k, v) else intent.putExtra(k, v.toString()) }
        val c = Robolectric.buildActivity(cls, intent).setup()
        controllers.add(c)
        return c.get()
    }

    fun pause(a: Activity) = controllers.first { it.get() === a }.pause().resume()

    fun idle(ms: Long = 50) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /** Lets a request made now answer (a cached answer may come first). */
    fun settle() = repeat(15) {
        Thread.sleep(20)
        idle()
    }

    fun waitFor(what: String, ok: () -> Boolean) {
        repeat(300) {
            if (ok()) return
            Thread.sleep(20)
            idle()
        }
        fail("not reached: $what; shown: " + shown().mapNotNull { (it as? TextView)?.text }.joinToString("|"))
    }

    private fun views(v: View): List<View> = if (v is ViewGroup) listOf(v) + (0 until v.childCount).flatMap { views(v.getChildAt(it)) } else listOf(v)

    /** The shown views of every window, the topmost window first. */
    fun shown(): List<View> {
        val wm = WindowManagerGlobal.getInstance()
        return wm.viewRootNames.map { wm.getRootView(it) }.filter { it.isAttachedToWindow && it.isShown }.asReversed().flatMap { views(it) }.filter { it.isShown }
    }

    fun text(t: String) = shown().firstOrNull { it is TextView && it.text.toString() == t }

    fun has(t: String) = shown().any { it is TextView && it.text.toString().contains(t) }

    fun view(id: Int): View? = shown().firstOrNull { it.id == id }

    /** Taps the topmost shown view with that text or id, waiting for it to show. */
    fun tap(t: Any) {
        var v: View? = null
        waitFor("$t shown") { v = if (t is Int) view(t) else text(t.toString()); v != null }
        while (!v!!.isClickable && v!!.parent is View) v = v!!.parent as View
        v!!.performClick()
        idle()
    }

    /** The list row showing that text, once shown. */
    fun row(t: String): View {
        waitFor(t) { text(t) != null }
        var v: View = text(t)!!
        while (v.parent !is RecyclerView) v = v.parent as View
        return v
    }

    fun tapIn(row: View, id: Int) {
        row.findViewById<View>(id).performClick()
        idle()
    }

    fun started(): Intent = shadowOf(app).nextStartedActivity ?: error("nothing started")
}
