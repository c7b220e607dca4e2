/*
 * Shows a paged list of chapter-weight articles with pull-to-refresh and load-more, and opens a
 * tapped row in a web view. initView sets up the adapter, empty view and listeners, then
 * doBusiness loads the first page. Later pulls call getData with refresh true and scrolls call it
 * with false. The page number comes from how many rows the adapter already holds, and an empty or
 * short page stops further loading.
 */
package com.dramevia.wk.view.ac.main

import android.content.Intent
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dramevia.wk.AppConfig.ApiEndpoints
import com.dramevia.wk.R
import com.dramevia.wk.WkHelper
import com.dramevia.wk.base.BaseAc
import com.dramevia.wk.http.RequestFactory
import com.dramevia.wk.model.bean.must_see.ChapterWeightBean
import com.dramevia.wk.view.ac.WebViewAc
import com.dramevia.wk.view.cus.EmptyView
import kotlinx.android.synthetic.main.activity_chapter_weight.*
import win.zwping.plib.basis.mvp.BasePresenter
import win.zwping.plib.basis.mvp.BaseView
import win.zwping.plib.frame.utils.HawkUtil
import win.zwping.plib.frame.utils.okgo.lis.OnErrorListener
import win.zwping.plib.frame.utils.okgo.lis.OnStdSuccessListener
import win.zwping.plib.natives.comm.Bean
import win.zwping.plib.natives.utils.ActivityUtil
import win.zwping.plib.natives.utils.EmptyUtil
import win.zwping.plib.natives.utils.EnUtil

class ChapterWeightActivity : BaseAc<BaseView, BasePresenter<BaseView>>() {
    override fun initIntentParameter(intent: Intent?) {
    }

    override fun bindLayout(): Int = R.layout.activity_chapter_weight
    lateinit var adapter: Adapter
    lateinit var emptyView: EmptyView
    override fun initView() {
        imBar.statusBarDarkFont(true)?.fitsSystemWindows(true)?.statusBarColor(R.color.m_status_c)?.init()
        adapter = Adapter(null)
        prv.adapter = adapter
        emptyView = EmptyView(this).setEmptyTv("章节权重数据加载中...")
        adapter.emptyView = emptyView
        // The lambda's own adapter parameter hides the field, so the row is read through the
        // activity's adapter. The row's url and article_id are joined and passed to
        // buildUrlWithToken.
        adapter.setOnItemClickListener { adapter, view, position ->
            ActivityUtil.startActivity(EnUtil.covBundle(Bean("title", "章节权重"), Bean("url", WkHelper.buildUrlWithToken(this@ChapterWeightActivity.adapter.data.get(position).url + this@ChapterWeightActivity.adapter.data.get(position).article_id)),Bean("needShare", true)), WebViewAc::class.java)
        }
        refresh_layout?.setOnRefreshListener {
            getData(true)
        }
        prv?.setOnLoadMoreListener(2) {
            getData(false)
        }
    }

    /*网络数据请求*/
    override fun doBusiness() {
        getData(true)
    }

    private fun getData(refresh: Boolean) {
        if(refresh){
            emptyView.setEmptyTv("章节权重数据加载中...")
            // Clearing the rows first lets the empty view show the loading text while the first
            // page is fetched.
            adapter.setNewData(null)
            adapter.removeAllFooterView()
        }
        val builder = RequestFactory(this, ApiEndpoints.getChapterWeight()).createBuilder(ChapterWeightBean())
        // Pages are assumed to hold ten rows each: with 20 rows loaded, load-more asks for page 20
        // / 10 + 1 = 3.
        builder.addParam("page", if (refresh) 1 else adapter.data.size / 10 + 1)
        builder.addParam("profession_id", HawkUtil.getString("HAS_SELECT_COURSE_ID"))
        builder.setStdSuccessListener(OnStdSuccessListener<ChapterWeightBean> { code, cache, bean ->
            WkHelper.stopLoading(refresh_layout)
            // This is set before the data is applied, so an empty first page shows the empty
            // message instead of the loading text.
            emptyView.setEmptyTv("数据为空")
            // Only a refresh replaces the list; a load-more appends, and only when the page is
            // non-empty.
            if (refresh) adapter.setNewData(bean.data)
            else if (EmptyUtil.isNotEmpty(bean.data)) adapter.addData(bean.data!!)
            // A page of 7 rows (7 % 10 != 0) or no rows ends load-more. A full page of 10 keeps it
            // open, so the next request may return an empty page that ends it.
            if (EmptyUtil.isEmpty(bean.data) || bean.data!!.size % 10 != 0) prv.adapterSup.loadMoreEnd()
            else prv.adapterSup.loadMoreComplete()
        })
        builder.setErrorListener(OnErrorListener<ChapterWeightBean> {
            WkHelper.stopLoading(refresh_layout)
            // A failed request marks the pending load-more as failed, and the empty view shows the
            // error text.
            prv.adapterSup.loadMoreFail()
            emptyView.setEmptyTv("异常错误")
        })
        builder.start()
    }

    inner class Adapter(list: List<ChapterWeightBean.DataBean>?) : BaseQuickAdapter<ChapterWeightBean.DataBean, BaseViewHolder>(R.layout.item_exam_outline, list) {
        override fun convert(holder: BaseViewHolder?, bean: ChapterWeightBean.DataBean?) {
            // Each row fills only its title text view, with the article title.
            holder?.setText(com.dramevia.jkzx.R.id.title_tv, bean?.article_title)
        }
    }

}
