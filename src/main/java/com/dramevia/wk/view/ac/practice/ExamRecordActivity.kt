/*
 * Shows three tabs in a view pager: two DoExamFm pages, whose type is the tab's own title, and a
 * WrongTopicFm page for the third. The pager opens on the index passed in extra p.
 */
package com.dramevia.wk.view.ac.practice

import android.content.Intent
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentPagerAdapter
import com.dramevia.wk.R
import com.dramevia.wk.base.BaseAc
import com.dramevia.wk.view.fm.exam.DoExamFm
import com.dramevia.wk.view.fm.exam.WrongTopicFm
import kotlinx.android.synthetic.main.activity_exam_record.*
import win.zwping.plib.basis.mvp.BasePresenter
import win.zwping.plib.basis.mvp.BaseView

/** 做题记录：练习与模拟的答卷，以及错题本；extra "p" 选中的页 */
class ExamRecordActivity : BaseAc<BaseView, BasePresenter<BaseView>>() {
    private val tabs = listOf("练习记录", "模拟记录", "错题本")
    private var p = 0

    override fun initIntentParameter(intent: Intent?) {
        // Defaults to 0, the first tab, when the intent or extra is absent.
        p = intent?.getIntExtra("p", 0) ?: 0
    }

    override fun bindLayout(): Int = R.layout.activity_exam_record

    override fun initView() {
        imBar.statusBarDarkFont(true)?.fitsSystemWindows(true)?.statusBarColor(R.color.m_status_c)?.init()
        view_pager.adapter = object : FragmentPagerAdapter(supportFragmentManager) {
            // Index 2 gets WrongTopicFm, and indexes 0 and 1 get a DoExamFm whose type is tabs[i].
            // The first two titles are therefore also the type values those pages receive.
            override fun getItem(i: Int): Fragment = if (i == 2) WrongTopicFm() else DoExamFm().apply { type = tabs[i] }
            override fun getCount() = tabs.size
            override fun getPageTitle(i: Int) = tabs[i]
        }
        // Tab labels come from getPageTitle, so the labels and pages both follow the tabs list.
        tab_layout.setupWithViewPager(view_pager)
        // Set after the adapter and the tab link, so the tab strip shows the starting page as
        // selected.
        view_pager.currentItem = p
    }

    override fun doBusiness() {
    }
}
