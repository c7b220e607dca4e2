/*
 * Covers kind 1's paper list in PracticeSecondActivity. An unbought paper's start button opens a
 * buy-or-share dialog, and buying leads to OpenCourseActivity for major 1. Sharing to WeChat
 * Moments makes the server mark the paper bought, so after a reload the same button offers
 * practice or simulation. A second case destroys the list while a refresh is pending and checks
 * that no data-error toast follows. start taps look_tv in the row found by its title.
 */
package com.dramevia.wk.exam

import cn.sharesdk.framework.ShareSDK
import cn.sharesdk.wechat.moments.WechatMoments
import com.dramevia.wk.R
import com.dramevia.wk.view.ac.course.OpenCourseActivity
import com.dramevia.wk.view.ac.practice.ExamActivity
import com.dramevia.wk.view.ac.practice.PracticeSecondActivity
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Test

/** Job 2: an unbought paper is bought or shared to Moments (open for a day); an open one starts practice or simulation. */
class PaperListTest : ExamTestBase() {
    private fun start(title: String) = tapIn(row(title), R.id.look_tv)

    @Test
    fun sharedPaperOpensForADay() {
        signIn()
        // The size is read before the share so the later wait counts exactly one new share.
        val moments = ShareSDK.getPlatform(WechatMoments.NAME).shared
        val before = moments.size
        val ac = launch(PracticeSecondActivity::class.java, "kindId" to "1", "title" to "历年真题")
        start("2023年一建《建设工程经济》真题")
        assertFalse(has("一建《建设工程经济》模拟试卷（一）")) // a paper of another kind
        // The dialog is found through the root view holding its prompt. Its practice button reads
        // 分享 while the paper is unbought.
        assertEquals("分享", (text("分享至朋友圈24小时内免费考试练题")!!.rootView.findViewById<android.widget.TextView>(R.id.practice_tv)).text)
        tap("购买")
        started().let {
            assertEquals(OpenCourseActivity::class.java.name, it.component!!.className)
            assertEquals("1", it.getStringExtra("major_id"))
        }
        start("2023年一建《建设工程经济》真题")
        tap("分享")
        waitFor("shared to Moments") { moments.size == before + 1 }
        assertEquals("建筑网课题库", moments.last().title)
        // Polls examineIndex for kind 1 and year 2023 until the server reports the shared paper as
        // bought.
        waitFor("the share reported") {
            post("examineIndex", "major" to 1, "kind" to 1, "year" to 2023).getJSONObject("data").getJSONArray("result").getJSONObject(0).getString("if_buy") == "1"
        }
        // Pausing and resuming the list makes it reload. settle and the loaded-all text wait for
        // the new answer.
        pause(ac)
        settle()
        waitFor("reloaded") { has("试卷已全部加载") }
        start("2023年一建《建设工程经济》真题")
        assertFalse(has("分享至朋友圈"))
        tap("模拟")
        started().let {
            assertEquals(ExamActivity::class.java.name, it.component!!.className)
            assertEquals("2", it.getStringExtra("examId"))
            // Choosing 模拟 starts paper 2 with examType false, the simulation mode.
            assertEquals(false, it.getBooleanExtra("examType", true))
        }
    }

    @Test
    fun leavingBeforeTheListAnswers() {
        signIn()
        launch(PracticeSecondActivity::class.java, "kindId" to "1", "title" to "历年真题")
        waitFor("the list") { has("试卷已全部加载") }
        (view(R.id.refresh_layout) as SmartRefreshLayout).autoRefresh()
        launched.last().pause().stop().destroy()
        settle()
        // The answer arrives after the page is destroyed and must not surface the data-error
        // toast.
        assertNotEquals("the answer finds no page to fill, and says nothing of it", "数据错误，请重试！", toast())
    }
}
