/*
 * Checks the Me tab and the user screens it opens, each for a new user that MeTestBase signs in
 * before every test. The screens are built with `Robolectric.buildActivity` directly, not through
 * `launch`, so they are not in the `launched` list that the base class destroys after each test.
 * Some tests change server state during the test (`markPaid`, `grantCard`) to move a screen to its
 * next state. Started activities are taken one at a time from the shadow application's queue, so
 * every click that starts a screen must be matched by one `nextStart`.
 */
package com.dramevia.wk

import android.app.Dialog
import android.content.Intent
import android.content.pm.PackageInfo
import android.support.v7.widget.RecyclerView
import android.view.View
import android.webkit.WebView
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.dramevia.wk.services.DownAPKService
import com.dramevia.wk.view.ac.WebViewAc
import com.dramevia.wk.view.ac.login.LoginActivity
import com.dramevia.wk.view.ac.main.FAQActivity
import com.dramevia.wk.view.ac.main.SelectProvinceActivity
import com.dramevia.wk.view.ac.user.AboutActivity
import com.dramevia.wk.view.ac.user.CardsActivity
import com.dramevia.wk.view.ac.user.FeedbackActivity
import com.dramevia.wk.view.ac.user.InvitationActivity
import com.dramevia.wk.view.ac.user.MyCacheActivity
import com.dramevia.wk.view.ac.user.MyCoinActivity
import com.dramevia.wk.view.ac.user.MyOrderActivity
import com.dramevia.wk.view.ac.user.MyTaskActivity
import com.dramevia.wk.view.ac.video.LatelyPayerActivity
import com.dramevia.wk.view.cus.Bar
import com.dramevia.wk.view.cus.MenuBar
import com.dramevia.wk.view.fm.main.MeFm
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import win.zwping.plib.frame.utils.HawkUtil
import win.zwping.plib.natives.utils.FragmentUtil

/** Issue 9: the Me tab and the screens it opens, against the backend stand-in. */
class MeTabTest : MeTestBase() {

    /**
     * Among the dialogs still showing, returns the last one's view with that id, so a newer dialog
     * wins over an older one; it returns null when none has the id.
     */
    private fun dialogView(id: Int): View? =
            ShadowDialog.getShownDialogs().filter(Dialog::isShowing).mapNotNull { it.findViewById<View>(id) }.lastOrNull()

    /**
     * MeTestBase's `started` does not wait and returns null while nothing has started, so this
     * polls it until an intent arrives or the wait times out.
     */
    private fun nextStart(): Intent {
        var i: Intent? = null
        await { i = started(); i != null }
        return i!!
    }

    /**
     * MeFm is added into HostAc's frame layout on its own, without MainActivity.
     */
    @Test fun meTabShowsTheUserAndOpensEachEntryAndSignsOut() {
        val ac = Robolectric.buildActivity(HostAc::class.java).setup().get()
        FragmentUtil.add(ac.supportFragmentManager, MeFm(), R.id.main_frame_layout, false)
        // The name is a fixed prefix plus the phone's last four digits; for example, 13123456789
        // gives 学员6789.
        await { ac.findViewById<TextView>(R.id.user_name_ptv)?.text == "学员" + phone.takeLast(4) }
        assertEquals("建筑币：0个", ac.findViewById<TextView>(R.id.coin_num_ptv).text.toString())
        mapOf(R.id.my_coin_mb to MyCoinActivity::class, R.id.my_cards_mb to CardsActivity::class, R.id.my_task_mb to MyTaskActivity::class,
                R.id.invitation_mb to InvitationActivity::class, R.id.my_cache_mb to MyCacheActivity::class,
                R.id.lately_mb to LatelyPayerActivity::class, R.id.my_order_mb to MyOrderActivity::class,
                R.id.feedback_mb to FeedbackActivity::class, R.id.about_mb to AboutActivity::class,
                R.id.switch_course_mb to SelectProvinceActivity::class).forEach { (id, screen) ->
            ac.findViewById<View>(id).performClick()
            // Each click must start exactly its own screen; an extra start would be taken by the
            // next entry's check and fail there.
            assertEquals(screen.java.name, nextStart().component!!.className)
        }
        ac.findViewById<View>(R.id.faq_mb).performClick()
        // The default is true, so a missing `f` extra fails this check just as a true value would.
        assertFalse(nextStart().getBooleanExtra("f", true))

        ac.findViewById<View>(R.id.logout_btn).performClick()
        await { dialogView(R.id.confirm_ptv) != null }
        dialogView(R.id.confirm_ptv)!!.performClick()
        // The token is checked as already cleared before the login screen is taken from the queue.
        assertEquals("", HawkUtil.getString("TOKEN"))
        assertEquals(LoginActivity::class.java.name, nextStart().component!!.className)
    }

