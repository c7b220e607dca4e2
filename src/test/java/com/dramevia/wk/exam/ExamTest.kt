/*
 * Takes paper 1 in ExamActivity in its two modes, examType false for simulation and true for
 * practice. It checks the counts, scores and stored attempts that submitting leaves behind. Stored
 * attempts are read back by posting userExam, so the type passed to attempts must match the mode
 * of the run. Further cases cover giving up with nothing answered, leaving while the analysis
 * opens, loading with the server stopped, and a paper that is not open.
 */
package com.dramevia.wk.exam

import android.graphics.drawable.ColorDrawable
import android.support.v4.graphics.ColorUtils
import android.view.ViewGroup
import android.widget.TextView
import com.dramevia.wk.R
import com.dramevia.wk.view.ac.practice.ExamActivity
import com.dramevia.wk.view.ac.practice.ExamResultActivity
import com.dramevia.wk.view.cus.ExamImgRv
import com.dramevia.wk.view.cus.exam_vp.SuperViewPager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowToast
import win.zwping.plib.natives.utils.ResourceUtil

/** Job 4: taking a paper (paper 1: single A, single A, multiple ABC, true/false A; 5 points). */
class ExamTest : ExamTestBase() {
    /**
     * Type 0 reads simulation attempts and type 1 practice ones. Each test makes at most one
     * attempt per type, so index 0 is that attempt.
     */
    private fun attempts(type: Int) = post("userExam", "major" to 1, "type" to type).getJSONObject("data").getJSONArray("result")

    @Test
    fun simulationSubmittedWithUnansweredQuestions() {
        signIn()
        val ac = launch(ExamActivity::class.java, "examId" to "1", "examType" to false)
        waitFor("the question's image") { (view(R.id.title_rv) as? ExamImgRv)?.adapter?.itemCount == 1 }
        // In simulation a chosen option is not judged; the pager just moves on to question index
        // 1.
        tap("1150")
        waitFor("next question") { ac.findViewById<SuperViewPager>(R.id.view_pager).currentItem == 1 }
        waitFor("the timer") { has("00:02") }
        tap(R.id.send_exam_cl)
        // One of four questions answered leaves 3 unanswered, which the confirmation text reports.
        waitFor("unanswered count") { has("您还有 3 道题未做，是否交卷 ?") }
        tap(R.id.send_exam_tv)
        val i = started()
        assertEquals(ExamResultActivity::class.java.name, i.component!!.className)
        // totalScore is the paper's full 5 points. The stored score is 1 because the single answer
        // given, on question 1, is the right one.
        assertEquals(5, i.getIntExtra("totalScore", 0))
        val saved = attempts(0).getJSONObject(0)
        assertEquals(i.getStringExtra("userExamId"), saved.getString("id"))
        assertEquals(1f, saved.getFloatValue("score"))
        assertTrue(ac.isFinishing)
    }

    @Test
    fun practiceJudgesAtOnceAndScoresPartlyRightMultipleChoice() {
        signIn()
        val ac = launch(ExamActivity::class.java, "examId" to "1", "examType" to true)
        tap("1157.63")
        // Practice judges the tapped option at once: reference A against chosen B. The pager stays
        // on question 0 instead of advancing.
        waitFor("the analysis") { has("参考答案：A") && has("选择答案：B") }
        assertEquals(0, ac.findViewById<SuperViewPager>(R.id.view_pager).currentItem)
        tap(R.id.answer_sheet_cl)
        // The answer sheet counts 1 wrong and 3 not done.
        assertEquals("1", (view(R.id.no_tv) as TextView).text)
        assertEquals("3", (view(R.id.non_tv) as TextView).text)
        (view(R.id.multi_prv) as ViewGroup).getChildAt(0).performClick()
        waitFor("the multiple choice") { ac.findViewById<SuperViewPager>(R.id.view_pager).currentItem == 2 }
        tap("资金数额")
        tap("利率")
        tap("提交答案")
        // The reference ABC shows only after 提交答案, since a multiple choice is judged on submit
        // rather than on each tap.
        waitFor("judged") { has("参考答案：ABC") }
        tap(R.id.setting_cl)
        tap("夜间模式")
        waitFor("night") { (ac.findViewById<android.view.View>(R.id.root_layout).background as ColorDrawable).color == ResourceUtil.getColor(R.color.exam_bg1) }
        // Beyond matching the night background colour, the question text must keep a contrast
        // ratio above 3 against it.
        assertTrue("the question reads on the night colour", ColorUtils.calculateContrast((view(R.id.title_tv) as TextView).currentTextColor, ResourceUtil.getColor(R.color.exam_bg1)) > 3)
        tap(R.id.send_exam_cl)
        // Questions 1 and 3 are answered, so 2 of 4 remain.
        waitFor("unanswered count") { has("您还有 2 道题未做，是否交卷 ?") }
        tap(R.id.send_exam_tv)
        waitFor("saved") { !attempts(1).isEmpty() }
        attempts(1).getJSONObject(0).let {
            assertEquals("partly right (AC of ABC): 2 options × 0.5", 1f, it.getFloatValue("score"))
        }
        // right_ids holds only question 3. The partly right multiple choice counts as right, and
        // question 1 was answered wrong.
        assertEquals("3", post("examDoDtl", "user_exam_id" to attempts(1).getJSONObject(0).getString("id")).getJSONObject("data").getJSONObject("result").getString("right_ids"))
    }

    @Test
    fun submittingWithNothingAnsweredGivesUp() {
        signIn()
        val ac = launch(ExamActivity::class.java, "examId" to "1", "examType" to false)
        tap(R.id.send_exam_cl)
        assertEquals("放弃考试", ShadowToast.getTextOfLatestToast())
        assertTrue(ac.isFinishing)
        // Giving up with nothing answered saves no attempt at all.
        assertTrue(attempts(0).isEmpty())
    }

    @Test
    fun leavingWhileTheAnalysisOpensOrWithoutTheServer() {
        signIn()
        launch(ExamActivity::class.java, "examId" to "1", "examType" to true)
        tap(R.id.parsing_cl)
        launched.last().pause().stop().destroy()
        // Idling lets the analysis' posted scroll run after the activity is gone.
        idle(500) // the analysis' scroll finds no page
        // With the server stopped the load fails and ExamActivity must finish itself. The finally
        // block restarts the server on 8077 even when the wait fails, so later tests still reach
        // it.
        server.stop()
        try {
            val ac = launch(ExamActivity::class.java, "examId" to "1", "examType" to true)
            waitFor("closed") { ac.isFinishing }
        } finally {
            server = backend.BackendServer.start(8077)
        }
    }

    @Test
    fun paperNotOpenIsRefused() {
        signIn()
        // Paper 2 is not open for this user, so practice is refused with a toast and the activity
        // finishes.
        val ac = launch(ExamActivity::class.java, "examId" to "2", "examType" to true)
        waitFor("refused") { ac.isFinishing }
        assertEquals("该试卷暂未开通，请购买或分享后练习", ShadowToast.getTextOfLatestToast())
    }
}
