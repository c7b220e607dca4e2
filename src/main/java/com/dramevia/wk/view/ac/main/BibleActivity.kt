/*
 * Lists study books for the user's chosen course, filtered by course direction. On start,
 * doBusiness takes the first selected direction, puts its name in the title and its id in the
 * title view's tag, then calls getData to load the books. That tag is the shared state: getData
 * sends it as the direction filter, and the bar opens the direction popup only while it is set.
 * Picking a direction in the popup goes through listener, which replaces the tag and text and
 * reloads. Tapping a book opens WebViewAc with the book's title and URL.
 */
package com.dramevia.wk.view.ac.main

import android.annotation.SuppressLint
import android.content.Intent

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dramevia.wk.AppConfig
import com.dramevia.wk.R
import com.dramevia.wk.WkHelper
import com.dramevia.wk.base.BaseAc
import com.dramevia.wk.http.RequestFactory
import com.dramevia.wk.model.bean.main.SelectCourseBean
import com.dramevia.wk.model.bean.must_see.BibleBean
import com.dramevia.wk.view.ac.WebViewAc
import com.dramevia.wk.view.cus.EmptyView
import com.dramevia.wk.view.popup.BiblePop

import kotlinx.android.synthetic.main.activity_bible.*

import razerdp.basepopup.BasePopupWindow

import win.zwping.plib.basis.mvp.BasePresenter
import win.zwping.plib.basis.mvp.BaseView
import win.zwping.plib.frame.review.PImageView
import win.zwping.plib.frame.utils.HawkUtil
import win.zwping.plib.natives.comm.Bean
import win.zwping.plib.natives.utils.ActivityUtil
import win.zwping.plib.natives.utils.AnimatorUtil
import win.zwping.plib.natives.utils.ConversionUtil
import win.zwping.plib.natives.utils.EmptyUtil
import win.zwping.plib.natives.utils.EnUtil

class BibleActivity : BaseAc<BaseView, BasePresenter<BaseView>>() {

    override fun initIntentParameter(intent: Intent?) {

    }

    override fun bindLayout(): Int {
        return R.layout.activity_bible
    }

    override fun initView() {
        imBar.statusBarDarkFont(true)
                ?.fitsSystemWindows(true)
                ?.statusBarColor(R.color.m_status_c)
                ?.init()

        bar.setOnClickListener {
            if (EmptyUtil.isNotEmpty(title_tv.tag)) {
                // The arrow turns to 180 degrees while the popup is open, and the dismiss listener
                // turns it back, so it always ends at its starting angle.
                AnimatorUtil.rotation(more_iv, 0f, 180f, 400)
                BiblePop(title_tv.tag.toString(), true, this)
                        .setOnClickListener(listener)
                        .setOnDismissListener(object : BasePopupWindow.OnDismissListener() {
                            override fun onDismiss() {
                                AnimatorUtil.rotation(more_iv, 180f, 0f, 200)
                            }
                        })
                        .showPopupWindow(it)
            }
        }

        // The adapter starts with no data, so the empty view and its loading text show until the
        // first response arrives.
        adapter = Adapter(null)
        prv.adapter = adapter
        emptyView = EmptyView(this).setEmptyTv("宝典获取中...")
        adapter.emptyView = emptyView
        // The title and URL come from the tapped row's data, and the URL passes through
        // WkHelper.buildUrlWithToken first.
        adapter.setOnItemClickListener { _, _, position ->
            ActivityUtil.startActivity(EnUtil.covBundle(Bean<String>("title", adapter.data[position].book_title),
                    Bean<String>("url", WkHelper.buildUrlWithToken((adapter.data[position].book_url))),
                    Bean<Boolean>("file", true)), WebViewAc::class.java)
        }
    }

    private fun getData() {
        // The list is cleared and the loading text restored before each request, so the previous
        // direction's books are not shown while the new ones load.
        emptyView.setEmptyTv("宝典获取中...")
        adapter.setNewData(null)
        RequestFactory(this, AppConfig.valuable)
                .createBuilder(BibleBean())
                .apply {
                    addParam("direction_id", title_tv.tag.toString())
                    addParam("profession_id", HawkUtil.getString("HAS_SELECT_COURSE_ID"))
                    setSuccessListener {
                        // The message switches to "no data" only on success, so an empty result
                        // shows that text instead of the loading one.
                        emptyView.setEmptyTv("该分类下无宝典数据")
                        adapter.setNewData(it.data)
                    }
                    setErrorListener {
                        // On failure the list stays cleared, so only the error message is visible.
                        emptyView.setEmptyTv("异常错误")
                    }
                    start()
                }
    }

    override fun doBusiness() {
        val directions = WkHelper.getSelectedCourseDirections()
        // With no directions the tag is never set, so no data loads and tapping the bar does
        // nothing.
        if (EmptyUtil.isNotEmpty(directions)) {
            title_tv.text = directions[0].direction_name
            title_tv.tag = directions[0].direction_id
            getData()
        } else showToastInfo("数据异常")
    }

    @SuppressLint("SetTextI18n")
    inner class Adapter(data: List<BibleBean.DataBean>?) : BaseQuickAdapter<BibleBean.DataBean, BaseViewHolder>(R.layout.item_bible, data) {
        override fun convert(holder: BaseViewHolder?, bean: BibleBean.DataBean?) {
            holder?.getView<PImageView>(R.id.img_piv)?.display(bean?.cover)
            holder?.setText(R.id.title_tv, bean?.book_title)
                    ?.setText(R.id.description_tv, bean?.summary)
                    ?.setText(R.id.page_view_tv, "已有" + ConversionUtil.covInteger(bean?.pageview) + "人看过")
        }
    }

    /**
     * The bar's click handler passes this handler to every popup it opens.
     */
    val listener = object : BiblePop.OnClickListener {
        override fun onClick(data: SelectCourseBean.DataBean.CourseDirectionBean) {
            title_tv.tag = data.direction_id
            title_tv.text = data.direction_name
            getData()
        }
    }

    /**
     * Both are assigned in initView, and getData relies on that having happened before it runs.
     */
    lateinit var emptyView: EmptyView
    lateinit var adapter: Adapter
}
