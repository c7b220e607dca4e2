/*
 * Checks the main screen that the launcher opens, the web screens and the job tab's web app
 * against BackendServer. Each test that needs a user first signs in with its own phone number, so
 * the token is stored before `startMain` and can later be found in page URLs. Replies come from
 * OkHttp threads while the main looper is idled, so every check of loaded content or a started
 * screen waits through `until` or `started`. Some steps change server data while a screen is open,
 * and then check that the screen shows the change.
 */
package com.dramevia.wk

import android.Manifest
import android.content.Intent
import android.support.design.widget.TabLayout
import android.support.v4.view.ViewPager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import com.dramevia.wk.pi.IWeb2JsP
import com.dramevia.wk.view.ac.WebViewAc
import com.dramevia.wk.view.ac.course.CourseDeActivity
import com.dramevia.wk.view.ac.live.LiveActivity
import com.dramevia.wk.view.ac.login.LoginActivity
import com.dramevia.wk.view.ac.main.FAQActivity
import com.dramevia.wk.view.ac.main.OrderPayActivity
import com.dramevia.wk.view.ac.main.SelectProvinceActivity
import com.dramevia.wk.view.fm.main.JobFm
import com.yanzhenjie.album.app.camera.CameraActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import win.zwping.plib.frame.utils.HawkUtil
import win.zwping.plib.natives.utils.FragmentUtil
import java.io.File

/** Issue 4, jobs 5-7: the home tab, the web pages, the 建聘 web app and its bridge. */
class HomeTabTest : LauncherTestBase() {
    /**
     * Returns the adapter's item count for the RecyclerView with that id, not the number of rows
     * laid out; it throws if no adapter is set yet.
     */
    private fun count(root: View, id: Int) = root.findViewById<RecyclerView>(id).adapter!!.itemCount

    @Test
    fun homeShowsBannerNavLivesAndCoursesAndOpensThem() {
        // The returned token is kept because the banner's page URL must carry it.
        val token = signIn("13900000404")
        val main = startMain()
        val root = home(main)!!.view!!
        // The expected count comes from calling `liveList` directly; the home list must show the
        // same number of live classes.
        val lives = post("liveList", "profession_id" to "1", "page" to "1").getJSONArray("data").size
        // Waits for both the live section and the course list, so that both requests have been
        // answered before anything is compared.
        assertTrue(until { root.findViewById<View>(R.id.online_live_ly).isShown && count(root, R.id.push_course_prv) > 0 })
        assertEquals(lives, count(root, R.id.online_live_prv))
        // The live pager holds two pages more than the list has items; for example, 3 lives give 5
        // pages.
        assertEquals(lives + 2, root.findViewById<ViewPager>(R.id.online_live_vp).adapter!!.count)
        val banner = root.findViewById<View>(R.id.banner)
        val pager = views(banner).first { it is ViewPager } as ViewPager
        // A width above zero means layout has run, which the next line needs because it compares
        // child positions with the scroll offset.
        assertTrue(until { pager.adapter?.count == 4 && pager.width > 0 })
        // The banner page on screen is the child whose left edge equals the pager's `scrollX`;
        // clicking it opens that banner.
        views(pager).first { it.left == pager.scrollX && it.hasOnClickListeners() }.performClick()
        started().run {
            assertEquals(WebViewAc::class.java.name, component!!.className)
            assertEquals("一建备考指南", getStringExtra("title"))
            assertTrue(getStringExtra("url")!!.contains("/page/13?token=$token&from=app"))
        }
        // This navigation entry opens a page without the title bar, so only the `hideBar` extra is
        // checked.
        tap(root, "信息查询")
        assertTrue(started().getBooleanExtra("hideBar", false))
        tap(root, "在线课堂")
        assertEquals(LiveActivity::class.java.name, started().component!!.className)
        root.findViewById<View>(R.id.online_live_more_iv).performClick()
        assertEquals(LiveActivity::class.java.name, started().component!!.className)
        tap(root, "一建经济精讲班")
        assertEquals("1", started().run { assertEquals(CourseDeActivity::class.java.name, component!!.className); getStringExtra("goodId") })
        // This entry switches the main screen to tab 2 instead of starting an activity, and home
        // becomes hidden.
        tap(root, "考试练习")
        assertEquals(2, main.findViewById<TabLayout>(R.id.tab_layout).selectedTabPosition)
        assertTrue(until { home(main)!!.isHidden })
        // booked meanwhile, the class shows booked when home is shown again (its pages refreshed in place)
        post("liveSubscribe", "live_id" to "2")
        main.fmShowFm(0)
        assertTrue(until { texts(root).contains("已预约") })
        // The help entry opens the FAQ screen with `f` set to true, while the Me tab's entry
        // passes false.
        root.findViewById<View>(R.id.help_ptv).performClick()
        started().run { assertEquals(FAQActivity::class.java.name, component!!.className); assertTrue(getBooleanExtra("f", false)) }
        root.findViewById<View>(R.id.switch_course_ptv).performClick()
        assertEquals(SelectProvinceActivity::class.java.name, started().component!!.className)
    }

