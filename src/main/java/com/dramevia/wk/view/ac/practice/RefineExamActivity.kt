/*
 * Shows a paged, expandable list of chapter exam papers: getData requests one page, turns each
 * returned group into a Multi0 holding its Multi1 children, and either replaces or appends the
 * adapter data. listOfOneCount carries the number of loaded groups between calls and drives both
 * the next page number in getCurPage and the decision to end load-more. getData relies on initView
 * having created adapter and emptyView; before that, the null-safe calls skip the UI updates.
 * Tapping the edit icon on either row type routes through start to a DialogHelper exam-mode
 * dialog.
 */
package com.dramevia.wk.view.ac.practice

import android.content.Intent
import android.support.constraint.ConstraintLayout
import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.dramevia.wk.AppConfig
import com.dramevia.wk.R
import com.dramevia.wk.base.BaseAc
import com.dramevia.wk.cache.DialogHelper
import com.dramevia.wk.http.RequestFactory
import com.dramevia.wk.callback.PagedDataView
import com.dramevia.wk.model.bean.multi.refine_exam.Multi0
import com.dramevia.wk.model.bean.multi.refine_exam.Multi1
import com.dramevia.wk.model.bean.practice.RefineExamListBean
import com.dramevia.wk.model.bean.user.ShareBean
import com.dramevia.wk.view.cus.EmptyView
import win.zwping.plib.basis.mvp.BasePresenter
import win.zwping.plib.basis.mvp.BaseView
import win.zwping.plib.frame.utils.HawkUtil
import win.zwping.plib.frame.utils.okgo.lis.OnErrorListener
import win.zwping.plib.frame.utils.okgo.lis.OnSuccessListener
import win.zwping.plib.natives.review.PProgressBar
import win.zwping.plib.natives.review.PRecyclerView
import win.zwping.plib.natives.utils.ConversionUtil
import win.zwping.plib.natives.utils.EmptyUtil

class RefineExamActivity : BaseAc<BaseView, BasePresenter<BaseView>>(), PagedDataView {

    override fun initIntentParameter(intent: Intent?) {
    }

    override fun doBusiness() {

    }

    /**
     * 已加载的一级条目总数，用于计算分页
     */
    private var listOfOneCount = 0
    /**
     * Created in initView and null until then, so every use goes through a safe call.
     */
    private var adapter: Adapter? = null

    override fun bindLayout(): Int = R.layout.activity_refine_exam

    /**
     * The dialog depends only on the if_buy text passed in: "0" opens the one keyed by major id,
     * and any other value opens the one keyed by exam id and validity time.
     */
    private fun start(examId: String, majorId: String, isBuy: String, validTime: String) {
        if (isBuy == "0")
            DialogHelper
                .showSelectExamModeDialog(supportFragmentManager, this, majorId)
        else
            DialogHelper
                .showSelectExamModeDialogById(supportFragmentManager, examId, validTime)
    }

