/*
 * Shows the user's finished exam papers in a pull-to-refresh list, loaded ten at a time. initView
 * connects pull-down and pull-up to getData and installs the adapter and empty view, and
 * doBusiness then starts the first load. getData works out the page number from how many items are
 * already listed, then sends the request. On success it either replaces or appends the results,
 * and it turns off load-more once a page comes back short or empty. Tapping an item's look_tv
 * opens ExamResultActivity with that item's id passed as "doExamId".
 */
package com.dramevia.wk.view.fm.exam

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dramevia.wk.AppConfig
import com.dramevia.wk.R
import com.dramevia.wk.WkHelper
import com.dramevia.wk.base.BaseFragment as BaseFm
import com.dramevia.wk.http.RequestFactory
import com.dramevia.wk.model.bean.practice.DoExamBean
import com.dramevia.wk.view.ac.practice.ExamResultActivity
import com.dramevia.wk.view.cus.EmptyView
import com.dramevia.wk.view.cus.FooterView
import kotlinx.android.synthetic.main.comm_prv.*
import win.zwping.plib.basis.mvp.BasePresenter
import win.zwping.plib.basis.mvp.BaseView
import win.zwping.plib.frame.utils.HawkUtil
import win.zwping.plib.frame.utils.okgo.lis.OnErrorListener
import win.zwping.plib.frame.utils.okgo.lis.OnStdSuccessListener
import win.zwping.plib.natives.comm.Bean
import win.zwping.plib.natives.utils.ActivityUtil
import win.zwping.plib.natives.utils.EmptyUtil
import win.zwping.plib.natives.utils.EnUtil

class DoExamFm : BaseFm<BaseView, BasePresenter<BaseView>>() {
    /**
     * adapter and emptyView are set up in initView, and getData uses both, so initView must run
     * before doBusiness.
     */
    lateinit var adapter: Adapter
    lateinit var emptyView: EmptyView

    var course: String? = null

    /** 含有"模拟"时请求参数 type 为 0，否则为 1 */
    var type: String? = null


    override fun initView() {
        // Pulling down starts again from page 1 and clears the list; pulling up asks for the next
        // page and appends it.
        refresh_layout.setOnRefreshListener { getData(true) }
        refresh_layout.setOnLoadMoreListener { getData(false) }
        adapter = Adapter(null)
        prv.adapter = adapter
        emptyView = EmptyView(context!!).setEmptyTv("做题数据加载中...")
        adapter.emptyView = emptyView
        // The child-click callback fires only for views registered through addOnClickListener in
        // convert, which here means look_tv.
        adapter.setOnItemChildClickListener { _, _, position ->
            ActivityUtil.startActivity(EnUtil.covBundle(Bean("doExamId", adapter.data[position].id)),
                    ExamResultActivity::class.java)
        }
    }

    override fun bindLayout(): Int = R.layout.comm_prv
    override fun doBusiness() {
        getData(true)
    }

    /**
     * 获取数据，每页 10 条
     *
     * @param refresh 是否清除数据 true - 清除
     */
    fun getData(refresh: Boolean) {
        // A refresh has to undo the end-of-list state that an earlier load may have set: it turns
        // load-more back on and removes the footer.
        if (refresh) {
            emptyView.setEmptyTv("做题数据加载中...")
            adapter.setNewData(null)
            refresh_layout.setEnableLoadMore(true)
            adapter.removeAllFooterView()
        }
        // The page number uses integer division, so with 20 items listed, 20 / 10 + 1 requests
        // page 3.
        RequestFactory(context!!, AppConfig.getUserExam())
                .createBuilder(DoExamBean())
                .addParam("page", if (refresh) 1 else adapter.data.size / 10 + 1)
                .addParam("major", HawkUtil.getString("HAS_SELECT_COURSE_ID")) // 已选择的专业课程
                .addParam("course", course)
                .addParam("type", if (EmptyUtil.isNotEmpty(type)) if (type!!.contains("模拟")) 0 else 1 else null)
                .setStdSuccessListener(object : OnStdSuccessListener<DoExamBean> {
                    override fun onSuccess(code: Int, cache: Boolean, bean: DoExamBean) {
                        WkHelper.stopLoading(refresh_layout)
                        emptyView.setEmptyTv("数据为空")
                        // On a refresh the result replaces the list; otherwise it is appended,
                        // and only when non-empty.
                        if (refresh)
                            adapter.setNewData(bean.data?.result)
                        else {
                            if (EmptyUtil.isNotEmpty(bean.data?.result))
                                adapter.addData(bean.data?.result!!)
                        }

                        // Only this page's size is checked: 7 items add the footer and stop
                        // load-more, while 10 keep it on. If the total is an exact multiple of
                        // ten, one more request comes back empty and shows the footer then.
                        if (EmptyUtil.isEmpty(bean.data?.result) || bean.data?.result!!.size % 10 != 0) {
                            adapter.addFooterView(FooterView(context!!).setTxt("做题试卷已全部加载"))
                            refresh_layout.setEnableLoadMore(false)
                        } else {
                            refresh_layout.isEnableAutoLoadMore = true
                        }
                    }
                })
                .setErrorListener(object : OnErrorListener<DoExamBean> {
                    // A failure stops the spinner and changes the empty text, but it keeps the
                    // items already listed and leaves the load-more state as it was.
                    override fun onError(bean: DoExamBean?) {
                        WkHelper.stopLoading(refresh_layout)
                        emptyView.setEmptyTv("异常错误")
                    }
                })
                .start()
    }

    inner class Adapter(data: List<DoExamBean.DataBean.ResultBean>?) : BaseQuickAdapter<DoExamBean.DataBean.ResultBean, BaseViewHolder>(R.layout.item_exam_topic, data) {

        /**
         * Each row shows the item's title and its score followed by the "分" suffix, and the
         * look_tv label is the same for every row.
         */
        override fun convert(helper: BaseViewHolder?, item: DoExamBean.DataBean.ResultBean?) {
            helper?.addOnClickListener(R.id.look_tv)
                    ?.setText(R.id.look_tv, "答题结果")
                    ?.setText(com.dramevia.jkzx.R.id.title_tv, item?.title)
                    ?.setText(com.dramevia.jkzx.R.id.wrong_tv, "${item?.score}分")
        }
    }
}
