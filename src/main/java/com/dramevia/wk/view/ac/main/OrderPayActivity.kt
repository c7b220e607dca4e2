/*
 * Shows a purchase summary for either a course or a live item and buys it with in-app coins. The
 * intent extras decide which one is shown, so they must be read before initView and onResume use
 * them. A live item is drawn from its intent object, and a user-info request adds the coin
 * balance. A course is fetched again from the goods-detail endpoint on every resume. Each branch
 * fills the same views and stores the item id in the buy button's tag, which the click handler
 * reads to create an order and then pay for it.
 */
package com.dramevia.wk.view.ac.main

import android.annotation.SuppressLint
import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.dramevia.wk.AppConfig
import com.dramevia.wk.R
import com.dramevia.wk.base.BaseAc
import com.dramevia.wk.base.BaseBean
import com.dramevia.wk.http.RequestFactory
import com.dramevia.wk.model.bean.course.CourseDeBean
import com.dramevia.wk.model.bean.course.OrderCreateBean
import com.dramevia.wk.model.bean.live.LiveBean
import com.dramevia.wk.model.bean.live.LiveRoomInfoBean
import com.dramevia.wk.model.bean.user.UserInfoBean
import com.dramevia.wk.view.ac.user.MyCoinActivity
import com.dramevia.wk.view.cus.CommDialog
import com.dramevia.wk.view.cus.piv.RectanglePiv
import win.zwping.plib.basis.mvp.BasePresenter
import win.zwping.plib.basis.mvp.BaseView
import win.zwping.plib.frame.utils.EventBusUtil
import win.zwping.plib.frame.utils.HawkUtil
import win.zwping.plib.natives.comm.Bean
import win.zwping.plib.natives.review.PEditText
import win.zwping.plib.natives.utils.ActivityUtil
import win.zwping.plib.natives.utils.EmptyUtil
import win.zwping.plib.natives.utils.EnUtil
import win.zwping.plib.natives.utils.ResourceUtil
import win.zwping.plib.natives.utils.SpanUtil

class OrderPayActivity : BaseAc<BaseView, BasePresenter<BaseView>>() {
    /**
     * A non-empty value selects the course branch and also picks the order type and the success
     * toast wording.
     */
    private var goodId: String? = null// 课程ID
    /**
     * Live item passed as a serializable extra; when present, initView fills the page from it.
     */
    private var liveBean: LiveBean? = null
    /**
     * Alternative live-room object handled the same way as liveBean, but its time comes from
     * open_time.
     */
    private var liveInfoBean: LiveRoomInfoBean.DataBean? = null
    override fun doBusiness() {
        // Buying takes two chained requests: create the order, then pay it by the returned order
        // id.
        this.findViewById<Button>(R.id.buy_btn)?.setOnClickListener {
            // order_type is "1" when goodId is set (course) and "2" otherwise (live item);
            // goods_id is whatever id the loading branch stored in the button tag.
            RequestFactory(this@OrderPayActivity, AppConfig.ApiEndpoints.createOrder)
                    .createBuilder(OrderCreateBean())
                    .withLoading()
                    .addParam("order_type",  if(EmptyUtil.isEmpty(goodId)) "2" else "1")
                    .addParam("goods_id", this@OrderPayActivity.findViewById<Button>(R.id.buy_btn)?.tag)
                    .addParam("message", this@OrderPayActivity.findViewById<PEditText>(R.id.message_pet).content)
                    .setSuccessListener{ bean ->
                        HawkUtil.put("CommPracticeFmCommPracticeFm", "CommPracticeFmCommPracticeFm")
                        // Runs only after order creation succeeds, and uses the server-issued
                        // order_id rather than the goods id.
                        RequestFactory(this@OrderPayActivity, AppConfig.ApiEndpoints.payOrder)
                                .createBuilder(BaseBean())
                                .withLoading()
                                .addParam("order_id", bean.data?.order_id?.toInt())
                                .setSuccessListener{
                                    // With goodId empty the toast names an online classroom video;
                                    // otherwise it names a course.
                                    this@OrderPayActivity.showToastInfo("您已成功购买该${if(EmptyUtil.isEmpty(goodId))"在线课堂视频" else "课程"}")
                                    // Broadcasts a fresh OrderCreateBean over the event bus so
                                    // subscribers can react to the completed purchase.
                                    EventBusUtil.post(OrderCreateBean())
                                    finish()
                                }
                                .start()
                    }
                    .setStdErrorListener { _,_, bean ->
                        if(bean.code == "201")
                            // Only error code "201" gets handling here: a dialog reports the coin
                            // shortfall, and confirming it opens MyCoinActivity with the coin and
                            // money values in a bundle. Other error codes take no action in this
                            // listener.
                            CommDialog.dialog(supportFragmentManager
                                    , "差 ${bean.data?.coin} 建筑币，立刻前往充值"
                                    ) { viewHolder, view, tDialog ->
                                ActivityUtil.startActivity(EnUtil.covBundle(
                                        Bean("coin", bean.data?.coin), Bean("money", bean.data?.money)
                                ), MyCoinActivity::class.java)
                            }
                    }
                    .start()
        }

    }

