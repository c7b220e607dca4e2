/*
 * Seeds two attempts through saveExam, a practice one on paper 1 and a simulation one on paper 3,
 * then walks ExamRecordActivity's three tabs. The practice row opens ExamResultActivity for the
 * saved id, and the second tab lists the simulated attempt. The wrong tab's redo intent is
 * replayed into ExamActivity. Removing wrong questions there rewrites the server's wrong_ids, and
 * removing the last one closes the paper.
 */
package com.dramevia.wk.exam

import android.support.design.widget.TabLayout
import com.dramevia.wk.R
import com.dramevia.wk.view.ac.practice.ExamActivity
import com.dramevia.wk.view.ac.practice.ExamRecordActivity
import com.dramevia.wk.view.ac.practice.ExamResultActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** Job 6: my attempts lead to their result; a wrong question is redone and removed from the wrong list. */
class RecordsTest : ExamTestBase() {
    @Test
    fun attemptsAndWrongQuestions() {
        signIn()
        // Question 1 is right, 2 and 3 are wrong, 4 is blank, for a score of 1. The returned id
        // ties this attempt to every later intent.
        val id = post("saveExam", "exam_id" to 1, "answer" to "{\"1\":\"A\",\"2\":\"B\",\"3\":\"A\",\"4\":\"0\"}", "score" to 1, "type" to 1,
            "right_ids" to 1, "wrong_ids" to "2,3", "null_ids" to 4).getJSONObject("data").getString("id")
        post("saveExam", "exam_id" to 3, "answer" to "{\"1\":\"A\"}", "score" to 1, "type" to 0, "right_ids" to 1)
        val records = launch(ExamRecordActivity::class.java, "p" to 0)
        tapIn(row("2024年一建《建设工程经济》真题"), R.id.look_tv)
        started().let {
            assertEquals(ExamResultActivity::class.java.name, it.component!!.className)
            assertEquals(id, it.getStringExtra("doExamId"))
        }
        records.findViewById<TabLayout>(R.id.tab_layout).getTabAt(1)!!.select()
        waitFor("the simulated attempt") { has("一建《建设工程经济》模拟试卷（一）") }
        records.findViewById<TabLayout>(R.id.tab_layout).getTabAt(2)!!.select()
        val wrong = row("答错题目：2道")
        assertEquals("错题重练", wrong.findViewById<android.widget.TextView>(R.id.look_tv).text)
        tapIn(wrong, R.id.look_tv)
        val redo = started()
        assertEquals(id, redo.getStringExtra("wrongExamId"))
        // started() only records the intent, so ExamActivity is launched by hand with every extra
        // copied across.
        val exam = launch(ExamActivity::class.java, *redo.extras!!.keySet().map { it to redo.extras!!.get(it)!! }.toTypedArray())
        // Questions 2 and 3 are paged 1/2 and 2/2, and question 2 shows its stored answer B.
        waitFor("the wrong questions") { has("1/2") && has("2/2") && has("选择答案：B") }
        tap(R.id.del_wrong_cl)
        waitFor("removed") { has("1/1") && !has("2/2") }
        // Removing question 2 leaves wrong_ids "3" on the server.
        assertEquals("3", post("userExamWrong", "major" to 1).getJSONObject("data").getJSONArray("result").getJSONObject(0).getString("wrong_ids"))
        assertFalse(exam.isFinishing)
        pause(records)
        // Pausing and resuming the records screen reloads the wrong tab, now counting 1.
        waitFor("the wrong list reloaded") { has("答错题目：1道") }
        tap(R.id.del_wrong_cl)
        assertTrue("the last wrong question removed closes the paper", exam.isFinishing)
    }
}
