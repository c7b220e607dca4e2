/*
 * A coin recharge screen that shows an amount taken from the launching intent or, when that is
 * missing, lets the user pick one from a price list loaded from the server. Picking an amount
 * fills in the recharge summary and enables the pay button. The remark text view also stores the
 * customer-service WeChat id and its explanation, fetched in the background, and the clickable
 * "contact" span reads them from there to open a dialog. Every resume reloads the user profile to
 * refresh the avatar, name and coin balance.
 */
package com.dramevia.wk.view.ac.user

import android.content.Intent
import android.support.v7.widget.AppCompatCheckBox
import android.view.View
import android.widget.Button

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dramevia.wk.AppConfig
import com.dramevia.wk.R
import com.dramevia.wk.WkHelper
import com.dramevia.wk.http.RequestFactory
import com.dramevia.wk.base.BaseAc
import com.dramevia.wk.model.bean.AboutBean
import com.dramevia.wk.model.bean.pay.PayListBean
import com.dramevia.wk.model.bean.user.UserInfoBean
import com.dramevia.wk.view.cus.Bar
import com.dramevia.wk.view.cus.EmptyTopView
import com.dramevia.wk.view.cus.MenuBar
import com.dramevia.wk.view.cus.piv.UserPhotoPiv

import win.zwping.custombar_lib.CustomMenuBar
import win.zwping.plib.basis.mvp.BasePresenter
import win.zwping.plib.basis.mvp.BaseView
import win.zwping.plib.frame.utils.okgo.lis.OnErrorListener
import win.zwping.plib.frame.utils.okgo.lis.OnSuccessListener
import win.zwping.plib.natives.review.PRecyclerView
import win.zwping.plib.natives.review.PTextView
import win.zwping.plib.natives.utils.EmptyUtil
import win.zwping.plib.natives.utils.ResourceUtil
import win.zwping.plib.natives.utils.SpanUtil

class MyCoinActivity : BaseAc<BaseView, BasePresenter<BaseView>>() {
    private var coin: String? = null
    private var money: String? = null
    private var payListAdapter: Adapter? = null
    var pay_id: String? = null
    override fun bindLayout(): Int = R.layout.activity_my_coin

    /**
     * When the intent supplied both coin and money, they are shown at once and no list selection
     * is needed.
     */
    override fun doBusiness() {
        if (EmptyUtil.isNotEmpty(coin) && EmptyUtil.isNotEmpty(money))
            notifyPayData(coin, money)
        findViewById<Button>(R.id.pay_btn)?.setOnClickListener(PayClickListener(this))
    }

    override fun initIntentParameter(intent: Intent?) {
        coin = intent?.getStringExtra("coin")
        money = intent?.getStringExtra("money")
    }

    override fun initView() {
        imBar.statusBarDarkFont(true)?.fitsSystemWindows(true)?.statusBarColor(R.color.m_status_c)?.init()

        // Each payment method can be chosen by tapping either its row or its checkbox; true
        // selects WeChat and false selects Alipay.
        findViewById<CustomMenuBar>(R.id.wechat_pay_mb)?.setOnClickListener {
            check(true)
        }
        findViewById<AppCompatCheckBox>(R.id.wechat_pay_cb)?.setOnClickListener {
            check(true)
        }
        findViewById<CustomMenuBar>(R.id.ali_pay_mb)?.setOnClickListener {
            check(false)
        }
        findViewById<AppCompatCheckBox>(R.id.ali_pay_cb)?.setOnClickListener {
            check(false)
        }
        // This silent prefetch usually fills the remark view's tag before the contact span is
        // tapped.
        preWxId()
        findViewById<PTextView>(R.id.remark_ptv)?.setMovementMethod()
        findViewById<PTextView>(R.id.remark_ptv)?.text = SpanUtil().append("1.余额仅限ios系统，无法在其他系统消费；\n2.充值成功后无法退款，不可提现，请谅解；\n3.若遇到其他充值问题，请")
                .append("联系客服").setForegroundColor(ResourceUtil.getColor(R.color.m_c))
                .setClickSpan(object : SpanUtil.ClickableSpan(){
                    override fun onClick(view: View) {
                        // No WeChat id loaded yet: fetch it and show the dialog afterwards
                        if (EmptyUtil.isEmpty(view.tag))
                            preWxId(false)
                        else
                            showShareWxIdDialog()
                    }
                })
                .append("\n4.严禁第三方学习币代充，如有相关行为，将予以严厉打击和处罚").create()
        findViewById<Bar>(R.id.bar)?.setMenuListener(MenuListener)
        // List mode: the adapter starts empty with a "loading" placeholder until getPayList
        // replaces it.
        if (EmptyUtil.isEmptys(coin, money)) {
            payListAdapter = Adapter(null).apply {
                setEmptyView(EmptyTopView(this@MyCoinActivity).setEmptyTv("充值列表加载中..."))
            }
            findViewById<PRecyclerView>(R.id.recharge_prv)?.setAdapter(payListAdapter)
            // Single selection: every item is cleared, then only the tapped one is marked, and the
            // whole list is redrawn so the old highlight goes away. For example, tapping position
            // 2 after position 0 leaves only item 2 selected, and the summary then shows its coin
            // and price.
            payListAdapter?.setOnItemClickListener { adapter, view, po ->
                payListAdapter?.data!!.forEach { it.isSelect = false }
                payListAdapter?.data!![po].isSelect = true
                payListAdapter?.notifyDataSetChanged()
                notifyPayData(payListAdapter?.data!![po].coin, payListAdapter?.data!![po].price)
            }
            getPayList()
        }
        // The button stays disabled until notifyPayData runs, because that is the only shown place
        // that enables it.
        findViewById<Button>(R.id.pay_btn)?.setEnabled(false)
    }

