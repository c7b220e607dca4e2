/*
 * Reads a past attempt in ExamResultActivity: the counts, and a score ring coloured red for a
 * failed paper. Its question grid opens ExamActivity in review at the chosen question, and retake
 * starts the same paper. The second case submits a fresh simulation and shares its result to
 * WeChat. That reveals the red packet, credits coins to the user and uses up the share allowance,
 * yet a reopened shared attempt still offers the packet.
 */
package com.dramevia.wk.exam

import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import cn.sharesdk.framework.ShareSDK
import cn.sharesdk.wechat.friends.Wechat
import com.dramevia.wk.R
import com.dramevia.wk.view.ac.practice.ExamActivity
import com.dramevia.wk.view.ac.practice.ExamResultActivity
import com.dramevia.wk.view.cus.exam_vp.SuperViewPager
import com.github.lzyzsd.circleprogress.DonutProgress
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** Job 5: a past attempt's result (score ring, pass or fail, counts), its review and retake, and the red packet for sharing it. */
class ResultTest : ExamTestBase() {
    @Test
    fun pastAttemptReviewAndRetake() {
        signIn()
        // Questions 1 and 3 are right, 2 wrong and 4 blank, scored 2 of the paper's 5 points.
        val id = post("saveExam", "exam_id" to 1, "answer" to "{\"1\":\"A\",\"2\":\"B\",\"3\":\"AB\",\"4\":\"0\"}", "score" to 2, "type" to 1,
            "right_ids" to "1,3", "wrong_ids" to 2, "null_ids" to 4).getJSONObject("data").getString("id")
        val ac = launch(ExamResultActivity::class.java, "doExamId" to id)
        waitFor("the score") { ac.findViewById<TextView>(R.id.total_tv).text == "4" }
        // Two right of four questions gives the 50% rate, while total_tv shows the 4 questions.
        listOf(R.id.right_tv to "2", R.id.wrong_tv to "1", R.id.non_tv to "1", R.id.rate_tv to "50%").forEach { (v, t) -> assertEquals(t, ac.findViewById<TextView>(v).text) }
        ac.findViewById<DonutProgress>(R.id.progress).let {
            assertEquals(5, it.max)
            assertEquals("1 right + AB of ABC at 0.5 each, 40%: failed", 2f, it.progress, 0f)
            assertEquals(Color.RED, it.finishedStrokeColor)
        }
        (ac.findViewById<ViewGroup>(R.id.judge_prv)).getChildAt(0).performClick()
        val review = started()
        assertTrue(review.getBooleanExtra("lookAnswer", false))
        assertEquals(3, review.getIntExtra("p", 0))
        // The review intent is replayed by hand, since started() only records it.
        val exam = launch(ExamActivity::class.java, "lookAnswer" to true, "p" to 3)
        waitFor("the reviewed question") { exam.findViewById<SuperViewPager>(R.id.view_pager).currentItem == 3 }
        assertTrue(has("参考答案：正确"))
        tap(R.id.re_exam_tv)
        assertEquals("1", started().getStringExtra("examId"))
    }

    @Test
    fun sharingAFreshResultOpensTheRedPacket() {
        signIn()
        val exam = launch(ExamActivity::class.java, "examId" to "1", "examType" to false)
        tap("1150")
        waitFor("next question") { exam.findViewById<SuperViewPager>(R.id.view_pager).currentItem == 1 }
        tap(R.id.send_exam_cl)
        tap(R.id.send_exam_tv)
        val i = started()
        // The result screen is launched with every extra ExamActivity put on its intent.
        val ac = launch(ExamResultActivity::class.java, *i.extras!!.keySet().map { it to i.extras!!.get(it)!! }.toTypedArray())
        waitFor("the counts") { ac.findViewById<TextView>(R.id.non_tv).text == "3" }
        // One right answer out of four questions gives 25%.
        assertEquals("25%", ac.findViewById<TextView>(R.id.rate_tv).text)
        val wechat = ShareSDK.getPlatform(Wechat.NAME).shared
        val before = wechat.size
        tap("立即分享")
        tap(R.id.wechat_cl)
        waitFor("shared") { wechat.size == before + 1 }
        // A completed share reveals the red packet.
        assertEquals(View.VISIBLE, ac.findViewById<View>(R.id.red_packet_iv).visibility)
        tap(R.id.open_iv)
        waitFor("opened") { has("领取时间") }
        val coin = post("userInfo").getJSONObject("data").getJSONObject("result").getIntValue("coin")
        // The opened packet shows the same number of coins the server now holds for the user.
        assertTrue(coin > 0 && has("${coin}建筑币"))
        // After one red packet the server answers "no" to another share.
        assertEquals("no", post("canYouShare").getJSONObject("data").getString("result"))
        val again = launch(ExamResultActivity::class.java, "doExamId" to i.getStringExtra("userExamId")!!)
        // Reopened by its id, the shared attempt still shows the red packet.
        waitFor("a shared attempt offers its share again") { again.findViewById<View>(R.id.red_packet_iv).visibility == View.VISIBLE }
    }
}
