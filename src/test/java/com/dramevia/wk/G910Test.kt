package com.dramevia.wk

import android.app.Application
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import backend.BackendServer
import com.alibaba.fastjson.JSON
import com.dramevia.wk.base.BaseAc
import com.lzy.okserver.OkDownload
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import win.zwping.plib.basis.mvp.BasePresenter
import win.zwping.plib.basis.mvp.BaseView
import win.zwping.plib.frame.utils.HawkUtil
import java.time.Duration

/** Base of the Me-tab and offline-cache tests: the backend stand-in on the app's port, and a new user registered and
 *  signed in through its endpoints (token and phone stored as the login screen stores them). */
@RunWith(RobolectricTestRunner::class)
abstract class G910Test {
    val app: Application = RuntimeEnvironment.getApplication()
    lateinit var phone: String

    companion object {
        lateinit var server: BackendServer
        val base: String get() = RuntimeEnvironment.getApplication().getString(R.string.api_base_url)

        @BeforeClass @JvmStatic fun up() {
            server = BackendServer.start(8077) // the port of R.string.api_base_url
        }

        @AfterClass @JvmStatic fun down() = server.stop()
    }

    @Before fun signIn() {
        phone = "13" + (100000000 + (Math.random() * 899999999).toLong())
        api("verifyCode", "phone" to phone, "type" to "1")
        api("register", "user" to phone, "pass" to "123456", "code" to server.lastCode(phone))
        HawkUtil.put("TOKEN", api("login", "user" to phone, "pass" to "123456").getJSONObject("data").getString("token"))
        HawkUtil.put("LOGIN_PHONE", phone)
    }

    /** Downloads of an earlier test stay in the one OkDownload of this class loader. */
    @After fun forgetDownloads() = OkDownload.getInstance().taskMap.clear()

    fun api(name: String, vararg p: Pair<String, String>) = JSON.parseObject(OkHttpClient().newCall(Request.Builder()
            .url(base + "api/" + name).post(FormBody.Builder().apply {
                p.forEach { add(it.first, it.second) }
                add("token", HawkUtil.getString("TOKEN") ?: "")
            }.build()).build()).execute().body()!!.string())

    /** Runs the main looper, 20 ms of its clock a round, while OkHttp and the backend answer, until cond holds. */
    fun until(cond: () -> Boolean) {
        repeat(300) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            if (cond()) return
            Thread.sleep(20)
        }
        assertTrue("timed out", cond())
    }

    fun views(v: View): List<View> = if (v is ViewGroup) listOf(v) + (0 until v.childCount).flatMap { views(v.getChildAt(it)) } else listOf(v)

    fun texts(v: View): List<String> = views(v).mapNotNull { (it as? TextView)?.text?.toString() }

    fun started(): Intent? = shadowOf(app).nextStartedActivity
}

/** A bare host for one fragment whose real host belongs to another group (MainActivity, CourseDeActivity). */
class HostAc : BaseAc<BaseView, BasePresenter<BaseView>>() {
    override fun onCreate(savedInstanceState: Bundle?) {
        setTheme(R.style.AppTheme)
        super.onCreate(savedInstanceState)
    }

    override fun initIntentParameter(intent: Intent?) {}
    override fun bindLayout() = R.layout.activity_main
    override fun initView() {}
    override fun doBusiness() {}
}