    /**
     * With silent true, no loading indicator is shown and the data is only cached. With false, a
     * loading indicator is shown and the dialog opens on success. No error listener is set, so a
     * failed request opens nothing.
     */
    private fun preWxId(silent: Boolean = true) {
        RequestFactory(this, AppConfig.ApiEndpoints.serviceInfo)
                .createBuilder(AboutBean())
                .apply {
                    setLoading(!silent)
                    setSuccessListener(object : OnSuccessListener<AboutBean>{
                        override fun onSuccess(bean: AboutBean) {
                            // The remark view keeps the service WeChat id and its explanation for the share dialog
                            findViewById<PTextView>(R.id.remark_ptv)?.tag = bean?.data?.service?.weixin_id
                            findViewById<PTextView>(R.id.remark_ptv)?.contentDescription = bean?.data?.service?.explain
                            if (!silent)
                                showShareWxIdDialog()
                        }
                    })
                    start()
                }
    }

    /**
     * Keeps the two checkboxes mutually exclusive: after any call exactly one of them is checked.
     */
    private fun check(check: Boolean) {
        findViewById<AppCompatCheckBox>(R.id.wechat_pay_cb).isChecked = check
        findViewById<AppCompatCheckBox>(R.id.ali_pay_cb).isChecked = !check
    }

    private fun getPayList() {
        RequestFactory(this, AppConfig.ApiEndpoints.payList)
                .createBuilder(PayListBean())
                .apply {
                    setSuccessListener(object : OnSuccessListener<PayListBean> {
                        override fun onSuccess(bean: PayListBean) {
                            // The placeholder text changes to "empty" before the data is set, so
                            // an empty or null result shows the empty message instead of
                            // "loading".
                            payListAdapter?.setEmptyView(EmptyTopView(this@MyCoinActivity).setEmptyTv("充值列表数据为空"))
                            payListAdapter?.setNewData(bean?.data?.result)
                        }
                    })
                    setErrorListener(object : OnErrorListener<PayListBean>{
                        override fun onError(bean: PayListBean?) {
                            // If the price list fails to load, the screen closes, since there
                            // would be nothing to choose.
                            finish()
                        }
                    })
                    start()
                }
    }

    inner class Adapter(list: List<PayListBean.DataBean.ResultBean>?) :
                BaseQuickAdapter<PayListBean.DataBean.ResultBean, BaseViewHolder>
                    (R.layout.item_rechorge, list) {
        /**
         * The item's selected state comes from isSelect and drives the row's selected appearance;
         * the origin price id is taken from another package's R class.
         */
        override fun convert(holder: BaseViewHolder?, bean: PayListBean.DataBean.ResultBean?) {
            holder?.setText(com.dramevia.jkzx.R.id.origin_price_tv, "${bean?.coin}币")
                    ?.setText(R.id.price_tv, "售价:${bean?.price}元")
                    ?.itemView?.isSelected = bean?.isSelect!!
        }
    }

    /**
     * For example, coin "60" and money "6" give "60币" and "立即付款：6元". The amount is also stored on
     * the button's tag.
     */
    private fun notifyPayData(coin: String?, money: String?) {
        findViewById<MenuBar>(R.id.recharge_mb).setContent("${coin}币")
        findViewById<Button>(R.id.pay_btn)?.text = "立即付款：${money}元"
        findViewById<Button>(R.id.pay_btn)?.tag = money
        findViewById<Button>(R.id.pay_btn)?.setEnabled(true)
    }

    /**
     * String templates turn a missing tag or description into the text "null", so the dialog
     * always gets non-null strings.
     */
    private fun showShareWxIdDialog() = WkHelper.showWxDialog(this, "${findViewById<PTextView>(R.id.remark_ptv)?.tag}"
            , "${findViewById<PTextView>(R.id.remark_ptv)?.contentDescription}")

    /**
     * The profile is refetched on every resume, so the coin balance is refreshed when the user
     * comes back to this screen.
     */
    override fun onResume() {
        super.onResume()
        RequestFactory(this, AppConfig.ApiEndpoints.userInfo)
                .createBuilder(UserInfoBean())
                .apply {
                    setSuccessListener(object : OnSuccessListener<UserInfoBean>{
                        override fun onSuccess(bean: UserInfoBean) {
                            WkHelper.loadImage(findViewById<UserPhotoPiv>(R.id.user_photo_piv)
                                    , bean?.data?.result?.avatars)
                            findViewById<PTextView>(R.id.user_name_ptv).text = bean?.data?.result?.username
                            findViewById<PTextView>(R.id.coin_num_ptv).text = "建筑币：${bean?.data?.result?.coin}个"
                        }
                    })
                    start()
                }
    }

}