    override fun getData(refresh: Boolean) {
        // The share info is fetched quietly only while nothing is stored under this key; the
        // share-or-buy dialog reads it from there.
        if (EmptyUtil.isEmpty(HawkUtil.get("ShareBeanBeanSign")))
            silentShareBean()
        if (refresh) emptyView?.setEmptyTv("正在加载章节精炼试卷...")
        val builder = RequestFactory(this, AppConfig.ApiEndpoints.examineIndexNew)
                .createBuilder(RefineExamListBean())
        builder.addParam("major", HawkUtil.getString("HAS_SELECT_COURSE_ID"))
        // The course is read from the tag on subject1_tv at call time, so a newly picked subject
        // takes effect on the next request; a missing view passes null.
        builder.addParam("course", findViewById<TextView>(R.id.subject1_tv)?.tag)
        builder.addParam("kind", 3)
        builder.addParam("year", null)
        // This is page 1 on refresh; otherwise the page is derived from the groups already loaded
        // (see getCurPage).
        builder.addParam("page", getCurPage(1, refresh, 10))
        builder.setSuccessListener(object : OnSuccessListener<RefineExamListBean> {
            override fun onSuccess(bean: RefineExamListBean) {
                val list = mutableListOf<MultiItemEntity>()
                // Only Multi0 groups go into list, and children are attached as sub items, so
                // list.size counts groups, which is what the paging math uses.
                bean.data!!.also { resultBean ->
                    resultBean.result!!.forEach {
                        list.add(Multi0(it).also { group ->
                            it.child!!.forEachIndexed { index, childBean ->
                                childBean.isTop = index == 0
                                childBean.isBottom = index == it.child!!.size - 1
                                childBean.if_buy = it.if_buy
                                childBean.valid_time = it.valid_time
                                group.addSubItem(Multi1(childBean))
                            }
                        })
                    }
                }
                // Example: a refresh returning 10 groups sets the count to 10, leaving load-more
                // open and making the next page 1 + 10/10 = 2. If that page brings 4 groups, the
                // count becomes 14, and 14 % 10 != 0 ends load-more.
                listOfOneCount = if (refresh) list.size else listOfOneCount + list.size
                val empty = EmptyUtil.isEmpty(list)
                if (refresh) {
                    // Only a pull gesture leaves the layout refreshing; reloads from onResume or
                    // the subject picker skip finishRefresh.
                    if (findViewById<SmartRefreshLayout>(R.id.refresh_layout)?.isRefreshing!!)
                        findViewById<SmartRefreshLayout>(R.id.refresh_layout)?.finishRefresh()
                    if (empty) {
                        // Clearing the data lets the adapter show emptyView with the empty
                        // message.
                        adapter?.setNewData(null)
                        emptyView?.setEmptyTv("章节精炼试卷为空!!")
                    } else {
                        adapter?.setNewData(list)
                        if (listOfOneCount % 10 != 0) adapter?.loadMoreEnd()
                    }
                } else {
                    // When the count was an exact multiple of 10 the footer stayed open, so an
                    // empty next page is what closes it.
                    if (empty) adapter?.loadMoreEnd()
                    else {
                        adapter?.addData(list)
                        if (listOfOneCount % 10 != 0) adapter?.loadMoreEnd()
                        else adapter?.loadMoreComplete()
                    }
                }
            }
        })
        builder.setErrorListener(object : OnErrorListener<RefineExamListBean> {
            override fun onError(t: RefineExamListBean?) {
                emptyView?.setEmptyTv("异常错误!!")
                // A pulled refresh stops its spinner; a failed load-more (refresh == false) marks
                // the footer failed so it can be retried.
                if (findViewById<SmartRefreshLayout>(R.id.refresh_layout)?.isRefreshing!!)
                    findViewById<SmartRefreshLayout>(R.id.refresh_layout)?.finishRefresh()
                else if (!refresh) adapter?.loadMoreFail()
            }
        })
        builder.start()
    }

    private var emptyView: EmptyView? = null
    /**
     * The subject picker's callback reloads from page 1, so paging restarts for the new subject.
     */
    override fun initView() {
        imBar
                .statusBarColor(R.color.m_status_c)
                .fitsSystemWindows(true).init()
        findViewById<ConstraintLayout>(R.id.course_ly)?.setOnClickListener {
            DialogHelper.showSubjectSelectWindow(
                    this@RefineExamActivity,
                    findViewById(R.id.subject1_civ),
                    findViewById(R.id.subject2_civ),
                    findViewById(R.id.subject1_tv),
                    findViewById(R.id.subject2_tv),
                    false) {
                getData(true)
            }
        }
        // The adapter starts with no data, and emptyView is attached before the list is bound, so
        // the loading text shows until the first response.
        adapter = Adapter(null)
        adapter?.setOnItemClickListener { _, _, _ -> }
        emptyView = EmptyView(this).setEmptyTv("正在加载章节精炼试卷...")
        adapter?.setEmptyView(emptyView)
        findViewById<PRecyclerView>(R.id.prv)?.adapter = adapter
        // Pull-to-refresh uses getData's default argument, while the list's load-more explicitly
        // asks for the next page.
        findViewById<SmartRefreshLayout>(R.id.refresh_layout)?.setOnRefreshListener { getData() }
        findViewById<PRecyclerView>(R.id.prv)?.setOnLoadMoreListener { getData(false) }
    }

