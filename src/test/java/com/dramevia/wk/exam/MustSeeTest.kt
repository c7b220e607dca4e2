/*
 * Walks the three study-material screens. BibleActivity's guides are switched by subject.
 * ChapterWeightActivity and ExamOutlineActivity are each refreshed before their first load has
 * answered. opens taps an item and checks that the next started intent targets WebViewAc with a
 * url holding the page number and the signed-in token. It returns that intent so each caller can
 * check its own extras.
 */
package com.dramevia.wk.exam

import com.dramevia.wk.R
import com.dramevia.wk.view.ac.WebViewAc
import com.dramevia.wk.view.ac.main.BibleActivity
import com.dramevia.wk.view.ac.main.ChapterWeightActivity
import com.dramevia.wk.view.ac.main.ExamOutlineActivity
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric

/** Job 7: study guides by subject, chapter weights and the exam outline, each item opening its web page. */
class MustSeeTest : ExamTestBase() {
    private fun opens(title: String, page: String): android.content.Intent {
        tap(title)
        return started().also {
            assertEquals(WebViewAc::class.java.name, it.component!!.className)
            assertTrue(it.getStringExtra("url")!!.contains("/page/$page?token=$token"))
        }
    }

    private fun <A : android.app.Activity> refreshedEarly(cls: Class<A>): A {
        // autoRefresh runs between create and start, so a refresh is already pending when the
        // screen's own first load begins. Adding the controller to launched lets finishAll destroy
        // it after the test.
        val controller = Robolectric.buildActivity(cls).create().also { launched += it }
        controller.get().findViewById<SmartRefreshLayout>(R.id.refresh_layout).autoRefresh()
        return controller.start().postCreate(null).resume().visible().get()
    }

    @Test
    fun guidesWeightsAndOutline() {
        signIn()
        launch(BibleActivity::class.java)
        waitFor("the first subject's guides") { has("一建经济备考宝典") }
        tap(R.id.bar)
        // The subject picker offers no 全部科目 entry.
        assertFalse(has("全部科目"))
        tap("建设工程项目管理")
        waitFor("the other subject's guides") { has("一建项目管理备考宝典") && !has("一建经济备考宝典") }
        assertTrue(opens("一建项目管理备考宝典", "11").getBooleanExtra("file", false))
        // each list pulled to refresh again before the first answer came shows one page, not two
        val weights = refreshedEarly(ChapterWeightActivity::class.java)
        waitFor("the chapter weights") { has("建设工程项目管理章节权重") }
        settle()
        // After settle both answers have arrived. A list equal to itself with duplicates by
        // article_id removed shows that no page was appended twice.
        assertEquals(weights.adapter.data.distinctBy { it.article_id }, weights.adapter.data)
        assertEquals("章节权重", opens("建设工程项目管理章节权重", "6").getStringExtra("title"))
        val outline = refreshedEarly(ExamOutlineActivity::class.java)
        waitFor("only major 1's outline") { has("一建《建设工程经济》考试大纲") && !has("二建《施工管理》考试大纲") }
        settle()
        // Exactly one outline is listed: major 1's, with the 二建 outline left out.
        assertEquals(1, outline.adapter.data.size)
        opens("一建《建设工程经济》考试大纲", "7").let {
            assertEquals("考试大纲", it.getStringExtra("title"))
            assertTrue(it.getBooleanExtra("needShare", false))
        }
    }
}
