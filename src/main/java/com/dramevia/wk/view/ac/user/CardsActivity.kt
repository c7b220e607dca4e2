/*
 * Shows a paged list of cards from the server and lets the user use an unused one through a
 * dialog. initView wires the recycler adapter, empty view, item clicks, pull-to-refresh and
 * load-more, then doBusiness loads the first page. getList fetches pages of 10 and hands them to
 * the recycler. A tap on a row's use button calls getUseCardList, which fetches that card's
 * details and opens a dialog. The dialog's callback marks the row as used locally.
 */
package com.dramevia.wk.view.ac.user

import android.content.Intent
import android.graphics.Color
import android.view.View
import android.support.v7.widget.CardView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.dramevia.wk.AppConfig
import com.dramevia.wk.R
import com.dramevia.wk.WkHelper
import com.dramevia.wk.base.BaseAc
import com.dramevia.wk.cache.DialogHelper
import com.dramevia.wk.http.RequestFactory
import com.dramevia.wk.model.bean.user.CardsListBean
import com.dramevia.wk.model.bean.user.UseCardListBean
import com.dramevia.wk.view.cus.EmptyView
import win.zwping.plib.basis.mvp.BasePresenter
import win.zwping.plib.basis.mvp.BaseView
import win.zwping.plib.frame.utils.okgo.lis.OnErrorListener
import win.zwping.plib.frame.utils.okgo.lis.OnSuccessListener
import win.zwping.plib.natives.review.PRecyclerView
import win.zwping.plib.natives.review.lis.OnConvertListener

/**
 * 卡卷列表
 */
class CardsActivity : BaseAc<BaseView, BasePresenter<BaseView>>() {
    override fun bindLayout(): Int {
        return R.layout.activity_cards
    }

    /**
     * Created in initView and reused by getList, which swaps its text between the loading, empty
     * and error messages.
     */
    private var emptyView: EmptyView? = null

    override fun initIntentParameter(intent: Intent?) {
    }

    override fun initView() {
        imBar.fitsSystemWindows(true).statusBarColor(R.color.m_status_c).init()
        emptyView = EmptyView(this).setEmptyLBg(Color.WHITE)
        // Status "0" means unused: the row shows a red, enabled button labelled for immediate use.
        // Any other status gives a grey, disabled button labelled as used, which is how a used
        // card stops reaching the child click listener.
        findViewById<PRecyclerView>(R.id.prv)?.setAdapterSup(CardsListBean.DataBean.ResultBean(), OnConvertListener<CardsListBean.DataBean.ResultBean> {
            it?.helper?.setText(R.id.title_tv, it.item?.title)
                ?.setText(R.id.content_tv, it.item.content)
                ?.setText(R.id.valid_time_tv, "卡卷有效期：${it.item?.valid_text}")
                ?.setText(R.id.use_tv, if (it.item?.status == "0") "立即使用" else "已使用")
                ?.addOnClickListener(R.id.use_cv)
            // 使用颜色
            it?.helper?.getView<CardView>(R.id.use_cv)?.setCardBackgroundColor(Color.parseColor(if (it.item?.status == "0") "#F54244" else "#dedede"))
            // 是否启用
            it?.helper?.getView<CardView>(R.id.use_cv)?.isEnabled = it?.item?.status!! == "0"
        })
        // The adapter exists only after setAdapterSup above, so the empty view and click listener
        // must be attached after it.
        findViewById<PRecyclerView>(R.id.prv)?.adapterSup?.emptyView = emptyView
        // The position indexes the adapter's current data list, and the card id found there is
        // sent to getUseCardList.
        findViewById<PRecyclerView>(R.id.prv)?.adapterSup?.setOnItemChildClickListener { _, view, position ->
            val data = findViewById<PRecyclerView>(R.id.prv)?.getAdapterSup(CardsListBean.DataBean.ResultBean())?.data!!
            val bean = data[position]
            getUseCardList(position, bean.id)
        }
        // 下拉加载
        findViewById<SmartRefreshLayout>(R.id.refresh_layout)?.setOnRefreshListener { getList() }
        // Load-more passes false so the next page is appended. Pull-to-refresh uses the default
        // true, which reloads from the first page.
        findViewById<PRecyclerView>(R.id.prv)?.setOnLoadMoreListener { getList(false) }
    }

    override fun doBusiness() {
        getList()
    }

    /**
     * 获取列表
     */
    private fun getList(refresh: Boolean = true) {
        emptyView?.setEmptyTv("卡卷列表加载中...")
        RequestFactory(
            this,
            AppConfig.ApiEndpoints.getCardList()
        ).createBuilder(CardsListBean()).apply {
            // The page size 10 here must match the 10 given to setSucDataSmartFill, or the
            // recycler will misjudge whether more pages remain.
            addParam("page", findViewById<PRecyclerView>(R.id.prv)?.getCurPage(refresh, 10))
            setSuccessListener(object : OnSuccessListener<CardsListBean> {
                override fun onSuccess(bean: CardsListBean) {
                    // This text is set before the data is filled, so an empty result shows this
                    // message instead of the loading one.
                    emptyView?.setEmptyTv("卡卷列表为空，做题分享可得卡卷哦~")
                    findViewById<PRecyclerView>(R.id.prv)?.setSucDataSmartFill(
                        refresh,
                        bean.data.result,
                        10,
                        findViewById(R.id.refresh_layout)
                    )
                }
            })
            setErrorListener(object : OnErrorListener<CardsListBean> {
                override fun onError(bean: CardsListBean?) {
                    emptyView?.setEmptyTv("异常错误")
                    // A failed refresh only stops the spinner. A failed load-more tells the
                    // adapter so it can offer another try.
                    if (refresh) WkHelper.stopLoading(findViewById(R.id.refresh_layout))
                    else findViewById<PRecyclerView>(R.id.prv)?.adapterSup?.loadMoreFail()
                }
            })
        }.start()
    }

    /**
     * 获取优惠券信息
     */
    private fun getUseCardList(position: Int, cardId: String) {
        RequestFactory(
            this,
            AppConfig.ApiEndpoints.getCardRow()
        ).createBuilder(UseCardListBean()).apply {
            withLoading()
            addParam("id", cardId)
            setSuccessListener(object : OnSuccessListener<UseCardListBean> {
                override fun onSuccess(bean: UseCardListBean) {
                    // The dialog receives the same row position and card id. The listener below
                    // runs when the card is used.
                    DialogHelper.showUseCardsDialog(
                        this@CardsActivity,
                        supportFragmentManager,
                        position,
                        cardId,
                        bean.data.major,
                        View.OnClickListener {
                            // 设置使用状态变灰
                            val adapterSup =
                                findViewById<PRecyclerView>(R.id.prv).getAdapterSup(CardsListBean.DataBean.ResultBean())
                            val model =
                                adapterSup.data[position]
                            // Setting "1" makes the bind code show the grey, disabled state.
                            // notifyItemChanged rebinds just this row, without reloading the list
                            // from the server.
                            model.status = "1"
                            findViewById<PRecyclerView>(R.id.prv).adapterSup.notifyItemChanged(
                                position
                            )
                        })
                }
            })
        }.start()
    }

}
