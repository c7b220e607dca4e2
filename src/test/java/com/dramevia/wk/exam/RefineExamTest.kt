/*
 * Checks the chapter drill in RefineExamActivity. Two seeded practice attempts give chapter and
 * section accuracy. The subject picker switches to an empty subject and back. A section's mode
 * dialog first offers a share to WeChat Moments, then, once the server reports the section bought,
 * shows its validity and starts practice on paper 6.
 */
package com.dramevia.wk.exam

import android.widget.TextView
import cn.sharesdk.framework.ShareSDK
import cn.sharesdk.wechat.moments.WechatMoments
import com.dramevia.wk.R
import com.dramevia.wk.view.ac.practice.ExamActivity
import com.dramevia.wk.view.ac.practice.RefineExamActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** Job 3: chapters and sections with their accuracy, the subject picker, and the mode dialog (share, or practise once open). */
class RefineExamTest : ExamTestBase() {
    @Test
    fun chapterDrill() {
        signIn()
        post("saveExam", "exam_id" to 6, "answer" to "{\"1\":\"A\",\"2\":\"B\"}", "score" to 1, "type" to 1, "right_ids" to 1, "wrong_ids" to 2)
        // Paper 5 has questions 1 and 3 right of three, and paper 6 has question 1 right of two.
        post("saveExam", "exam_id" to 5, "answer" to "{\"1\":\"A\",\"2\":\"B\",\"3\":\"AB\"}", "score" to 3, "type" to 1, "right_ids" to "1,3", "wrong_ids" to 2)
        val ac = launch(RefineExamActivity::class.java)
        val chapter = row("第一章 资金时间价值")
        assertEquals("2/3", chapter.findViewById<TextView>(R.id.num_tv).text)
        // 2/3 is 0.666, shown as 66% with the fraction dropped.
        assertEquals("正确率66%", chapter.findViewById<TextView>(R.id.rate_tv).text)
        tap(R.id.course_ly)
        tap("建设工程项目管理")
        // Subject 102 has no chapters, so the empty-list text shows.
        waitFor("no chapters of 102") { has("章节精炼试卷为空!!") }
        tap(R.id.course_ly)
        tap("建设工程经济")
        settle()
        // After switching back, subject1_tv's tag carries the selected subject id 101.
        assertEquals("101", ac.findViewById<TextView>(R.id.subject1_tv).tag)
        tap("第一章 资金时间价值")
        val section = row("1.1 利息的计算")
        // Section 1.1 is paper 6: one right of two gives 50%.
        assertEquals("正确率50%", section.findViewById<TextView>(R.id.rate_tv).text)
        val moments = ShareSDK.getPlatform(WechatMoments.NAME).shared
        val before = moments.size
        tapIn(section, R.id.edit_iv)
        tap("分享")
        waitFor("shared") { moments.size == before + 1 }
        waitFor("the share reported") {
            // Polls examineIndexNew for course 101 and kind 3 until the shared section is reported
            // bought.
            post("examineIndexNew", "major" to 1, "course" to 101, "kind" to 3).getJSONObject("data").getJSONArray("result").getJSONObject(0).getString("if_buy") == "1"
        }
        pause(ac)
        settle()
        tap("第一章 资金时间价值")
        tapIn(row("1.1 利息的计算"), R.id.edit_iv)
        // A bought section's dialog shows its validity date and a 练习 button in place of the share.
        waitFor("validity") { has("题库有效期至：") }
        tap("练习")
        started().let {
            assertEquals(ExamActivity::class.java.name, it.component!!.className)
            assertEquals("6", it.getStringExtra("examId"))
            assertTrue(it.getBooleanExtra("examType", false))
        }
    }
}
