/*
 * Drives the exam tab, hosted the way the main screen hosts it, and checks three things: which
 * activity and extras each entry label launches, how the year filter narrows the paper list, and
 * that a visitor meets the sign-in prompt. Every step goes through ExamTestBase's helpers. launch
 * builds the activity, and waitFor polls until a condition holds. tap clicks the topmost matching
 * view and idles the main looper, and started pops the next intent Robolectric recorded.
 */
package com.dramevia.wk.exam

import android.content.Intent
import android.widget.TextView
import com.dramevia.wk.R
import com.dramevia.wk.base.BaseAc
import com.dramevia.wk.view.ac.main.BibleActivity
import com.dramevia.wk.view.ac.main.ChapterWeightActivity
import com.dramevia.wk.view.ac.main.ExamOutlineActivity
import com.dramevia.wk.view.ac.practice.ExamRecordActivity
import com.dramevia.wk.view.ac.practice.PracticeSecondActivity
import com.dramevia.wk.view.ac.practice.RefineExamActivity
import com.dramevia.wk.view.fm.main.PracticeFm
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import win.zwping.plib.basis.mvp.BasePresenter
import win.zwping.plib.basis.mvp.BaseView
import win.zwping.plib.natives.utils.FragmentUtil

/** Job 1: the exam tab and the papers of one kind by year. */
class ExamTabTest : ExamTestBase() {
    /** MainActivity's tab container, holding the exam tab as MainActivity adds it. */
    class Host : BaseAc<BaseView, BasePresenter<BaseView>>() {
        override fun initIntentParameter(intent: Intent?) {}
        override fun bindLayout() = R.layout.activity_main
        /**
         * Adding the tab in initView means it exists as soon as launch creates the host. The other
         * overrides stay empty because the host needs no extras or data of its own.
         */
        override fun initView() = FragmentUtil.add(supportFragmentManager, PracticeFm(), R.id.main_frame_layout, false)
        override fun doBusiness() {}
    }

    @Test
    fun examTabListsPapersAndOpensItsScreens() {
        signIn()
        launch(Host::class.java)
        waitFor("paper list") { has("2024年一建《建设工程经济》真题") }
        val screens = listOf("章节精炼" to RefineExamActivity::class.java, "历年真题" to PracticeSecondActivity::class.java,
            "按年份查看" to PracticeSecondActivity::class.java, "必看宝典" to BibleActivity::class.java, "章节权重" to ChapterWeightActivity::class.java,
            "考试大纲" to ExamOutlineActivity::class.java, "做题记录" to ExamRecordActivity::class.java, "错题本" to ExamRecordActivity::class.java)
        val kinds = mutableListOf<String?>()
        for ((label, cls) in screens) {
            tap(label)
            // started() pops recorded intents one at a time, so each tap must be checked before
            // the next one. Otherwise labels and intents would fall out of step.
            val i = started()
            assertEquals(label, cls.name, i.component!!.className)
            // An entry passes its kind either as the string extra kindId or as the int extra p,
            // and -9 marks an intent carrying neither. So 章节精炼 yields "-9", 历年真题 yields "1" and
            // 做题记录 yields p 0 as "0".
            kinds += i.getStringExtra("kindId") ?: i.getIntExtra("p", -9).toString()
        }
        assertEquals(listOf("-9", "1", "-1", "-9", "-9", "-9", "0", "2"), kinds)
    }

    @Test
    fun yearFilterShowsThePapersOfThatYear() {
        val ac = launch(PracticeSecondActivity::class.java, "kindId" to "1", "title" to "历年真题")
        waitFor("both years") { has("2024年一建《建设工程经济》真题") && has("2023年一建《建设工程经济》真题") }
        assertFalse(has("模拟试卷"))
        // time_ly opens the year picker. Picking 2023 must drop every 2024 paper and write the
        // year into time_tv.
        tap(R.id.time_ly)
        tap("2023")
        waitFor("2023 only") { !has("2024年一建") && has("2023年一建《建设工程经济》真题") }
        assertEquals("2023", ac.findViewById<TextView>(R.id.time_tv).text.toString())
    }

    @Test
    fun visitorIsAskedToSignIn() {
        // No signIn here, so the tab runs as a visitor.
        launch(Host::class.java)
        waitFor("paper list") { has("2024年一建《建设工程经济》真题") }
        tap("做题记录")
        assertTrue(has("当前功能需要登录才可访问"))
        // Dismissing the first prompt makes the second assertion see a prompt raised by the
        // paper's start button, not the one left over from the records entry.
        tap("取消")
        tapIn(row("2024年一建《建设工程经济》真题"), R.id.look_tv)
        assertTrue(has("当前功能需要登录才可访问"))
        // Neither tap may have started any activity while signed out.
        assertNull(shadowOf(app).nextStartedActivity)
    }
}