    inner class Adapter(list: MutableList<MultiItemEntity>?) : BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(list) {
        init {
            // View type 0 is rendered as a group (Multi0) and type 1 as a child (Multi1); the
            // casts in convert assume each entity's item type matches this mapping.
            addItemType(0, R.layout.item_refine_exam_two)
            addItemType(1, R.layout.item_refine_exam_three)
        }

        override fun convert(holder: BaseViewHolder?, entity: MultiItemEntity?) {
            when (holder?.itemViewType) {
                0 -> {
                    val multi = entity as Multi0
                    // Accuracy is right_num / all_num * 100 in floats; for example, 7 of 20 gives
                    // 35.0 before covInteger. A zero total gives NaN or Infinity rather than an
                    // exception.
                    val allRate = ConversionUtil.covFloat(multi.bean.right_num) / ConversionUtil.covFloat(multi.bean.all_num) * 100F
                    // setGone shows the separator on every group except the row at position 0, and
                    // the toggle icon mirrors the expanded state.
                    holder.setGone(R.id.line_v, holder.adapterPosition != 0)
                            .setText(com.dramevia.jkzx.R.id.title_tv, multi.bean.title)
                            .setText(com.dramevia.jkzx.R.id.num_tv, "" + multi.bean.right_num + "/" + multi.bean.all_num)
                            .setText(com.dramevia.jkzx.R.id.rate_tv, "正确率" + ConversionUtil.covInteger(allRate.toString()) + "%")
                            .setImageResource(R.id.toggle_iv, if (multi.isExpanded) R.mipmap.minus_one else R.mipmap.add_one)
                    // The bar's max is the total, and it animates up to the right count.
                    holder.getView<PProgressBar>(R.id.progress_bar).max = ConversionUtil.covInteger(multi.bean.all_num)
                    holder.getView<PProgressBar>(R.id.progress_bar).setProgressOfAnim(ConversionUtil.covInteger(multi.bean.right_num), 500)
                    holder.getView<View>(R.id.edit_iv).setOnClickListener {
                        start(multi.bean.id.toString(), multi.bean.major_id.toString(), multi.bean.if_buy.toString(), multi.bean.valid_time.toString())
                    }
                    // The position is read at click time, not bind time, because expanding or
                    // collapsing a group above shifts later positions.
                    holder?.itemView?.setOnClickListener {
                        val pos = holder.adapterPosition
                        if (multi.isExpanded) collapse(pos)
                        else expand(pos)
                    }
                }
                1 -> {
                    val multi = entity as Multi1
                    val allRate = ConversionUtil.covFloat(multi.bean.right_num) / ConversionUtil.covFloat(multi.bean.all_num) * 100F
                    // Connector lines are hidden above the first child and below the last, using
                    // the flags set in getData.
                    holder.setGone(R.id.top_line, !multi.bean.isTop)
                            .setGone(R.id.bottom_line, !multi.bean.isBottom)
                            .setText(com.dramevia.jkzx.R.id.title_tv, multi.bean.title)
                            .setText(com.dramevia.jkzx.R.id.num_tv, "" + multi.bean.right_num + "/" + multi.bean.all_num)
                            .setText(com.dramevia.jkzx.R.id.rate_tv, "正确率" + ConversionUtil.covInteger(allRate.toString()) + "%")
                    holder.getView<PProgressBar>(R.id.progress_bar).max = ConversionUtil.covInteger(multi.bean.all_num)
                    holder.getView<PProgressBar>(R.id.progress_bar).setProgressOfAnim(ConversionUtil.covInteger(multi.bean.right_num), 500)
                    holder.getView<View>(R.id.edit_iv).setOnClickListener {
                        start(multi.bean.id.toString(), multi.bean.major_id.toString(), multi.bean.if_buy.toString(), multi.bean.valid_time.toString())
                    }
                }
            }
        }
    }

    /**
     * 根据当前页（也可能是加载页）到current页算出当前更新页
     */
    private fun getCurPage(startPage: Int, refresh: Boolean?, perPageNum: Int): Int {
        // With 20 groups loaded, load-more asks for 1 + 20/10 = 3. With 14 loaded it would ask for
        // page 2 again, but the short page has already ended load-more by then.
        return if (refresh!!) startPage else startPage + listOfOneCount / perPageNum
    }

    /**
     * Stores the share data under the key getData checks. With no error listener, a failed request
     * leaves the key empty, so the next getData tries again.
     */
    fun silentShareBean() {
        val builder = RequestFactory(this, AppConfig.ApiEndpoints.shareIndex)
                .createBuilder(ShareBean())
        builder.setSuccessListener(OnSuccessListener<ShareBean> { HawkUtil.put("ShareBeanBeanSign", it.data) })
        builder.start()
    }

    /**
     * Fetches again on every resume, so the list reloads whenever the screen comes back into view.
     */
    override fun onResume() {
        super.onResume()
        getData()
    }
}
