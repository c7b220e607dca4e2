/*
 * The practice tab. Its entry texts open the refine, paper-category, guide, chapter-weight,
 * outline, record and wrong-topic screens. A CommPracticeFm listing all papers is added into
 * frame_layout. The record and wrong-topic entries need a signed-in user and pass their tab index
 * as "p". On each lazy resume the status bar is restyled and the embedded list is told to resume.
 */
package com.dramevia.wk.view.fm.main

import com.dramevia.wk.R
import com.dramevia.wk.WkHelper
import com.dramevia.wk.base.BaseFragment as BaseFm
import com.dramevia.wk.view.ac.main.BibleActivity
import com.dramevia.wk.view.ac.main.ChapterWeightActivity
import com.dramevia.wk.view.ac.main.ExamOutlineActivity
import com.dramevia.wk.view.ac.practice.ExamRecordActivity
import com.dramevia.wk.view.ac.practice.PracticeSecondActivity
import com.dramevia.wk.view.ac.practice.RefineExamActivity
import com.dramevia.wk.view.fm.comm.CommPracticeFm
import kotlinx.android.synthetic.main.fm_practice.*
import win.zwping.plib.basis.mvp.BasePresenter
import win.zwping.plib.basis.mvp.BaseView
import win.zwping.plib.natives.comm.Bean
import win.zwping.plib.natives.utils.ActivityUtil
import win.zwping.plib.natives.utils.EnUtil
import win.zwping.plib.natives.utils.FragmentUtil

/** 考试：章节精炼、试卷分类、必看、做题记录与错题，下方为全部试卷 */
class PracticeFm : BaseFm<BaseView, BasePresenter<BaseView>>() {
    private var practiceFm: CommPracticeFm? = null

    override fun bindLayout(): Int = R.layout.fm_practice

    override fun initView() {
        refine_tv.setOnClickListener { ActivityUtil.startActivity(RefineExamActivity::class.java) }
        kind1_tv.setOnClickListener { second("1", "历年真题") }
        kind2_tv.setOnClickListener { second("2", "模拟试卷") }
        // kindId "-1" with the title 全部试卷 is the all-papers case of the second-level screen; "1"
        // and "2" pick the two categories above.
        more_tv.setOnClickListener { second("-1", "全部试卷") }
        bible_tv.setOnClickListener { ActivityUtil.startActivity(BibleActivity::class.java) }
        weight_tv.setOnClickListener { ActivityUtil.startActivity(ChapterWeightActivity::class.java) }
        outline_tv.setOnClickListener { ActivityUtil.startActivity(ExamOutlineActivity::class.java) }
        record_tv.setOnClickListener { record(0) }
        wrong_topic_tv.setOnClickListener { record(2) }
        // The reference is kept so onResumeLazy can call resume on it; until initView runs it is
        // null and that call is skipped.
        practiceFm = CommPracticeFm().setParams(null, null, null)
        FragmentUtil.add(childFragmentManager, practiceFm!!, R.id.frame_layout, false)
    }

    override fun doBusiness() {
    }

    private fun second(kindId: String, title: String) =
            ActivityUtil.startActivity(EnUtil.covBundle(Bean("kindId", kindId), Bean("title", title)), PracticeSecondActivity::class.java)

    private fun record(p: Int) {
        // p is 0 for the exam records and 2 for the wrong topics; without a login nothing opens.
        if (WkHelper.checkLogin()) ActivityUtil.startActivity(EnUtil.covBundle(Bean("p", p)), ExamRecordActivity::class.java)
    }

    override fun onResumeLazy() {
        super.onResumeLazy()
        imBar.fitsSystemWindows(true)?.statusBarColor(R.color.m_status_c)?.statusBarDarkFont(true)?.init()
        // 分享或购买后回到本页时刷新试卷
        practiceFm?.resume()
    }
}
