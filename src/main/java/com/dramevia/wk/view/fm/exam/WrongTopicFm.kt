/*
 * Shows a paged list of wrong-answer exam papers for the stored major and the `course` field, with
 * pull-to-refresh and load-more. initView wires both gestures to getData and opens ExamActivity in
 * answer-review mode when a row's child view is tapped. doBusiness clears a stored notify flag and
 * loads page one; onResumeLazy reloads only if that flag has been set again since. getData fetches
 * one page, replaces or appends the adapter data, and turns load-more off behind a footer once a
 * short or empty page arrives.
 */
package com.dramevia.wk.view.fm.exam

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.dramevia.wk.AppConfig
import com.dramevia.wk.R
import com.dramevia.wk.WkHelper
import com.dramevia.wk.base.BaseFragment as BaseFm
import com.dramevia.wk.http.RequestFactory
import com.dramevia.wk.model.bean.practice.WrongListBean
import com.dramevia.wk.view.ac.practice.ExamActivity
import com.dramevia.wk.view.cus.EmptyView
import com.dramevia.wk.view.cus.FooterView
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

class WrongTopicFm : BaseFm<BaseView, BasePresenter<BaseView>>() {
    /**
     * Sent as the "course" request parameter, so it must be assigned before the first getData call
     * to filter the list.
     */
    var course: String? = null
    private var emptyView: EmptyView? = null
    private var adapter: Adapter? = null

    override fun bindLayout(): Int = R.layout.comm_prv
    override fun initView() {
        view?.findViewById<SmartRefreshLayout>(R.id.refresh_layout)?.setOnRefreshListener { getData(true) }
        view?.findViewById<SmartRefreshLayout>(R.id.refresh_layout)?.setOnLoadMoreListener { getData(false) }
        adapter = Adapter(null)
        view?.findViewById<PRecyclerView>(R.id.prv)?.adapter = adapter
        emptyView = EmptyView(context!!).setEmptyTv("错题数据加载中...")
        adapter?.emptyView = emptyView
        // Fires only for child views registered in convert (look_tv) and passes the tapped row's
        // id as wrongExamId with lookAnswer set to true.
        adapter?.setOnItemChildClickListener { adapter, view, position ->
            ActivityUtil.startActivity(EnUtil.covBundle(Bean("wrongExamId", (adapter.data[position] as WrongListBean.DataBean.ResultBean).id), Bean("lookAnswer", true)),
                    ExamActivity::class.java)
        }
    }

    override fun doBusiness() {
        // Clearing the flag before the first load keeps a flag set earlier from causing a second
        // reload in onResumeLazy.
        HawkUtil.delete("Local_Wrong_Topic_Notify")
        getData(true)
    }

    override fun onResumeLazy() {
        super.onResumeLazy()
        // Deleting the flag before reloading means each time it is set causes exactly one refresh.
        if (EmptyUtil.isNotEmpty(HawkUtil.getString("Local_Wrong_Topic_Notify"))) {
            HawkUtil.delete("Local_Wrong_Topic_Notify")
            getData(true)
        }
    }

    fun getData(isResh: Boolean) {
        // A refresh clears the rows and removes any "all loaded" footer and disabled load-more
        // left from an earlier finished list; otherwise footers would stack up.
        if (isResh) {
            emptyView?.setEmptyTv("错题数据加载中...")
            adapter?.setNewData(null)
            view?.findViewById<SmartRefreshLayout>(R.id.refresh_layout)?.setEnableLoadMore(true)
            adapter?.removeAllFooterView()
        }
        // Load-more derives the page from the row count with a page size of 10, e.g. 20 rows gives
        // page 20 / 10 + 1 = 3.
        RequestFactory(context!!, AppConfig.ApiEndpoints.getUserExamWrong())
                .createBuilder(WrongListBean())
                .addParam("page", if (isResh) 1 else adapter!!.data.size / 10 + 1)
                .addParam("major", HawkUtil.getString("HAS_SELECT_COURSE_ID"))
                .addParam("course", course)
                .setStdSuccessListener(object : OnStdSuccessListener<WrongListBean> {
                    override fun onSuccess(code: Int, cache: Boolean, bean: WrongListBean) {
                        WkHelper.stopLoading(view?.findViewById<SmartRefreshLayout>(R.id.refresh_layout))
                        emptyView?.setEmptyTv("数据为空")
                        // isResh, not the callback's own (cache) flag, decides: page 1 replaces and
                        // later pages append.
                        if (isResh) adapter?.setNewData(bean.data?.result)
                        else {
                            if (EmptyUtil.isNotEmpty(bean.data?.result)) adapter?.addData(bean.data?.result!!)
                        }

                        // a page shorter than 10 items means everything has been loaded
                        if (EmptyUtil.isEmpty(bean.data?.result) || bean.data?.result?.size!! % 10 != 0) {
                            // If the last full page holds exactly 10 rows, load-more stays on and
                            // the next request returns an empty page, which lands here.
                            adapter?.addFooterView(FooterView(context!!).setTxt("错题试卷已全部加载"))
                            view?.findViewById<SmartRefreshLayout>(R.id.refresh_layout)?.setEnableLoadMore(false)
                        } else {
                            // A full page of 10 leaves more to fetch, so scrolling to the end
                            // requests the next page automatically.
                            view?.findViewById<SmartRefreshLayout>(R.id.refresh_layout)?.setEnableAutoLoadMore(true)
                        }
                    }
                })
                .setErrorListener(object : OnErrorListener<WrongListBean> {
                    // Rows already loaded stay in place; the error text only shows when the list
                    // is empty.
                    override fun onError(bean: WrongListBean?) {
                        WkHelper.stopLoading(view?.findViewById<SmartRefreshLayout>(R.id.refresh_layout))
                        emptyView?.setEmptyTv("异常错误")
                    }
                }).start()
    }

    inner class Adapter(data: List<WrongListBean.DataBean.ResultBean>?) : BaseQuickAdapter<WrongListBean.DataBean.ResultBean, BaseViewHolder>(R.layout.item_exam_topic, data) {
        override fun convert(holder: BaseViewHolder?, bean: WrongListBean.DataBean.ResultBean?) {
            // The wrong count is the number of comma-separated ids in wrong_ids, e.g. "3,7,9"
            // shows 3.
            holder?.addOnClickListener(R.id.look_tv)
                    ?.setText(com.dramevia.jkzx.R.id.title_tv, bean?.title)
                    ?.setText(com.dramevia.jkzx.R.id.wrong_tv, "答错题目：${bean?.wrong_ids?.split(",")?.size}道")
        }
    }
}
