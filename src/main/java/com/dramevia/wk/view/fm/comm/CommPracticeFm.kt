/*
 * Loads a paged list of practice exams filtered by the stored major id and the course, kind and
 * year given to setParams, and shows it in a list with pull-to-refresh and load-more. getData is
 * the only path that fills the adapter: a refresh replaces the items and a load-more appends them,
 * and the page size of 10 decides when paging ends. Tapping an item's button opens either an
 * exam-mode dialog that starts ExamActivity, or a share-or-buy dialog when the exam is not bought.
 * Two view tags carry state between calls: the refresh layout's tag holds fetched share data and
 * the list's tag holds the major id of the last tapped unbought item.
 */
package com.dramevia.wk.view.fm.comm

import android.support.v7.widget.RecyclerView
import cn.sharesdk.wechat.moments.WechatMoments
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.dramevia.wk.AppConfig
import com.dramevia.wk.R
import com.dramevia.wk.WkHelper
import com.dramevia.wk.base.BaseFragment as BaseFm
import com.dramevia.wk.model.bean.practice.PracticeListBean
import com.dramevia.wk.model.bean.user.ShareBean
import com.dramevia.wk.cache.ShareHelper
import com.dramevia.wk.http.RequestFactory
import com.dramevia.wk.view.ac.course.OpenCourseActivity
import com.dramevia.wk.view.ac.practice.ExamActivity
import com.dramevia.wk.view.cus.EmptyView
import com.dramevia.wk.view.cus.FooterView
import com.timmy.tdialog.TDialog
import com.timmy.tdialog.listener.OnBindViewListener
import com.timmy.tdialog.listener.OnViewClickListener
import win.zwping.plib.basis.mvp.BasePresenter
import win.zwping.plib.basis.mvp.BaseView
import win.zwping.plib.frame.utils.HawkUtil
import win.zwping.plib.frame.utils.okgo.lis.OnErrorListener
import win.zwping.plib.frame.utils.okgo.lis.OnStdSuccessListener
import win.zwping.plib.frame.utils.okgo.lis.OnSuccessListener
import win.zwping.plib.natives.comm.Bean
import win.zwping.plib.natives.review.PRecyclerView
import win.zwping.plib.natives.utils.ActivityUtil
import win.zwping.plib.natives.utils.ConversionUtil
import win.zwping.plib.natives.utils.EmptyUtil
import win.zwping.plib.natives.utils.EnUtil

class CommPracticeFm : BaseFm<BaseView, BasePresenter<BaseView>>() {
    /**
     * Read each time getData builds a request, so a change made by setParams only affects the next
     * load.
     */
    private var course: String? = null
    private var kind: String? = null
    private var year: String? = null
    override fun bindLayout(): Int {
        return R.layout.comm_prv
    }

    private var adapter: Adapter? = null

    /**
     * Only look_tv is registered as a child click, so only that button reaches the item child
     * click listener set in initView; tapping elsewhere on a row does nothing.
     */
    inner class Adapter(data: List<PracticeListBean.DataBean.ResultBean>?) :
        BaseQuickAdapter<PracticeListBean.DataBean.ResultBean, BaseViewHolder>(R.layout.item_exam_topic, data) {
        override fun convert(helper: BaseViewHolder?, item: PracticeListBean.DataBean.ResultBean?) {
            helper?.addOnClickListener(R.id.look_tv)
                    ?.setText(R.id.look_tv, "开始做题")
                    ?.setText(R.id.title_tv, item?.title)
                    ?.setText(R.id.wrong_tv, "已有" + item?.use_num + "人正在学习")

        }

    }

    private var emptyView: EmptyView? = null
    override fun doBusiness() {
        getData(true)
    }

