/*
 * Shows the user's course orders in a pull-to-refresh list and lets them pay for unpaid ones.
 * initView must run first, because it creates the adapter and empty view that getData uses. It
 * also wires refresh to reload page 1 and load-more to fetch the next page. doBusiness then starts
 * the first load. Each response replaces or extends the adapter's list, and when the page is not
 * full, a footer is added and load-more is turned off. Tapping a row opens the course detail with
 * a shared cover transition. Tapping the pay label of an unpaid order asks for confirmation, pays,
 * then marks the row paid locally.
 */
package com.dramevia.wk.view.fm.course

import android.support.v7.widget.AppCompatCheckedTextView
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dramevia.wk.AppConfig
import com.dramevia.wk.R
import com.dramevia.wk.WkHelper
import com.dramevia.wk.base.BaseBean
import com.dramevia.wk.base.BaseFragment as BaseFm
import com.dramevia.wk.http.RequestFactory
import com.dramevia.wk.model.bean.pay.MyOrderBean
import com.dramevia.wk.view.ac.course.CourseDeActivity
import com.dramevia.wk.view.cus.CommDialog
import com.dramevia.wk.view.cus.EmptyView
import com.dramevia.wk.view.cus.FooterView
import com.dramevia.wk.view.cus.piv.RectanglePiv
import com.timmy.tdialog.TDialog
import com.timmy.tdialog.base.BindViewHolder
import com.timmy.tdialog.listener.OnViewClickListener
import kotlinx.android.synthetic.main.fm_order.*
import win.zwping.plib.basis.mvp.BasePresenter
import win.zwping.plib.basis.mvp.BaseView
import win.zwping.plib.frame.utils.okgo.lis.OnErrorListener
import win.zwping.plib.frame.utils.okgo.lis.OnStdSuccessListener
import win.zwping.plib.frame.utils.okgo.lis.OnSuccessListener
import win.zwping.plib.natives.comm.Bean
import win.zwping.plib.natives.utils.ActivityUtil
import win.zwping.plib.natives.utils.ConversionUtil
import win.zwping.plib.natives.utils.EmptyUtil
import win.zwping.plib.natives.utils.EnUtil
import win.zwping.plib.natives.utils.SpanUtil

/**
 * The order_type filter is set through setOrderType and is sent as the status parameter on every
 * page request.
 */
class OrderFm : BaseFm<BaseView, BasePresenter<BaseView>>() {
    /**
     * Both lateinit fields are assigned only in initView, so getData run before initView would
     * throw UninitializedPropertyAccessException.
     */
    lateinit var adapter: Adapter
    lateinit var emptyView: EmptyView
    private var order_type: String? = null
    override fun bindLayout(): Int = R.layout.fm_order

    override fun doBusiness() {
        getData(true)
    }

    /**
     * A refresh clears the list and footer and turns load-more back on before requesting, which
     * undoes what a short last page switched off.
     */
    private fun getData(isRefresh: Boolean) {
        if (isRefresh) {
            emptyView.setEmptyTv("我的订单数据加载中...")
            adapter.setNewData(null)
            refresh_layout.setEnableLoadMore(true)
            adapter.removeAllFooterView()
        }
        RequestFactory(context!!, AppConfig.ApiEndpoints.myOrderList)
                .createBuilder(MyOrderBean())
                .apply {
                    // pages hold 10 orders each
                    addParam("page", if (isRefresh) 1 else 1 + adapter.data.size / 10)
                    addParam("status", order_type)
                    setStdSuccessListener(object : OnStdSuccessListener<MyOrderBean> {
                        override fun onSuccess(code: Int, cache: Boolean, bean: MyOrderBean) {
                            // The spinner stops and the empty text changes before any data check,
                            // so both happen even when the result is empty.
                            WkHelper.stopLoading(refresh_layout)
                            emptyView.setEmptyTv("数据为空")
                            // This uses isRefresh, not the listener's own (cache) flag. A refresh may
                            // pass a null result, which leaves the list empty so the "数据为空" empty
                            // view shows.
                            if (isRefresh) adapter.setNewData(bean.data?.result)
                            else if (EmptyUtil.isNotEmpty(bean.data) && EmptyUtil.isNotEmpty(bean.data?.result))
                                adapter.addData(bean.data?.result!!)
                            // only a full page may be followed by more data
                            if (EmptyUtil.isEmpty(bean.data)
                                    || EmptyUtil.isEmpty(bean.data?.result)
                                    || bean.data?.result!!.size % 10 != 0) {
                                adapter.addFooterView(FooterView(context!!))
                                refresh_layout.setEnableLoadMore(false)
                            } else refresh_layout.setEnableAutoLoadMore(true)
                        }
                    })
                    setErrorListener(object : OnErrorListener<MyOrderBean> {
                        override fun onError(bean: MyOrderBean?) {
                            WkHelper.stopLoading(refresh_layout)
                            // An error only stops loading and changes the empty text, and the rows
                            // already shown are kept.
                            emptyView.setEmptyTv("异常错误")
                        }
                    })
                }
                .start()
    }

