/*
 * Hosts one CommPracticeFm that lists papers for kindId, filtered by the year shown in time_tv.
 * Tapping time_ly hands off to SelTimeClickListener. reload applies the current kind and year to
 * the fragment again and fetches its data. onResume refreshes the fragment when its isChangeUi
 * flag is set.
 */
package com.dramevia.wk.view.ac.practice

import android.content.Intent
import com.dramevia.wk.R
import com.dramevia.wk.base.BaseAc
import com.dramevia.wk.view.fm.comm.CommPracticeFm
import com.dramevia.wk.view.popup.SelTimePop
import kotlinx.android.synthetic.main.activity_practice_second.*
import win.zwping.plib.basis.mvp.BasePresenter
import win.zwping.plib.basis.mvp.BaseView
import win.zwping.plib.natives.utils.FragmentUtil

/** The papers of one kind (kindId "-1": of every kind), filtered by year. */
class PracticeSecondActivity : BaseAc<BaseView, BasePresenter<BaseView>>() {
    /**
     * The value "-1" is sent to the fragment as null, so no kind filter is applied.
     */
    var kindId: String? = null
    private var title: String? = null
    private val practiceFm = CommPracticeFm()

    override fun initIntentParameter(intent: Intent?) {
        kindId = intent?.getStringExtra("kindId")
        title = intent?.getStringExtra("title")
    }

    override fun bindLayout(): Int = R.layout.activity_practice_second

    override fun initView() {
        imBar.statusBarDarkFont(true)?.fitsSystemWindows(true)?.statusBarColor(R.color.m_status_c)?.init()
        bar.setTitle(title)
        // Starts at SelTimePop.ALL, which params turns into a null year.
        time_tv.text = SelTimePop.ALL
        time_ly.setOnClickListener(SelTimeClickListener(this))
        // params() runs before the fragment is added, so its first load already has the kind and
        // the ALL year.
        FragmentUtil.add(supportFragmentManager, params(), R.id.frame_layout, false)
    }

    override fun doBusiness() {
    }

    /**
     * Example: kindId "-1" with time_tv at ALL gives setParams(null, null, null), and kindId "5"
     * with a year shown gives "5" and that year's text.
     */
    private fun params() = practiceFm.setParams(null, if (kindId == "-1") null else kindId, time_tv.text.toString().takeUnless { it == SelTimePop.ALL })

    /**
     * getData(true) is called on what setParams returns, after the new kind and year have been
     * applied.
     */
    fun reload() = params().getData(true)

    override fun onResume() {
        super.onResume()
        // 分享或购买后返回时刷新试卷
        if (practiceFm.isChangeUi) practiceFm.resume()
    }
}