    /**
     * On refresh the list is cleared, the footer removed and load-more re-enabled, so a list that
     * had reached its end can page again after a pull-to-refresh.
     */
    fun getData(refresh: Boolean) {
        if (refresh) {
            emptyView?.setEmptyTv("题库数据加载中...")
            adapter?.setNewData(null)
            view!!.findViewById<SmartRefreshLayout>(R.id.refresh_layout)
                    .setEnableLoadMore(true)
            adapter?.removeAllFooterView()
        }
        // For a load-more the page is the integer count of loaded items divided by 10, plus one:
        // with 20 items loaded it asks for page 3, and with 25 it also asks for page 3.
        RequestFactory(requireContext(), AppConfig.getExamineIndex())
                .createBuilder(PracticeListBean())
                // pages hold 10 items each
                .addParam("page", if (refresh) 1 else adapter?.data?.size!! / 10 + 1)
                .addParam("major", HawkUtil.getString("HAS_SELECT_COURSE_ID"))
                .addParam("course", course)
                .addParam("kind", kind)
                .addParam("year", year)
                .setStdSuccessListener(object : OnStdSuccessListener<PracticeListBean> {
                    override fun onSuccess(code: Int, cache: Boolean, bean: PracticeListBean?) {
                        // The answer may come after the view is gone (the page left): nothing to fill.
                        if (view == null) return
                        WkHelper.stopLoading(view?.findViewById<SmartRefreshLayout>(R.id.refresh_layout))
                        emptyView?.setEmptyTv("数据为空")
                        // This refresh is the getData parameter (the callback's own flag is the
                        // cache flag). A refresh replaces the data and a load-more appends to it.
                        if (refresh)
                            // A null or empty result here leaves the adapter empty, so the empty
                            // view shows the text set just above.
                            adapter?.setNewData(bean?.data?.result)
                        else
                            if (EmptyUtil.isNotEmpty(bean?.data?.result))
                                adapter?.addData(bean?.data?.result!!)
                        // A short or empty page marks the end: 7 items adds the footer and turns
                        // load-more off, while exactly 10 leaves it on, so a final full page costs
                        // one more request that comes back empty. With an empty result the size
                        // check is skipped because the first test already holds.
                        if (EmptyUtil.isEmpty(bean?.data?.result) || bean?.data?.result?.size!! % 10 != 0) {
                            adapter?.addFooterView(FooterView(requireContext()).setTxt("试卷已全部加载"))
                            view!!.findViewById<SmartRefreshLayout>(R.id.refresh_layout)
                                    .setEnableLoadMore(false)
                        } else {
                            view!!.findViewById<SmartRefreshLayout>(R.id.refresh_layout)
                                    .setEnableAutoLoadMore(true)
                        }

                    }
                })
                .setErrorListener(object : OnErrorListener<PracticeListBean> {
                    // Data is left as it was, so a failed load-more keeps the items already shown
                    // and only the empty view's text changes.
                    override fun onError(bean: PracticeListBean?) {
                        WkHelper.stopLoading(view?.findViewById<SmartRefreshLayout>(R.id.refresh_layout))
                        emptyView?.setEmptyTv("异常错误")
                    }
                })
                .start()
    }

    /**
     * Clearing the reload flag here keeps resume from reloading for a flag stored before this view
     * existed. Share data is prefetched silently only when a token is stored.
     */
    override fun initView() {
        view?.findViewById<SmartRefreshLayout>(R.id.refresh_layout)
                ?.setOnRefreshListener { getData(true) }
        view?.findViewById<SmartRefreshLayout>(R.id.refresh_layout)
                ?.setOnLoadMoreListener { getData(false) }
        HawkUtil.delete("CommPracticeFmCommPracticeFm")
        if (EmptyUtil.isNotEmpty(HawkUtil.getString("TOKEN"))) preShare()
        adapter = Adapter(null)
        view?.findViewById<RecyclerView>(R.id.prv)
                ?.setAdapter(adapter)
        emptyView = EmptyView(requireContext())
                .setEmptyTv("题库数据加载中...")
        adapter?.emptyView = emptyView
        // Nothing happens unless checkLogin passes. An if_buy of "0" leads to the share-or-buy
        // dialog; any other value opens the exam-mode dialog.
        adapter?.setOnItemChildClickListener { _, _, position ->
            if (WkHelper.checkLogin()) {
                val bean = adapter?.data!![position]
                if (adapter!!.data[position].if_buy == "0") {
                    // the buy page reads the major id from the list's tag
                    view?.findViewById<PRecyclerView>(R.id.prv)?.tag = bean?.major_id
                    shareOrBuy()
                } else
                    TDialog.Builder(childFragmentManager)
                            .setLayoutRes(R.layout.dialog_select_exam_mode)
                            .setHeight(ConversionUtil.dp2px(220F))
                            .setWidth(ConversionUtil.dp2px(220F))
                            .setCancelableOutside(false)
                            .setOnBindViewListener(OnBindViewListener { viewHolder ->
                                if (EmptyUtil.isNotEmpty(bean?.valid_time)) {
                                    viewHolder?.setVisible(R.id.valid_time_tv, true)
                                    viewHolder?.setText(R.id.valid_time_tv, "题库有效期至：" + bean?.valid_time)
                                }
                            })
                            .addOnClickListener(R.id.close_iv, R.id.practice_tv, R.id.simulate_tv)
                            .setOnViewClickListener(OnViewClickListener { viewHolder, view, tDialog ->
                                tDialog.dismissAllowingStateLoss()
                                // The dialog is dismissed before this branch, so close_iv needs no
                                // case of its own: practice_tv starts practice mode (true) and
                                // simulate_tv starts simulated mode (false).
                                when (view.id) {
                                    R.id.practice_tv//练习
                                    -> exam(bean.id, true)
                                    R.id.simulate_tv//模拟
                                    -> exam(bean.id, false)
                                }
                            })
                            .create().show()
            }
        }
    }

