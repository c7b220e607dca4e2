package com.dramevia.wk.g67

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import backend.BackendServer
import com.alibaba.fastjson.JSON
import com.dramevia.wk.R
import com.dramevia.wk.base.BaseAc
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.AfterClass
import org.junit.Before
import org.junit.BeforeClass
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.android.controller.ActivityController
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import win.zwping.plib.basis.mvp.BasePresenter
import win.zwping.plib.basis.mvp.BaseView
import win.zwping.plib.frame.utils.HawkUtil
import win.zwping.plib.natives.comm.Bean
import win.zwping.plib.natives.utils.EnUtil
import java.time.Duration

/** Issues 6 and 7: the backend stand-in per test class, a user signed in through its endpoints, and the device's part. */
@RunWith(RobolectricTestRunner::class)
abstract class G67Test {
    companion object {
        lateinit var server: BackendServer

        @BeforeClass @JvmStatic
        fun up() {
            server = BackendServer.start(8077)
        }

        @AfterClass @JvmStatic
        fun down() = server.stop()
    }

    val app get() = RuntimeEnvironment.getApplication()
    lateinit var phone: String

    /** A new user signed in with profession 1 chosen, stored as the sign-in and course selection screens store them. */
    @Before
    fun signIn() {
        phone = "139" + (10_000_000 + (Math.random() * 89_999_999).toInt())
        post("verifyCode", "phone" to phone, "type" to "1")
        post("register", "user" to phone, "pass" to "123456", "code" to server.lastCode(phone))
        HawkUtil.put("TOKEN", JSON.parseObject(post("login", "user" to phone, "pass" to "123456")).getJSONObject("data").getString("token"))
        HawkUtil.put("LOGIN_PHONE", phone)
        HawkUtil.put("HAS_SELECT_COURSE_ID", "1")
        HawkUtil.put("HAS_SELECT_PROVINCE_ID", "1")
    }

    fun post(api: String, vararg p: Pair<String, String?>): String {
        val form = FormBody.Builder().apply { p.forEach { add(it.first, it.second ?: "") } }.add("token", HawkUtil.getString("TOKEN")).build()
        return OkHttpClient().newCall(Request.Builder().url("http://127.0.0.1:8077/api/$api").post(form).build()).execute().body()!!.string()
    }

    /** Lets the main looper run (answers arrive from OkHttp's threads) until [done] holds, or a while without one. */
    fun idle(done: (() -> Boolean)? = null) {
        repeat(if (done == null) 10 else 400) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            if (done?.invoke() == true) return
            Thread.sleep(20)
        }
        if (done != null) throw AssertionError("not reached")
    }

    /** Time passes on the device. */
    fun pass(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    fun <T : Activity> start(cls: Class<T>, vararg extras: Pair<String, Any?>): ActivityController<T> =
            open(cls, Intent(app, cls).putExtras(EnUtil.covBundle(*extras.map { Bean(it.first, it.second) }.toTypedArray())))

    /** The activity the app asked for, as the device launches it. */
    fun <T : Activity> open(cls: Class<T>, i: Intent?): ActivityController<T> {
        if (i?.component?.className != cls.name) throw AssertionError("started ${i?.component}")
        return Robolectric.buildActivity(cls, i).setup()
    }

    fun views(v: View): List<View> = if (v is ViewGroup) listOf(v) + (0 until v.childCount).flatMap { views(v.getChildAt(it)) } else listOf(v)

    /** The shown views with this text (or this hint while empty), newest window first (dialogs included). */
    fun texts(t: String): List<TextView> {
        val wm = android.view.WindowManagerGlobal.getInstance()
        return wm.viewRootNames.map { wm.getRootView(it) }.filter { it.isAttachedToWindow }.reversed().flatMap { views(it) }
                .filterIsInstance<TextView>().filter { it.isShown && (it.text.toString() == t || it.text.isEmpty() && it.hint?.toString() == t) }
    }

    fun text(t: String): TextView? = texts(t).firstOrNull()

    /** Taps the first shown view with this text that can be tapped (itself or a parent), once it shows. */
    fun tap(t: String) {
        idle { clickable(t) != null }
        clickable(t)!!.performClick()
    }

    private fun clickable(t: String): View? = texts(t).mapNotNull {
        var v: View? = it
        while (v != null && !v.isClickable) v = v.parent as? View
        v
    }.firstOrNull()

    fun toast(): String? = ShadowToast.getTextOfLatestToast()

    fun next(): Intent? = shadowOf(app).nextStartedActivity

    /** A bare host for a fragment whose own host belongs to another group. */
    class HostAc : BaseAc<BaseView, BasePresenter<BaseView>>() {
        override fun initIntentParameter(intent: Intent?) {}
        override fun bindLayout() = R.layout.comm_prv
        override fun initView() {}
        override fun doBusiness() {}
    }
}