    @Test fun coinsTopUpOpensThePayPageAndTheBalanceStaysUntilPaid() {
        // A package with this name is registered, so the pay screen finds it installed.
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = "com.tencent.mm" })
        val c = Robolectric.buildActivity(MyCoinActivity::class.java).setup()
        val prv = c.get().findViewById<RecyclerView>(R.id.recharge_prv)
        val pay = c.get().findViewById<Button>(R.id.pay_btn)
        await { prv.childCount == 4 && c.get().findViewById<TextView>(R.id.coin_num_ptv).text == "建筑币：0个" }
        assertFalse(pay.isEnabled)
        // Rows need a choice before paying is possible; choosing the third row (index 2) sets the
        // pay button to the 98 price.
        prv.getChildAt(2).performClick()
        assertEquals("立即付款：98元", pay.text.toString())
        pay.performClick()
        val page = nextStart()
        assertEquals(WebViewAc::class.java.name, page.component!!.className)
        assertEquals("微信支付", page.getStringExtra("title"))
        val payId = page.getStringExtra("pay_id")
        assertEquals(base + "pay/" + payId, page.getStringExtra("url"))
        // Before the order is paid, the server reports its status as "0".
        assertEquals("0", post("payResult", "pay_id" to payId).getJSONObject("data").getJSONObject("result").getString("status"))

        server.markPaid(payId)
        // Pausing and resuming makes the screen load the balance again, which now includes the
        // paid 100 coins.
        c.pause().resume()
        await { c.get().findViewById<TextView>(R.id.coin_num_ptv).text == "建筑币：100个" }
        c.get().findViewById<Bar>(R.id.bar).menuLayout.performClick()
        assertEquals("充值记录", nextStart().getStringExtra("title"))
    }

    @Test fun cardUsedOnAChosenMajorAfterTheEmptyChoiceIsRefused() {
        // The server gives this user a card before the cards screen loads.
        server.grantCard(phone)
        val prv = Robolectric.buildActivity(CardsActivity::class.java).setup().get().findViewById<RecyclerView>(R.id.prv)
        await { "立即使用" in texts(prv) }
        prv.getChildAt(0).findViewById<View>(R.id.use_cv).performClick()
        await { dialogView(R.id.use_tv) != null }
        // Using the card before a course is chosen is refused with a toast, and the dialog stays
        // open.
        dialogView(R.id.use_tv)!!.performClick()
        assertEquals("请先选择卡券使用的课程", ShadowToast.getTextOfLatestToast())
        val majors = dialogView(R.id.prv) as RecyclerView
        await { majors.childCount > 0 }
        majors.getChildAt(0).performClick()
        dialogView(R.id.use_tv)!!.performClick()
        await { "已使用" in texts(prv) }
        // The server also records the card as used: the first card's status is "1".
        assertEquals("1", post("cardList", "page" to "1").getJSONObject("data").getJSONArray("result").getJSONObject(0).getString("status"))
    }

    @Test fun tasksAreSplitIntoNoviceAndDailyWithTheirState() {
        val ac = Robolectric.buildActivity(MyTaskActivity::class.java).setup().get()
        val novice = ac.findViewById<RecyclerView>(R.id.novice_prv)
        // Both lists must show three rows each before any row's text is read.
        await { novice.childCount == 3 && ac.findViewById<RecyclerView>(R.id.daily_prv).childCount == 3 }
        // The first novice row's texts, in view order, are the task, its reward and its done
        // state.
        assertEquals(listOf("完成注册", "奖励5建筑币", "已完成"), texts(novice.getChildAt(0)))
        // A width above zero shows that the title is laid out and not squeezed to nothing by the
        // other texts.
        assertTrue(novice.getChildAt(0).findViewById<View>(R.id.title_tv).width > 0)
        assertTrue("未完成" in texts(novice.getChildAt(1)))
    }

    @Test fun invitationShowsProgressAndShares() {
        val ac = Robolectric.buildActivity(InvitationActivity::class.java).setup().get()
        // The invited count is shown on a second line of the same TextView.
        await { ac.findViewById<TextView>(R.id.invitation_has_tv).text.toString() == "已邀请好友\n0人" }
        ac.findViewById<View>(R.id.invitation_btn).performClick()
        await { dialogView(R.id.wechat_cl) != null }
    }

    @Test fun feedbackRefusesAnEmptyMessageThenSends() {
        val c = Robolectric.buildActivity(FeedbackActivity::class.java).setup()
        // An empty message is refused at once with a toast; the screen stays open.
        c.get().findViewById<View>(R.id.submit_bt).performClick()
        assertEquals("请填写您的意见或建议", ShadowToast.getTextOfLatestToast())
        c.get().findViewById<EditText>(R.id.content_pet).setText("希望增加夜间模式")
        c.get().findViewById<View>(R.id.submit_bt).performClick()
        // Sending finishes the screen, and the thank-you toast is shown.
        await { c.get().isFinishing }
        assertEquals("感谢您反馈的建议！", ShadowToast.getTextOfLatestToast())
    }

    @Test fun commonQuestionsOpenAnArticleInPlace() {
        // Opened with `f` false, the same extra that the Me tab's FAQ entry passes.
        val ac = Robolectric.buildActivity(FAQActivity::class.java, Intent(app, FAQActivity::class.java).putExtra("f", false)).setup().get()
        val prv = ac.findViewById<RecyclerView>(R.id.prv)
        // Waits until the rows are real questions and none still shows the loading text.
        await { prv.childCount > 0 && texts(prv).none { it.contains("加载中") } }
        prv.getChildAt(0).performClick()
        val frame = ac.findViewById<View>(R.id.frame_layout)
        assertEquals(View.VISIBLE, frame.visibility)
        // The article opens in a WebView inside the same screen, and its URL carries the token.
        await { views(frame).filterIsInstance<WebView>().any { shadowOf(it).lastLoadedUrl?.contains("token=") == true } }
        // Calling `finish` while an article is open sets the article frame to GONE.
        ac.finish()
        assertEquals(View.GONE, frame.visibility)
    }

    @Test fun aboutFindsTheNewVersionAndDownloadsItForTheInstaller() {
        val ac = Robolectric.buildActivity(AboutActivity::class.java).setup().get()
        await { ac.findViewById<MenuBar>(R.id.version_mb).content == "发现新版本~" }
        assertEquals("400-000-0000", ac.findViewById<MenuBar>(R.id.services_tel_mb).content)
        ac.findViewById<View>(R.id.version_mb).performClick()
        await { dialogView(R.id.confirm_tv) != null }
        dialogView(R.id.confirm_tv)!!.performClick()
        // The service start is only recorded, so the next line builds and runs DownAPKService by
        // hand with that intent.
        val start = shadowOf(app).nextStartedService
        assertEquals(base + "files/wk.apk", start.getStringExtra("apk_url"))
        Robolectric.buildService(DownAPKService::class.java, start).create().startCommand(0, 1)
        val install = nextStart()
        assertEquals("application/vnd.android.package-archive", install.type)
        // The installer gets the file as a content URI with the APK MIME type.
        assertEquals("content", install.data!!.scheme)
        await { dialogView(R.id.confirm_tv)?.visibility == View.VISIBLE }
        // When the download is done, the same confirm view becomes visible again with the
        // install-now text.
        assertEquals("立即安装", (dialogView(R.id.confirm_tv) as TextView).text.toString())
    }
}