    @Test
    fun anUnboughtLiveClassOffersTheCourseOrADirectPurchase() {
        signIn("13900000402")
        val root = home(startMain())!!.view!!
        assertTrue(until { texts(root).contains("立即预约") })
        // The dialog's confirm view is reused: its first click only changes its text to the second
        // step, and the second click starts the order screen with the live class as an extra.
        tap(root, "立即预约")
        val confirm = inDialog(R.id.confirm_ptv) as TextView
        assertEquals("直接购买", confirm.text)
        confirm.performClick()
        assertEquals("确认购买", confirm.text)
        confirm.performClick()
        assertEquals(OrderPayActivity::class.java.name, started().run { assertTrue(hasExtra("liveBean")); component!!.className })
    }

    @Test
    fun webPageShowsItsTitleBridgeAndHandsDownloadsToTheBrowser() {
        // The page URL points at the same port BackendServer listens on.
        val url = "http://127.0.0.1:8077/page/9"
        val ac = launch(WebViewAc::class.java, Intent(app, WebViewAc::class.java).putExtra("title", "信息查询").putExtra("url", url)
                .putExtra("needShare", true).putExtra("file", true))
        assertTrue(texts(ac.window.decorView).contains("信息查询"))
        val web = views(ac.window.decorView).first { it is WebView } as WebView
        assertEquals(url, shadowOf(web).lastLoadedUrl)
        // The object registered as the `wangke` JavaScript interface must be the activity itself,
        // which acts as the bridge.
        assertSame(ac, shadowOf(web).getJavascriptInterface("wangke") as IWeb2JsP)
        assertEquals("android", ac.isApp())
        // Starting a download hands its URL to another activity as intent data, and the web screen
        // finishes.
        shadowOf(web).downloadListener.onDownloadStart("$url.pdf", "", "", "application/pdf", 1)
        assertEquals("$url.pdf", started().dataString)
        assertTrue(ac.isFinishing)
    }

    @Test
    fun jobTabRunsTheWebAppWithItsBridge() {
        val token = signIn("13900000403")
        // Camera and storage permissions are granted before the tab opens, so the photo steps
        // below open no permission prompt.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val main = startMain()
        main.findViewById<TabLayout>(R.id.tab_layout).getTabAt(3)!!.select()
        var job: JobFm? = null
        // Waits until the top shown fragment is a JobFm with its WebView; the `also` block keeps
        // that fragment for the rest of the test.
        assertTrue(until { (FragmentUtil.getTopShow(main.supportFragmentManager) as? JobFm)?.view?.findViewById<View>(R.id.web_view) != null }.also { job = FragmentUtil.getTopShow(main.supportFragmentManager) as JobFm })
        val web = views(job!!.view!!).first { it is WebView } as WebView
        // The loaded URL carries the token, the app markers and an empty `area` value.
        assertTrue(shadowOf(web).lastLoadedUrl.endsWith("/page/job?token=$token&from=app&device=android&different_app=self&area="))
        assertSame(job, shadowOf(web).getJavascriptInterface("wangke"))
        // the page holds the back key once
        job!!.clickBack(null)
        back(main)
        // The tab index stays at 3, so this back press neither switches the tab nor leaves the
        // main screen.
        assertEquals(3, main.findViewById<TabLayout>(R.id.tab_layout).selectedTabPosition)
        job!!.jsLockBackKey()
        // After `jsLockBackKey`, the back key is passed to the page as `hideJsPop()` instead.
        back(main)
        assertEquals("hideJsPop()", shadowOf(web).lastEvaluatedJavascript)
        // a photo shot for the page is compressed, uploaded and handed back to it
        job!!.upHeadPhoto("avatars")
        inDialog(R.id.open_camera_tv).performClick()
        assertEquals(CameraActivity::class.java.name, started().component!!.className)
        val photo = File(app.cacheDir, "shot.jpg").apply { writeBytes(ByteArray(2048) { it.toByte() }) }
        // The camera's result is given straight to the static `sResult` callback with a 2048-byte
        // file, as if a photo had been taken.
        CameraActivity.sResult.onAction(photo.path)
        assertTrue(until { shadowOf(web).lastEvaluatedJavascript.startsWith("loadHeadImg(\"avatars=http://127.0.0.1:8077/files/upload/") })
        // an unknown token signs the user out
        HawkUtil.put("TOKEN", "stale")
        CameraActivity.sResult.onAction(photo.path)
        assertEquals(LoginActivity::class.java.name, started().component!!.className)
        assertEquals("", HawkUtil.getString("TOKEN"))
        assertFalse(main.isFinishing)
    }
}
