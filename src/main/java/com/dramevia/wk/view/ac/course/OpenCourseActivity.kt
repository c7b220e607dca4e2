/*
 * Lists course groups and their goods items, and lets the user pick one item to buy. The list is
 * requested again on every onResume, with the intent's major id or a stored course id plus a
 * stored province id. Picking an item puts its goods_id in buy_btn's tag, enables the button and
 * sets each item's check flag so that only matching items are checked. That tag is the shared
 * selection state: the button's click handler sends it to OrderPayActivity as goodId, and each
 * reload either marks it again or clears it.
 */
package com.dramevia.wk.view.ac.course

import android.content.Intent
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dramevia.wk.AppConfig.ApiEndpoints
import com.dramevia.wk.R
import com.dramevia.wk.base.BaseAc
import com.dramevia.wk.http.RequestFactory
import com.dramevia.wk.model.bean.course.OpenCourseBean
import com.dramevia.wk.view.ac.main.OrderPayActivity
import com.dramevia.wk.view.cus.EmptyView
import com.dramevia.wk.view.cus.other.ChildOpenCourse
import kotlinx.android.synthetic.main.activity_open_course.*
import win.zwping.plib.basis.mvp.BasePresenter
import win.zwping.plib.basis.mvp.BaseView
import win.zwping.plib.frame.utils.HawkUtil
import win.zwping.plib.frame.utils.okgo.lis.OnErrorListener
import win.zwping.plib.frame.utils.okgo.lis.OnSuccessListener
import win.zwping.plib.natives.comm.Bean
import win.zwping.plib.natives.utils.ActivityUtil
import win.zwping.plib.natives.utils.EmptyUtil
import win.zwping.plib.natives.utils.EnUtil
import win.zwping.plib.natives.utils.SpanUtil

class OpenCourseActivity : BaseAc<BaseView, BasePresenter<BaseView>>() {
    override fun bindLayout(): Int = R.layout.activity_open_course
    lateinit var emptyView: EmptyView

    lateinit var adapter: Adapter

    override fun doBusiness() {}

    private var profession_id: String? = null
    override fun initIntentParameter(intent: Intent?) {
        // When this extra is missing or empty, onResume sends the HAS_SELECT_COURSE_ID value from
        // Hawk instead.
        profession_id = intent?.getStringExtra("major_id")
    }

    override fun initView() {
        imBar.statusBarDarkFont(true)?.fitsSystemWindows(true)?.statusBarColor(R.color.m_status_c)?.init()
        // The button stays disabled until the listener records an item that can be chosen.
        buy_btn.isEnabled = false
        // The adapter starts with no rows; the rows arrive from the request in onResume.
        adapter = Adapter(null)
        prv.adapter = adapter

        emptyView = EmptyView(this).setEmptyTv("课程加载中...")
        adapter.setEmptyView(emptyView)

        buy_btn?.setOnClickListener {
            // A null or empty tag means no goods item has been chosen yet.
            if (EmptyUtil.isNotEmpty(buy_btn?.tag)) {
                ActivityUtil.startActivity(EnUtil.covBundle(Bean("goodId", buy_btn?.tag?.toString())), OrderPayActivity::class.java)
            } else {
                showToastInfo("请先勾选您需要开通的课程")
            }
        }
    }

    /**
     * Because the list is requested on each resume, coming back from another screen refreshes the
     * has_open values and the selection check below.
     */
    override fun onResume() {
        super.onResume()
        emptyView.setEmptyTv("课程加载中...")
        RequestFactory(this, ApiEndpoints.addCourse).createBuilder(OpenCourseBean()).run {
            addParam("profession_id", if (EmptyUtil.isNotEmpty(profession_id)) profession_id else HawkUtil.getString("HAS_SELECT_COURSE_ID"))
            addParam("region_id", HawkUtil.getString("HAS_SELECT_PROVINCE_ID"))
            setSuccessListener(object : OnSuccessListener<OpenCourseBean> {
                override fun onSuccess(bean: OpenCourseBean) {
                    // The empty text changes only after a response, so an empty data list shows
                    // the no-data message instead of the loading one.
                    emptyView.setEmptyTv("课程列表数据空")
                    adapter.setNewData(bean.data)
                    // The tag survives the reload, so the previously chosen goods item is marked
                    // checked again after setNewData replaces the rows; once it is reported opened
                    // (paid meanwhile) the selection is dropped and the button disabled.
                    if (EmptyUtil.isNotEmpty(buy_btn?.tag)) {
                        val goods = adapter.data.flatMap { it.goods_lists }
                        // For example, if the tag holds goods_id 12 and reloaded item 12 has
                        // has_open "1", the tag becomes null and the forEach below clears every
                        // check mark.
                        if (goods.any { it.goods_id == buy_btn?.tag?.toString() && it.has_open == "1" }) {
                            buy_btn.tag = null
                            buy_btn.isEnabled = false
                        }
                        goods.forEach { it.check = it.goods_id == buy_btn?.tag?.toString() }
                        adapter.notifyDataSetChanged()
                    }
                }
            })
            setErrorListener(object : OnErrorListener<OpenCourseBean> {
                override fun onError(t: OpenCourseBean?) {
                    // Only the empty text changes, so rows from an earlier successful load stay in
                    // the adapter.
                    emptyView.setEmptyTv("异常错误")
                }

            })
            start()
        }
    }

    /**
     * Each row is a ChildOpenCourse view given its group's data and the activity-wide listener, so
     * a click in any row reaches the same handler.
     */
    inner class Adapter(list: List<OpenCourseBean.DataBean>?) : BaseQuickAdapter<OpenCourseBean.DataBean, BaseViewHolder>(R.layout.item_open_course, list) {
        override fun convert(helper: BaseViewHolder?, item: OpenCourseBean.DataBean?) {
            helper?.getView<ChildOpenCourse>(R.id.child_rl)
                ?.setData(item!!)
                ?.setOnClickListener(listener)
        }

    }

    val listener = object : ChildOpenCourse.OnClickListener {
        override fun onClick(data: OpenCourseBean.DataBean.GoodsListsBean) {
            // An opened item can't be chosen, and the earlier selection and prices stay as they
            // were.
            if (data.has_open == "1") {
                showToastInfo("该课程已开通")
                return
            }
            cur_price_tv1.text = SpanUtil().append(data.current_price!!).append("币").create()
            origin_price_tv1.text = SpanUtil().append(data.original_price!!).create()
            buy_btn.tag = data.goods_id
            buy_btn.isEnabled = true
            buy_btn.text = "开通课程"
            // Matching by goods_id across all groups also unchecks items in other groups, not only
            // in the clicked row.
            adapter.data
                .flatMap { it.goods_lists }
                .forEach { it.check = it.goods_id == data.goods_id }
            adapter.notifyDataSetChanged()
        }
    }

    // Marks the course stored in the buy button's tag as opened
    private fun notifyData() {
        // The loop stops at the first matching goods_id, so an item listed in several groups is
        // marked only once.
        for (data in adapter.data) {
            for (goodsListBean in data.goods_lists) {
                if (goodsListBean.goods_id == buy_btn.tag.toString()) {
                    goodsListBean.has_open = "1"
                    return
                }
            }
        }
    }

}