    override fun initView() {
        refresh_layout.setOnRefreshListener { getData(true) }
        refresh_layout.setOnLoadMoreListener { getData(false) }
        adapter = Adapter(null)
        prv?.adapter = adapter
        emptyView = EmptyView(context!!).setEmptyTv("我的订单数据加载中...")
        adapter.emptyView = emptyView
        // The cover view at this position is the shared element named "share_cover", and the goods
        // id, cover and title go to CourseDeActivity as extras.
        adapter.setOnItemClickListener { _, _, position ->
            val options = EnUtil.getTransitionOj(ac!!, adapter.getViewByPosition(prv, position, R.id.img_piv), "share_cover")
            val bean = adapter.data[position]
            ActivityUtil.startActivity(
                    EnUtil.covBundle(Bean("goodId", bean.goods_id),
                            Bean("thumb_url", bean.cover),
                            Bean("title", bean.title)),
                    CourseDeActivity::class.java,
                    options.toBundle()!!)
         }
        // Child clicks come only from pay_status_tv, which convert registers, and the body acts
        // only when the order status is "0".
        adapter.setOnItemChildClickListener { _, _, position ->
           val bean= adapter.data[position]
            if (bean.order_status=="0"){

            CommDialog.dialog(childFragmentManager, "确认支付${adapter.data[position].order_amount}个建筑币购买该课程吗", object : OnViewClickListener {
                override fun onViewClick(viewHolder: BindViewHolder?, view: View?, tDialog: TDialog?) {
                    RequestFactory(context!!, AppConfig.ApiEndpoints.payOrder)
                            .createBuilder(BaseBean())
                            .apply {
                                withLoading()
                                addParam("order_id", adapter.data[position].order_id)
                                setSuccessListener(object : OnSuccessListener<BaseBean> {
                                    override fun onSuccess(bean: BaseBean?) {
                                        // The status is changed locally instead of refetching the
                                        // list, so the rebound row shows "已支付" with the paid
                                        // selected state.
                                        adapter.data[position].order_status = "1"
                                      adapter.notifyItemChanged(position)
                                    }
                                })
                            }
                            .start()
                }
            })
            }
        }
    }
    inner class Adapter(data: List<MyOrderBean.DataBean.ResultBean>?)
        : BaseQuickAdapter<MyOrderBean.DataBean.ResultBean, BaseViewHolder>(R.layout.item_my_order, data) {
        override fun convert(holder: BaseViewHolder?, bean: MyOrderBean.DataBean.ResultBean?) {
            // An empty end time or "0" is shown as "永久有效", and any other value is printed as is.
            val validity = bean?.end_time
            val order_status = bean?.order_status
            holder?.getView<RectanglePiv>(R.id.img_piv)?.display(bean?.cover)
            holder?.setText(R.id.title_tv, bean?.title)
                    ?.setText(R.id.num_tv, "已有${bean?.buy_num}人购买过")
                    ?.setText(R.id.cur_price_tv,SpanUtil().append("${ConversionUtil.covInteger(bean?.order_amount)}币").create())
                    ?.setText(R.id.validity_tv, "有效期：${
                    if (EmptyUtil.isEmpty(validity) || validity == "0") "永久有效" else validity
                    }")
                    ?.setText(R.id.origin_price_tv,SpanUtil().append("${ConversionUtil.covInteger(bean?.original_price)}").setStrikethrough().create())
                    ?.addOnClickListener(R.id.pay_status_tv)
                    ?.setGone(R.id.pay_status_tv, EmptyUtil.isNotEmpty(order_status) && (order_status=="1"
                            ||order_status=="0"||order_status=="3") )
                    ?.setText(R.id.pay_status_tv, when(order_status){
                        "1"-> "已支付"
                        "0"-> "立即支付"
                        else -> "已取消"
                    })
            // Selected is true only for "1" and checked only for "0", so any other status leaves
            // both false.
            holder?.getView<AppCompatCheckedTextView>(R.id.pay_status_tv)?.setSelected(
                    EmptyUtil.isNotEmpty(order_status) &&  order_status=="1")
            holder?.getView<AppCompatCheckedTextView>(R.id.pay_status_tv)?.setChecked(
                    EmptyUtil.isNotEmpty(order_status) &&  order_status=="0")
        }
    }
    /**
     * Returns this so the filter can be chained when the fragment is built, and it has to be set
     * before the first load to take effect on it.
     */
    fun setOrderType(type: String):OrderFm {
        this.order_type = type
     return   this
    }

}