    override fun initIntentParameter(intent: Intent?) {
        // Null when the extra is absent, which sends the screen to one of the live branches.
        goodId = intent?.getStringExtra("goodId")
        // The nullable cast yields null for a missing extra, but an extra of another type would
        // throw ClassCastException.
        liveBean = intent?.getSerializableExtra("liveBean") as LiveBean?
        liveInfoBean = intent?.getSerializableExtra("liveInfoBean") as LiveRoomInfoBean.DataBean?
    }

    @SuppressLint("SetTextI18n")
    override fun initView() {
        mAutoHideKeyboard = true
        // Fits content to the system windows and enables keyboard handling, so the message field
        // can stay usable while the soft keyboard is shown.
        imBar.fitsSystemWindows(true)?.keyboardEnable(true)?.init()
        if(EmptyUtil.isNotEmptys(liveBean))
            // The item details already come from the intent, so this request is made only for the
            // user's coin balance. On failure the activity finishes.
            RequestFactory(this@OrderPayActivity, AppConfig.ApiEndpoints.userInfo)
                    .createBuilder(UserInfoBean())
                    .setSuccessListener { bean ->
                        this@OrderPayActivity.findViewById<RectanglePiv>(R.id.img_piv)?.display(liveBean?.live_banner)
                        this@OrderPayActivity.findViewById<TextView>(R.id.title_tv)?.text = liveBean?.live_title
                        this@OrderPayActivity.findViewById<TextView>(R.id.num_tv)?.text = "${liveBean?.teacher_name}  ${liveBean?.time}"
                        // The non-null assertion relies on the isNotEmptys check above having
                        // passed for liveBean.
                        this@OrderPayActivity.findViewById<TextView>(R.id.cur_price_ptv)?.text = SpanUtil().append(liveBean!!.live_price).append("币").create()
                        // Live items carry no original price, so both original-price views are
                        // hidden.
                        this@OrderPayActivity.findViewById<TextView>(R.id.origin_price_ptv)?.visibility = View.GONE
                        // Builds a two-line label: a 15sp heading, then the balance in the m_c1
                        // colour. An empty or missing coin value shows as "0".
                        this@OrderPayActivity.findViewById<TextView>(R.id.coin_num_tv).text = SpanUtil()
                                .append("建筑币支付\n").setFontSize(15, true)
                                .append("您有").append(if(EmptyUtil.isEmpty(bean.data?.result?.coin)) "0" else bean.data?.result?.coin!!)
                                .setForegroundColor(ResourceUtil.getColor(R.color.m_c1))
                                .append("建筑币可支付").create()
                        // The page shows the price in two views (ptv and tv ids), so every branch
                        // sets both.
                        this@OrderPayActivity.findViewById<TextView>(R.id.cur_price_tv)?.text = SpanUtil().append(liveBean!!.live_price).append("币").create()
                        this@OrderPayActivity.findViewById<TextView>(R.id.origin_price_tv)?.visibility = View.GONE
                        // The tag carries live_id into the click handler's goods_id parameter.
                        this@OrderPayActivity.findViewById<Button>(R.id.buy_btn)?.tag = liveBean?.live_id
                    }
                    .setErrorListener { _ ->
                        this@OrderPayActivity.finish()
                    }
                    .start()
        // Independent of the liveBean check, so this block runs whenever liveInfoBean is
        // non-empty.
        if(EmptyUtil.isNotEmptys(liveInfoBean))
            RequestFactory(this@OrderPayActivity, AppConfig.ApiEndpoints.userInfo)
                    .createBuilder(UserInfoBean())
                    .setSuccessListener { bean ->
                        this@OrderPayActivity.findViewById<RectanglePiv>(R.id.img_piv)?.display(liveInfoBean?.live_banner)
                        this@OrderPayActivity.findViewById<TextView>(R.id.title_tv)?.text = liveInfoBean?.live_title
                        this@OrderPayActivity.findViewById<TextView>(R.id.num_tv)?.text = "${liveInfoBean?.teacher_name}  ${liveInfoBean?.open_time}"
                        this@OrderPayActivity.findViewById<TextView>(R.id.cur_price_ptv)?.text = SpanUtil().append(liveInfoBean!!.live_price).append("币").create()
                        this@OrderPayActivity.findViewById<TextView>(R.id.origin_price_ptv)?.visibility = View.GONE
                        this@OrderPayActivity.findViewById<TextView>(R.id.coin_num_tv).text = SpanUtil()
                                .append("建筑币支付\n").setFontSize(15, true)
                                .append("您有").append(if(EmptyUtil.isEmpty(bean.data?.result?.coin)) "0" else bean.data?.result?.coin!!)
                                .setForegroundColor(ResourceUtil.getColor(R.color.m_c1))
                                .append("建筑币可支付").create()
                        this@OrderPayActivity.findViewById<TextView>(R.id.cur_price_tv)?.text = SpanUtil().append(liveInfoBean!!.live_price).append("币").create()
                        this@OrderPayActivity.findViewById<TextView>(R.id.origin_price_tv)?.visibility = View.GONE
                        // Same hand-off as the liveBean branch: live_id becomes goods_id when the
                        // order is created.
                        this@OrderPayActivity.findViewById<Button>(R.id.buy_btn)?.tag = liveInfoBean?.live_id
                    }
                    .setErrorListener { _ ->
                        this@OrderPayActivity.finish()
                    }
                    .start()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, not just the first, so returning from the top-up screen refetches
        // the price and coin balance.
        if(EmptyUtil.isNotEmptys(goodId))
            // Asks goodsPage for the details of goodId. This response carries the user's coin
            // count as well as the product, and a failure closes the screen.
            RequestFactory(this@OrderPayActivity, AppConfig.ApiEndpoints.goodsPage)
                    .createBuilder(CourseDeBean())
                    .addParam("goods_id", goodId)
                    .addParam("method", "details")
                    .setSuccessListener{ bean ->
                        this@OrderPayActivity.findViewById<RectanglePiv>(R.id.img_piv)?.display(bean.data?.cover)
                        this@OrderPayActivity.findViewById<TextView>(R.id.title_tv)?.text = bean.data?.title
                        // The subtitle shows the purchase count instead of the teacher and time
                        // used for live items.
                        this@OrderPayActivity.findViewById<TextView>(R.id.num_tv)?.text = "已有${bean.data?.buy_num}人购买过"
                        this@OrderPayActivity.findViewById<TextView>(R.id.cur_price_ptv)?.text = SpanUtil().append(bean.data?.current_price!!).append("币").create()
                        // Unlike the live branches, the original price is shown here rather than
                        // hidden.
                        this@OrderPayActivity.findViewById<TextView>(R.id.origin_price_ptv)?.text = SpanUtil().append(bean.data?.original_price!!).create()
                        this@OrderPayActivity.findViewById<TextView>(R.id.coin_num_tv).text = SpanUtil()
                                .append("建筑币支付\n").setFontSize(15, true)
                                .append("您有").append(if(EmptyUtil.isEmpty(bean.data?.coin)) "0" else bean.data?.coin!!)
                                .setForegroundColor(ResourceUtil.getColor(R.color.m_c1))
                                .append("建筑币可支付").create()
                        this@OrderPayActivity.findViewById<TextView>(R.id.cur_price_tv)?.text = SpanUtil().append(bean.data?.current_price!!).append("币").create()
                        this@OrderPayActivity.findViewById<TextView>(R.id.origin_price_tv)?.text = SpanUtil().append(bean.data?.original_price!!).create()
                        // The server's goods_id, not the intent's goodId, is what the buy button
                        // later sends.
                        this@OrderPayActivity.findViewById<Button>(R.id.buy_btn)?.tag = bean.data?.goods_id
                    }
                    .setErrorListener { _ ->
                        finish()
                    }
                    .start()
    }

    /**
     * Layout that holds every view id looked up above.
     */
    override fun bindLayout(): Int = R.layout.activity_order_pay
}