    /**
     * ExamActivity gets the exam id and the mode flag in one bundle under the keys examId and
     * examType.
     */
    fun exam(id: String, examType: Boolean) {
        ActivityUtil.startActivity(EnUtil.covBundle(Bean("examId", id), Bean("examType", examType)), ExamActivity::class.java)
    }

    // reloads once when the reload flag has been stored
    fun resume() {
        // Any non-empty stored value counts, because the flag is read without a type; deleting it
        // after the refresh is what limits the reload to one time.
        if (EmptyUtil.isNotEmpty(HawkUtil.get<Any?>("CommPracticeFmCommPracticeFm"))) {
            getData(true)
            HawkUtil.delete("CommPracticeFmCommPracticeFm")
        }
    }

    /**
     * With silent true, the default, the fetched data is only cached on the tag. With silent false
     * a progress loader is shown and the data is shared to WechatMoments as soon as it arrives. An
     * empty reply shows a toast in both modes.
     */
    private fun preShare(silent: Boolean = true) {
        if (!silent) showProLoading()
        RequestFactory(requireContext(), AppConfig.getShareIndex())
                .createBuilder(ShareBean())
                .setSuccessListener(object : OnSuccessListener<ShareBean> {
                    override fun onSuccess(bean: ShareBean?) {
                        if (EmptyUtil.isEmpty(bean?.data))
                            showToastInfo("分享数据为空")
                        else {
                            // the share data is kept on the refresh layout's tag
                            view?.findViewById<SmartRefreshLayout>(R.id.refresh_layout)?.tag = bean?.data
                            if (!silent)
                                ShareHelper.shareToPlatform(requireContext(), WechatMoments.NAME, false, true, true, bean?.data!!)
                        }
                    }
                })
                .start()
    }

    /**
     * Reuses the exam-mode dialog layout and relabels its text and two buttons, so the practice
     * and simulate ids here mean share and buy.
     */
    fun shareOrBuy() {
        TDialog.Builder(childFragmentManager)
                .setLayoutRes(R.layout.dialog_select_exam_mode)
                .setHeight(ConversionUtil.dp2px(220F))
                .setWidth(ConversionUtil.dp2px(220F))
                .setCancelableOutside(false)
                .setOnBindViewListener((OnBindViewListener { it ->
                    it?.setText(R.id.content_tv, "分享至朋友圈24小时内免费考试练题")
                    it?.setText(R.id.practice_tv, "分享")
                    it?.setText(R.id.simulate_tv, "购买")
                }))
                .addOnClickListener(R.id.close_iv, R.id.practice_tv, R.id.simulate_tv)
                .setOnViewClickListener(OnViewClickListener { _, view, tDialog ->
                    tDialog.dismissAllowingStateLoss()
                    when (view.id) {
                        // Shares the cached data when the tag is set; otherwise preShare(false)
                        // fetches the data and shares it once it arrives.
                        R.id.practice_tv//分享
                        -> if (EmptyUtil.isEmpty(this@CommPracticeFm.view!!.findViewById<SmartRefreshLayout>(R.id.refresh_layout).tag))
                            preShare(false)
                        else
                            ShareHelper.shareToPlatform(requireContext(), WechatMoments.NAME, false, true, true, this@CommPracticeFm.view?.findViewById<SmartRefreshLayout>(R.id.refresh_layout)?.tag as ShareBean.DataBean)

                        // The major id comes from the list's tag, set by the item click listener
                        // just before this dialog is shown.
                        R.id.simulate_tv//购买
                        -> ActivityUtil.startActivity(EnUtil.covBundle(Bean("major_id", this@CommPracticeFm.view?.findViewById<PRecyclerView>(R.id.prv)?.tag)), OpenCourseActivity::class.java)
                    }
                })
                .create().show()
    }


    /**
     * Returns the fragment itself so the filters can be chained onto its construction; they must
     * be set before a load for that load to use them.
     */
    fun setParams(course: String?, kind: String?, year: String?): CommPracticeFm {
        this.course = course
        this.kind = kind
        this.year = year
        return this
    }

}
