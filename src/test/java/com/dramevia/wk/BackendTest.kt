package com.dramevia.wk

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import backend.BackendServer
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.dramevia.wk.base.BaseAc
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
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
import win.zwping.plib.basis.mvp.BasePresenter
import win.zwping.plib.basis.mvp.BaseView
import win.zwping.plib.frame.utils.HawkUtil
import java.time.Duration

/** What every group's tests stand on: the backend stand-in on the app's port for each test class, its endpoints called
 *  as the app calls them, users signed up and in through them, and the main looper run while answers arrive. */
@RunWith(RobolectricTestRunner::class)
abstract class BackendTest {
    /**
     * One server per test class, shared by all its tests; each test adds its own users to it.
     */
    companion object {
        lateinit var server: BackendServer
        val base: String get() = RuntimeEnvironment.getApplication().getString(R.string.api_base_url)

        @BeforeClass @JvmStatic fun startServer() {
            // The app's requests go to R.string.api_base_url, so a server on any other port would
            // leave them unanswered.
            server = BackendServer.start(8077) // the port of R.string.api_base_url
        }

        @AfterClass @JvmStatic fun stopServer() = server.stop()

        /** An endpoint's answer; the stored token goes with the values, as the app's requests carry it. */
        fun post(api: String, vararg kv: Pair<String, Any?>): JSONObject = JSON.parseObject(OkHttpClient().newCall(Request.Builder()
                .url(base + "api/" + api).post(FormBody.Builder().apply {
                    // A null value is left out, so an optional field can be passed as null instead
                    // of being sent as the text "null".
                    kv.forEach { (k, v) -> if (v != null) add(k, v.toString()) }
                    // Added after the values and empty when no token is stored, so requests made
                    // before sign-in carry the field too.
                    add("token", HawkUtil.getString("TOKEN") ?: "")
                }.build()).build()).execute().body()!!.string())

        /** A new user registered with the code the stand-in sent. */
        fun signUp(phone: String, pass: String) {
            post("verifyCode", "phone" to phone, "type" to 1)
            // lastCode only holds a code after the verifyCode call above, so the order of these
            // two calls matters.
            post("register", "user" to phone, "pass" to pass, "code" to server.lastCode(phone))
        }

        /** A new user registered and signed in; token and phone stored as the login screen stores them. */
        fun signIn(phone: String, pass: String = "123456"): String {
            signUp(phone, pass)
            // Throws if the login answer has no data.token, so a failed sign-in stops the test
            // here.
            return post("login", "user" to phone, "pass" to pass).getJSONObject("data").getString("token").also {
                HawkUtil.put("TOKEN", it)
                HawkUtil.put("LOGIN_PHONE", phone)
            }
        }
    }

    val app = RuntimeEnvironment.getApplication()
    /** The activities this test launched, in order. */
    val launched = mutableListOf<ActivityController<out Activity>>()

    /** ActivityUtil keeps the living activities in a static list: end this test's ones. */
    @After fun destroyActivities() = launched.forEach { if (!it.get().isDestroyed) it.destroy() }

    /**
     * setup() takes the activity through create, start and resume; it is recorded so
     * destroyActivities ends it.
     */
    fun <T : Activity> launch(cls: Class<T>, intent: Intent = Intent(app, cls)): T =
        Robolectric.buildActivity(cls, intent).setup().also { launched += it }.get()

    /** Runs the main looper, 20 ms of its clock a round, while OkHttp and the backend answer, until cond holds (or 8 s
     *  passed); returns it. */
    fun until(cond: () -> Boolean): Boolean {
        // 400 rounds of 20 ms looper clock give the 8 s limit.
        repeat(400) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            if (cond()) return true
            // idleFor only moves the looper's clock; this real pause gives the OkHttp and server
            // threads time to answer.
            Thread.sleep(20)
        }
        return false
    }

    fun toast(): String? = ShadowToast.getTextOfLatestToast()?.toString()

    /**
     * Depth first, parent before its children, root included.
     */
    fun views(v: View): List<View> = if (v is ViewGroup) listOf(v) + (0 until v.childCount).flatMap { views(v.getChildAt(it)) } else listOf(v)
}

/** A bare host for one fragment whose real host belongs to another group (MainActivity, CourseDeActivity). */
class HostAc : BaseAc<BaseView, BasePresenter<BaseView>>() {
    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate so the window and layout are made with AppTheme.
        setTheme(R.style.AppTheme)
        super.onCreate(savedInstanceState)
    }

    /**
     * The host adds nothing of its own; tests put the fragment under test into main_frame_layout.
     */
    override fun initIntentParameter(intent: Intent?) {}
    override fun bindLayout() = R.layout.activity_main
    override fun initView() {}
    override fun doBusiness() {}
}
