/*
 * Shows four OrderFm pages in one pager under matching tabs. The pager is set up in doBusiness,
 * after initView has styled the status bar.
 */
package com.dramevia.wk.view.ac.user

import android.content.Intent
import com.dramevia.wk.R
import com.dramevia.wk.base.BaseAc
import com.dramevia.wk.view.fm.course.OrderFm
import kotlinx.android.synthetic.main.activity_my_order.*
import win.zwping.plib.basis.mvp.BasePresenter
import win.zwping.plib.basis.mvp.BaseView

/**
 * 我的订单：按订单状态分页（全部、待支付、已支付、已取消）
 */
class MyOrderActivity : BaseAc<BaseView, BasePresenter<BaseView>>() {
    override fun bindLayout(): Int = R.layout.activity_my_order

    override fun initIntentParameter(intent: Intent?) {}

    override fun initView() {
        imBar.statusBarDarkFont(true)?.fitsSystemWindows(true)?.statusBarColor(R.color.m_status_c)?.init()
    }

    override fun doBusiness() {
        // The two lists pair up by index: "" with 全部, "0" with 待支付, "1" with 已支付 and "3" with 已取消.
        // A change to one list needs the same change at the same index in the other.
        view_pager.setAdapterFm(supportFragmentManager, listOf("", "0", "1", "3").map { OrderFm().setOrderType(it) }, tab_layout, listOf("全部", "待支付", "已支付", "已取消"))
    }
}
