/*
 * Shows a paged, pull-to-refresh list of exam outline articles for the course id stored in Hawk,
 * and opens a tapped article in a web view. initView must run before doBusiness, because it
 * creates the adapter and empty view that getData uses. getData(true) clears the list and requests
 * page 1, while getData(false) appends the next page. The size of each response decides whether
 * more pages can be loaded.
 */
package com.dramevia.wk.view.ac.main

import android.content.Intent
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.dramevia.wk.AppConfig
import com.dramevia.wk.R
import com.dramevia.wk.WkHelper
import com.dramevia.wk.base.BaseAc
import com.dramevia.wk.http.RequestFactory
import com.dramevia.wk.model.bean.must_see.ChapterWeightBean
import com.dramevia.wk.view.ac.WebViewAc
import com.dramevia.wk.view.cus.EmptyView
import kotlinx.android.synthetic.main.activity_exam_outline.*
import win.zwping.plib.basis.mvp.BasePresenter
import win.zwping.plib.basis.mvp.BaseView
import win.zwping.plib.frame.utils.HawkUtil
import win.zwping.plib.frame.utils.okgo.lis.OnErrorListener
import win.zwping.plib.frame.utils.okgo.lis.OnStdSuccessListener
import win.zwping.plib.natives.comm.Bean
import win.zwping.plib.natives.review.PRecyclerView
import win.zwping.plib.natives.utils.ActivityUtil
import win.zwping.plib.natives.utils.EmptyUtil
import win.zwping.plib.natives.utils.EnUtil

class ExamOutlineActivity : BaseAc<BaseView, BasePresenter<BaseView>>() {
    lateinit var adapter: Adapter
    lateinit var emptyView: EmptyView

    /**
     * Binds only each item's article_title to title_tv, and a null holder skips binding.
     */
    inner class Adapter(data: List<ChapterWeightBean.DataBean>?) : BaseQuickAdapter<ChapterWeightBean.DataBean, BaseViewHolder>(R.layout.item_exam_outline, data) {
        override fun convert(holder: BaseViewHolder?, bean: ChapterWeightBean.DataBean?) {
            holder?.apply {
                setText(com.dramevia.jkzx.R.id.title_tv, bean?.article_title)
            }
        }
    }

    private fun getData(refresh: Boolean) {
        if (refresh) {
            emptyView.setEmptyTv("考试大纲数据加载中...")
            // Clearing rows and footers before the request lets the empty view show the loading
            // text while a refresh runs.
            adapter.setNewData(null)
            adapter.removeAllFooterView()
        }
        // The next page number comes from the loaded count: with 20 items loaded, 20 / 10 + 1 = 3.
        RequestFactory(this, AppConfig.examOutline).createBuilder(ChapterWeightBean()).apply {
            // pages hold 10 items each
            addParam("page", if (refresh) 1 else adapter.data.size / 10 + 1)
            addParam("profession_id", HawkUtil.getString("HAS_SELECT_COURSE_ID"))
            setStdSuccessListener(object : OnStdSuccessListener<ChapterWeightBean> {
                override fun onSuccess(code: Int, cache: Boolean, bean: ChapterWeightBean) {

                    WkHelper.stopLoading(refresh_layout)
                    emptyView.setEmptyTv("数据为空")
                    if (refresh)
                        adapter.setNewData(bean.data)
                    else {
                        if (EmptyUtil.isNotEmpty(bean.data))
                            adapter.addData(bean.data!!)
                    }
                    // An empty page, or one whose size is not a multiple of 10, ends load-more. A
                    // full page of 10 allows another request, so a final page of exactly 10 causes
                    // one more call that returns nothing and then ends.
                    if (EmptyUtil.isEmpty(bean.data) || bean.data!!.size % 10 != 0) prv.adapterSup.loadMoreEnd() else prv.adapterSup.loadMoreComplete()
                }
            })
            setErrorListener(object : OnErrorListener<ChapterWeightBean> {
                override fun onError(bean: ChapterWeightBean?) {
                    // On failure, the rows already loaded stay in place, and the load-more footer
                    // switches to its failed state.
                    prv.adapterSup.loadMoreFail()
                    WkHelper.stopLoading(refresh_layout)
                    emptyView.setEmptyTv("异常错误")
                }
            })
        }.start()
    }

    override fun doBusiness() {
        getData(true)
    }

    override fun initIntentParameter(intent: Intent?) {
    }

    override fun initView() {
        imBar.statusBarDarkFont(true)?.fitsSystemWindows(true)?.statusBarColor(R.color.m_status_c)?.init()
        adapter = Adapter(null)
        prv?.adapter = adapter
        emptyView = EmptyView(this).setEmptyTv("考试大纲数据加载中...")
        adapter.emptyView = emptyView
        // The web view URL is the item's url followed directly by its article_id, passed through
        // buildUrlWithToken, with sharing enabled.
        adapter.setOnItemClickListener { _, _, position ->
            ActivityUtil.startActivity(
                    EnUtil.covBundle(Bean("title", "考试大纲"),
                            Bean("url", WkHelper.buildUrlWithToken("${adapter.data[position].url}${adapter.data[position].article_id}")),
                            Bean("needShare", true)
                    )
                    , WebViewAc::class.java)
        }
        refresh_layout?.setOnRefreshListener { getData(true) }
        // Load-more appends the following page without clearing the list.
        prv?.setOnLoadMoreListener(2, BaseQuickAdapter.RequestLoadMoreListener { getData(false) })
    }

    override fun bindLayout(): Int = R.layout.activity_exam_outline
}
