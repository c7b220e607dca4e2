/*
 * Covers launch and the main screen: SplashActivity's config fetch and routing, the one-time login
 * migration, MainActivity's tabs, guide overlay, back handling and sign-out, the location prompt,
 * and the WeChat dialog. Tests drive the app through LauncherTestBase helpers such as startMain,
 * started, inDialog, dialogShown, home and back. State passes between the test and the app through
 * HawkUtil keys and through Robolectric shadows of the application, LocationManager, the geocoder
 * and the clipboard. Intents are read in the order they were started, so each started() call
 * consumes one.
 */
package com.dramevia.wk

import android.Manifest
import android.content.ClipboardManager
import android.content.Context
import android.location.Address
import android.location.Location
import android.location.LocationManager
import android.support.design.widget.TabLayout
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.amap.api.location.AMapLocationClient
import com.dramevia.wk.model.bean.main.MainConfigBean
import com.dramevia.wk.services.PreLoadLocationService
import com.dramevia.wk.view.ac.MainActivity
import com.dramevia.wk.view.ac.SplashActivity
import com.dramevia.wk.view.ac.login.LoginActivity
import com.dramevia.wk.view.ac.main.SelectProvinceActivity
import com.dramevia.wk.view.cus.SpotlightView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import win.zwping.plib.frame.utils.HawkUtil
import win.zwping.plib.natives.utils.FragmentUtil
import java.util.Locale

/** Issue 4, jobs 1-4: the start, the main tabs, the location prompt, the WeChat dialog. */
class StartTest : LauncherTestBase() {
    @Test
    fun startFetchesTheConfigAndRoutesByTheChosenCourse() {
        launch(SplashActivity::class.java)
        // With no course stored, the splash routes to province selection flagged fromLogin.
        val first = started()
        assertEquals(SelectProvinceActivity::class.java.name, first.component!!.className)
        assertTrue(first.getBooleanExtra("fromLogin", false))
        // The launch also starts the location preload service.
        assertEquals(PreLoadLocationService::class.java.name, shadowOf(app).nextStartedService.component!!.className)
        // The fetched config is stored under MAIN_CONFIG; its nav keys and footer address are
        // checked as parsed.
        val config = HawkUtil.get<MainConfigBean>("MAIN_CONFIG")
        assertEquals(listOf("kcxx", "ks", "zxkt", "xxcx"), config.data.navbar.map { it.key })
        assertTrue(config.data.foot[0].url.endsWith("/page/job"))
        // Once a course id is stored, the same launch routes straight to MainActivity.
        HawkUtil.put("HAS_SELECT_COURSE_ID", "1")
        launch(SplashActivity::class.java)
        assertEquals(MainActivity::class.java.name, started().component!!.className)
    }

    @Test
    fun upgradeClearsTheLoginOnce() {
        // Removing the flag makes the next migration behave as the first run after an upgrade.
        HawkUtil.delete("v112LoginOut")
        HawkUtil.put("TOKEN", "t")
        // The first run clears the token and records that it has run.
        LoginMigration.migrateOnUpgrade()
        assertEquals("", HawkUtil.getString("TOKEN"))
        HawkUtil.put("TOKEN", "t")
        // The flag written by the first run makes this second call leave the token alone.
        LoginMigration.migrateOnUpgrade()
        assertEquals("t", HawkUtil.getString("TOKEN"))
    }

    @Test
    fun mainTabsGateSignInAndBackGoesHomeThenExits() {
        val main = startMain()
        val tabs = main.findViewById<TabLayout>(R.id.tab_layout)
        // Labels are read from each tab's custom view, not from the tab's own text.
        assertEquals(listOf("首页", "课程", "考试", "建聘", "我的"), (0 until 5).map { tabs.getTabAt(it)!!.customView!!.findViewById<TextView>(R.id.txt_ptv).text })
        // the guide lights the switch-course entry, then the tabs, once
        val decor = main.window.decorView as ViewGroup
        assertTrue(until { views(decor).any { it is SpotlightView } })
        // Two clicks step past the guide's two highlights, after which no SpotlightView remains in
        // the decor.
        views(decor).first { it is SpotlightView }.run { performClick(); performClick() }
        assertFalse(views(decor).any { it is SpotlightView })
        // Tabs 3 and 4 are gated: selecting one shows the sign-in prompt and leaves tab 0
        // selected.
        for (gated in 3..4) {
            tabs.getTabAt(gated)!!.select()
            assertEquals("当前功能需要登录才可访问", (inDialog(R.id.content_pet) as TextView).text.toString())
            assertEquals(0, tabs.selectedTabPosition)
            inDialog(R.id.cancel_ptv).performClick()
            // The next iteration must not find the previous dialog still showing.
            until { !dialogShown() }
        }
        tabs.getTabAt(4)!!.select()
        // Confirming the prompt for tab 4 starts LoginActivity.
        inDialog(R.id.confirm_ptv).performClick()
        assertEquals(LoginActivity::class.java.name, started().component!!.className)
        tabs.getTabAt(1)!!.select()
        // Switching to tab 1 hides the home fragment rather than removing it.
        assertTrue(until { home(main)!!.isHidden })
        // Back from another tab first returns to home instead of exiting.
        back(main)
        assertEquals(0, tabs.selectedTabPosition)
        until { FragmentUtil.getTopShow(main.supportFragmentManager) == home(main) }
        // On home, back exits only when pressed twice: the first press only shows a toast.
        back(main)
        assertEquals("再按一次退出", toast())
        assertFalse(main.isFinishing)
        back(main)
        assertTrue(main.isFinishing)
        // Without a stored config MainActivity closes itself with a toast asking for a restart.
        HawkUtil.delete("MAIN_CONFIG")
        assertTrue(launch(MainActivity::class.java).let { m -> until { m.isFinishing } })
        assertTrue(ShadowToast.showedToast("参数异常，请重开APP"))
    }

