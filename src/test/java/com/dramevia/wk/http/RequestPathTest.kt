/*
 * Exercises the app's request path directly. RequestFactory takes an endpoint, createBuilder takes
 * the bean to parse into, listeners are attached, and start sends the request. until waits for the
 * asynchronous outcome. Four outcomes are checked. A success reaches the listener, and on a repeat
 * the cached copy is delivered before the network answer. A non-success code raises a toast and
 * reaches only the error listener. An expired login clears the stored sign-in and opens
 * LoginActivity. A refused connection hands the error listener no bean.
 */
package com.dramevia.wk.http

import cn.jpush.android.api.JPushInterface
import com.dramevia.wk.AppConfig
import com.dramevia.wk.SignInTestBase
import com.dramevia.wk.base.BaseBean
import com.dramevia.wk.model.bean.login.LoginBean
import com.dramevia.wk.model.bean.main.SelectProvinceBean
import com.dramevia.wk.view.ac.login.LoginActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import win.zwping.plib.frame.utils.HawkUtil

/** Issue 3: the app's request path (RequestFactory, RequestBuilder, RequestCallback) against the backend stand-in. */
class RequestPathTest : SignInTestBase() {
    private fun region() = RequestFactory(app, AppConfig.ApiEndpoints.getRegion()).createBuilder(SelectProvinceBean())

    @Test
    fun successReachesTheListenerWithTheBeanAndIsCachedForTheNextRequest() {
        var bean: SelectProvinceBean? = null
        region().setSuccessListener { bean = it }.start()
        assertTrue(until { bean != null })
        assertEquals(listOf("江西省", "湖南省", "广东省"), bean!!.data.map { it.region_name })
        val order = mutableListOf<String>()
        // The first request filled the cache, so the cache listener fires first with its 3 regions
        // and the network answer follows.
        region().setCacheSuccessListener { order += "cache ${it.data.size}" }.setSuccessListener { order += "network" }.start()
        assertTrue(until { order.size == 2 })
        assertEquals(listOf("cache 3", "network"), order)
    }

    @Test
    fun anotherCodeToastsInfoAndReachesTheErrorListenerNeverTheCacheListener() {
        val errors = mutableListOf<BaseBean?>()
        var cached = false
        // Running the failing login twice shows a refused answer is never cached: the second run
        // also skips the cache listener.
        repeat(2) {
            RequestFactory(app, AppConfig.ApiEndpoints.login).createBuilder(LoginBean())
                .addParam("user", "13800000009").addParam("pass", "wrong1")
                .setCacheSuccessListener { cached = true }.setErrorListener { errors += it }.start()
            // Each round waits until its own error arrives, one more than the rounds before it.
            assertTrue(until { errors.size == it + 1 })
        }
        assertEquals("手机号或密码错误", toast())
        assertEquals("202", errors[1]!!.code)
        assertTrue(!cached)
    }

    @Test
    fun expiredLoginIsClearedAndSignInOpens() {
        // The token, push alias and course id are stored first so their clearing can be observed.
        HawkUtil.put("TOKEN", "expired")
        JPushInterface.setAlias(app, AppConfig.envCode(), "13800000001")
        HawkUtil.put("HAS_SELECT_COURSE_ID", "1")
        var errored = false
        RequestFactory(app, AppConfig.ApiEndpoints.userInfo).createBuilder(BaseBean()).setErrorListener { errored = true }.start()
        assertTrue(until { toast() == "登录失效，请重新登录" })
        assertEquals("", HawkUtil.getString("TOKEN"))
        assertEquals("", HawkUtil.getString("HAS_SELECT_COURSE_ID"))
        // JPushInterface keeps the alias in the jpush SharedPreferences, so a missing key there
        // means the alias was deleted.
        assertNull(app.getSharedPreferences("jpush", 0).getString("alias", null))
        assertEquals(LoginActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        // An expired login takes this route instead of the error listener.
        assertTrue(!errored)
    }

    @Test
    fun refusedConnectionToastsTheNetworkMessage() {
        var errored = false
        // Nothing listens on port 1, so the connection is refused and the error listener receives
        // null in place of a bean.
        RequestFactory(app, "http://127.0.0.1:1/api/region").createBuilder(SelectProvinceBean()).setErrorListener { errored = it == null }.start()
        assertTrue(until { errored })
        assertEquals("网络连接失败，请连接网络！", toast())
    }
}
