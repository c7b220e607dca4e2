/*
 * Shows the user's cache screen as a two-tab pager whose pages are the two CacheFirstFm instances
 * built in initView, one constructed with true and one with false. The title bar's menu text
 * doubles as the edit state: "编辑" means idle and "全选" means editing. Menu clicks, back presses and
 * page switches all read or reset that state through the fragment on the current page. A label
 * also reports total and free storage.
 */
package com.dramevia.wk.view.ac.user

import android.content.Intent
import android.graphics.Color
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentStatePagerAdapter
import android.view.View
import com.dramevia.wk.R
import com.dramevia.wk.base.BaseAc
import com.dramevia.wk.WkHelper
import com.dramevia.wk.view.fm.me.CacheFirstFm
import kotlinx.android.synthetic.main.activity_my_cache.*
import win.zwping.plib.basis.mvp.BasePresenter
import win.zwping.plib.basis.mvp.BaseView
import win.zwping.plib.natives.review.lis.OnPageChangeListener
import win.zwping.plib.natives.utils.ConversionUtil
import win.zwping.plib.natives.utils.EmptyUtil
import win.zwping.plib.natives.utils.SDCardUtil

class MyCacheActivity : BaseAc<BaseView, BasePresenter<BaseView>>() {

    /**
     * Index order pairs with fms, so "已缓存" is the page built with CacheFirstFm(true); its size is
     * also the page count.
     */
    val tabs = listOf("已缓存", "正在缓存")

    var fms: MutableList<CacheFirstFm>? = null

    /**
     * The fragment on the current page; it forces fms non-null, so it works only after initView
     * has filled the list.
     */
    private val fm get() = fms!![view_pager.currentItem]

    fun getBar() = bar

    // 删除按钮显示时退出编辑状态并返回false，否则返回true
    private fun hideEt(): Boolean {
        if (!(fm.delBtn?.visibility == View.VISIBLE)) return true
        fm.hideEt()
        bar?.menuTv?.text = "编辑"
        return false
    }

    override fun doBusiness() {
        view_pager?.adapter = Adapter(supportFragmentManager)
        // 设置TabLayout
        tab_layout?.setupWithViewPager(view_pager)
        // 设置Vpager监听
        view_pager?.addOnPageChangeListener(object : OnPageChangeListener {
            // Switching pages takes every fragment out of edit mode, so the label, reset to "编辑",
            // matches whichever page is now shown.
            override fun onPageSelected(i: Int) {
                fms?.forEach {
                    it.hideEt()
                    bar?.menuTv?.text = "编辑"
                }
            }
        })
    }

    override fun initView() {
        imBar.statusBarDarkFont(true)?.statusBarColor(R.color.m_status_c)?.fitsSystemWindows(true)?.init()
        // Adapter.getItem reads this list by index, so it must be filled before the pager asks for
        // pages.
        fms = mutableListOf(CacheFirstFm(true), CacheFirstFm(false))
        bar?.setMenuListener(View.OnClickListener {
            // The label text is the only edit-state flag; if the current page has no data, the
            // click does nothing and the label stays "编辑".
            if (bar?.menuTv?.text == "编辑") {
                if (EmptyUtil.isNotEmpty(fm.adapter?.data)) {
                    bar?.menuTv?.text = "全选"
                    fm.editor()
                }
            } else
                fm.allSelect()
        })
        bar?.setReturnListener(View.OnClickListener { if (hideEt()) finish() })
        if (WkHelper.isStorageLow())
            cache_capacity_tv?.setBackgroundColor(Color.RED)
        // Builds "总空间" + total + "/剩余" + free, prefixed with "容量空间不足 " when storage is low.
        cache_capacity_tv?.text = (if (WkHelper.isStorageLow()) "容量空间不足 " else "") + "总空间" +
                ConversionUtil.byte2FitMemorySize(SDCardUtil.getTotalSize()) + "/剩余" +
                ConversionUtil.byte2FitMemorySize(SDCardUtil.getAvailableSize())
    }

    /**
     * A back press while the delete button shows only leaves edit mode; a second press closes the
     * screen.
     */
    override fun onBackPressed() {
        if (hideEt())
            super.onBackPressed()
    }

    override fun bindLayout(): Int {
        return R.layout.activity_my_cache
    }

    override fun initIntentParameter(intent: Intent?) {
    }

    inner class Adapter(manager: FragmentManager?) : FragmentStatePagerAdapter(manager) {

        override fun getCount(): Int {
            return tabs.size
        }

        override fun getItem(i: Int): CacheFirstFm {
            return fms!![i]
        }

        override fun getPageTitle(position: Int): String {
            return tabs[position]
        }
    }

}