    @Test
    fun signingOutOnTheMeTabLeavesTheUserOnHomeSignedOut() {
        signIn("13900000402")
        val main = startMain()
        // fmShowFm(4) shows the Me page directly, going around the tab's sign-in gate.
        main.fmShowFm(4)
        assertTrue(until { main.findViewById<View>(R.id.logout_btn)?.isShown == true })
        main.findViewById<View>(R.id.logout_btn).performClick()
        // Confirming the sign-out dialog clears the session and starts LoginActivity.
        inDialog(R.id.confirm_ptv).performClick()
        assertEquals(LoginActivity::class.java.name, started().component!!.className)
        // back from the sign-in screen the user is on home: the Me tab asks for no user info without a sign-in
        assertEquals(0, main.findViewById<TabLayout>(R.id.tab_layout).selectedTabPosition)
        assertTrue(until { home(main)!!.isVisible })
    }

    @Test
    fun locationPromptsASwitchToTheLocatedProvince() {
        // The shadow lets the test enable GPS and feed fixes by hand.
        val lm = shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager)
        lm.setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        val fix = Location(LocationManager.GPS_PROVIDER).apply { latitude = 23.1; longitude = 113.3; time = System.currentTimeMillis() }
        // The geocoder shadow answers any reverse lookup with an address whose adminArea is the
        // province the app should store.
        shadowOf(AMapLocationClient.getGeocoder(app)).setFromLocation(listOf(Address(Locale.CHINA).apply { adminArea = "广东省" }))
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        // the preload at the start stores the located province for the next start
        HawkUtil.delete("AMAP_PROVINCE")
        // Creating the service starts its location request.
        Robolectric.buildService(PreLoadLocationService::class.java).create()
        // The fix is re-sent on every poll, because the listener may register only after the first
        // fix was sent.
        assertTrue(until { lm.simulateLocation(fix); HawkUtil.getString("AMAP_PROVINCE") == "广东省" })
        // without a stored province the main screen locates itself; cancel keeps the chosen province
        HawkUtil.delete("AMAP_PROVINCE")
        startMain()
        // With no stored province, MainActivity starts its own location request, so fixes are
        // again fed until the dialog shows.
        assertTrue(until { lm.simulateLocation(fix); dialogShown() })
        assertTrue((inDialog(R.id.content_pet) as TextView).text.contains("广东省"))
        inDialog(R.id.cancel_ptv).performClick()
        assertTrue(until { !dialogShown() })
        // Cancel leaves the previously chosen province in place.
        assertEquals("江西省", HawkUtil.getString("HAS_SELECT_PROVINCE_NAME"))
        // with the stored one it asks at once; 切换 stores the located province
        HawkUtil.put("AMAP_PROVINCE", "广东省")
        // With AMAP_PROVINCE stored, the prompt appears at start without waiting for a fix.
        val main = startMain()
        // a tab switch hides the pages, not the prompt
        main.findViewById<TabLayout>(R.id.tab_layout).getTabAt(1)!!.select()
        assertTrue(until { home(main)!!.isHidden })
        (inDialog(R.id.confirm_ptv) as TextView).run { assertTrue(isShown); assertEquals("切换", text); performClick() }
        assertTrue(until { !dialogShown() })
        // Confirming stores the located province as the selected one.
        assertEquals("广东省", HawkUtil.getString("HAS_SELECT_PROVINCE_NAME"))
    }

    @Test
    fun weChatDialogExplainsCopiesTheIdAndOpensWeChat() {
        // When signed out, the WeChat entry is hidden.
        assertEquals(View.GONE, startMain().findViewById<View>(R.id.data_dialog_iv).visibility)
        signIn("13900000401")
        val entry = startMain().findViewById<View>(R.id.data_dialog_iv)
        // The entry's tag holds the WeChat id once it has loaded, so a click before then would
        // have nothing to copy.
        assertTrue(until { entry.tag == "jzwk_kefu" })
        entry.performClick()
        assertEquals("添加客服微信，领取备考资料", (inDialog(R.id.content_tv) as TextView).text)
        inDialog(R.id.open_wx_btn).performClick()
        assertEquals("jzwk_kefu", (app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!.getItemAt(0).text)
        assertEquals("微信号复制成功", toast())
        assertEquals("weixin://", started().dataString)
    }
}
