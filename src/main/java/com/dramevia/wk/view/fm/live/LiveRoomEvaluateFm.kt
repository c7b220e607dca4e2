/*
 * Shows a live room's class questions as a paged list with a like toggle, a reply block and a
 * question count in the title. initView binds each row and sets up pull-to-refresh, load-more, the
 * like click and a one-minute poll. doBusiness, refresh() and the poll all call getList with its
 * default, which reloads from the first page, while load-more asks for the next page. Both the
 * list and like requests send evaluateId, so setId should be called before any loading. The time
 * field carries the server's time value from one page request to the next and is cleared on each
 * reload.
 */
package com.dramevia.wk.view.fm.live

import android.annotation.SuppressLint
import android.widget.TextView

import com.dramevia.wk.AppConfig
import com.dramevia.wk.R
import com.dramevia.wk.WkHelper
import com.dramevia.wk.base.BaseBean
import com.dramevia.wk.base.BaseFragment as BaseFm
import com.dramevia.wk.http.RequestFactory
import com.dramevia.wk.model.bean.live.LiveRoomEvaluateListBean
import com.dramevia.wk.view.ac.live.LiveRoomActivity
import com.dramevia.wk.view.cus.EmptyView

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.fm_live_room_evaluate.*

import win.zwping.plib.basis.mvp.BasePresenter
import win.zwping.plib.basis.mvp.BaseView
import win.zwping.plib.frame.review.PImageView
import win.zwping.plib.natives.utils.ConversionUtil
import win.zwping.plib.natives.utils.EmptyUtil

class LiveRoomEvaluateFm : BaseFm<BaseView, BasePresenter<BaseView>>() {
    private var time: String? = null
    internal var evaluateId: String? = null
    private var emptyView: EmptyView? = null
    private var poll: Disposable? = null
    override fun bindLayout(): Int {
        return R.layout.fm_live_room_evaluate
    }

    /**
     * Returns this so the id can be set while building the fragment.
     */
    fun setId(evaluateId: String?): LiveRoomEvaluateFm {
        this.evaluateId = evaluateId
        return this
    }

    @SuppressLint("CheckResult")
    override fun initView() {
        // The host activity must be a LiveRoomActivity, or this cast throws on click.
        ask_question_tv?.setOnClickListener { (ac as LiveRoomActivity).askQuestion() }
        prv?.setAdapterSup(LiveRoomEvaluateListBean.DataBean.ListsBean(), { bean ->
            if (EmptyUtil.isNotEmpty(bean?.item?.avatars)) WkHelper.loadImage(bean?.helper?.getView<PImageView>(R.id.user_photo_piv), bean?.item?.avatars)
            else bean?.helper?.getView<PImageView>(R.id.user_photo_piv)?.displayResourceImg(R.mipmap.touxiang_3x)
            // The count shown is worked out from like_num and admire: a negative number shows "0",
            // like_num "0" with admire 0 shows "1", and anything else shows the parsed number, so
            // "3" stays "3".
            val likeNum = ConversionUtil.covInteger(bean?.item?.like_num)
            bean?.helper
                    ?.setText(R.id.nick_name_tv, bean?.item?.username)
                    ?.setText(R.id.time_tv, bean?.item?.add_time_cn)
                    ?.setText(R.id.content_tv, bean?.item?.content)
                    ?.setText(R.id.give_thumb_tv, if (likeNum < 0) "0" else if (bean?.item?.admire == 0 && likeNum == 0) "1" else likeNum.toString())
                    ?.setText(R.id.r_name_tv, "[${bean.item?.comment_admin}]")
                    ?.setText(R.id.r_content_tv, bean.item?.r_content)
                    ?.setGone(R.id.r_cl, EmptyUtil.isNotEmpty(bean.item?.r_content))
                    ?.addOnClickListener(R.id.give_thumb_tv)
            // The like button is drawn selected when admire is 0, the same test the click handler
            // uses.
            bean?.helper?.getView<TextView>(R.id.give_thumb_tv)?.isSelected = (bean?.item?.admire == 0)
        })
        // Needs the fragment to be attached, because context is forced non-null here.
        emptyView = EmptyView(context!!)
        prv?.adapterSup?.setEmptyView(emptyView)
        refresh_layout?.setOnRefreshListener { doBusiness() }
        prv?.setOnLoadMoreListener { getList(false) }
        prv?.adapterSup?.setOnItemChildClickListener { _, _, position ->
            if (fastClick()) {
                val adapter = prv?.getAdapterSup(LiveRoomEvaluateListBean.DataBean.ListsBean())
                val data = adapter?.data!!
                val bean = data[position]
                // With admire 0 the request sends "cancel", and on success the row gets admire 1
                // and one fewer like. For example, like_num "3" becomes "2". Any other admire
                // value sends "add" and adds one like.
                val giveLike = bean.admire == 0
                val builder = RequestFactory(context, AppConfig.ApiEndpoints.getInteractAdmire())
                        .createBuilder(BaseBean())
                builder.addParam("id", evaluateId)
                builder.addParam("method", if (giveLike) "cancel" else "add")
                builder.addParam("lid", bean.id)
                builder.setSuccessListener {
                    var likeNum = ConversionUtil.covInteger(bean.like_num)
                    bean.admire = if (giveLike) 1 else 0
                    if (giveLike) likeNum--
                    else likeNum++
                    bean.like_num = likeNum.toString()
                    // The bean was changed in place, so the adapter already holds the new values
                    // and only this row needs redrawing.
                    prv?.adapterSup?.notifyItemChanged(position)
                }
                builder.start()
            } else showToastInfo("请勿频繁点击")
        }
        // Polls once a minute, only while isChangeUi is true, until the view is destroyed. Each
        // tick reloads from the first page.
        poll = Observable.interval(1, TimeUnit.MINUTES) // 每过一分钟发送数据
                .filter { isChangeUi }
                .subscribeOn(Schedulers.computation()) // 子线程
                .observeOn(AndroidSchedulers.mainThread()) // 主线程
                .subscribe { getList() }
    }

    override fun doBusiness() {
        getList()
    }

    fun refresh() {
        // autoRefresh fires the listener set in initView, which runs doBusiness and so
        // getList(true).
        refresh_layout?.autoRefresh()
    }

    /**
     * 获取在线提问列表
     *
     * @param refresh 是否刷新
     */
    private fun getList(refresh: Boolean = true) {
        if (refresh) {
            emptyView?.setEmptyTv("提问列表加载中...")
            time = null
        }
        val builder = RequestFactory(context, AppConfig.ApiEndpoints.getInteractIndex())
                .createBuilder(LiveRoomEvaluateListBean())
        builder.addParam("page", prv?.getCurPage(refresh, 20))
        builder.addParam("time", time)
        builder.addParam("id", evaluateId)
        builder.setSuccessListener { bean ->
            emptyView?.setEmptyTv("提问列表为空，赶快提问吧~~")
            // Keeps the server's time so the next load-more request sends it back.
            time = bean.data.time
            setTotal(bean.data.total)
            prv?.setSucDataSmartFill(refresh, bean.data.lists, 20, refresh_layout)
        }
        builder.setErrorListener {
            emptyView?.setEmptyTv("异常错误")
            // On failure, stops whichever indicator this call started: the refresh header for a
            // reload, or the load-more footer otherwise.
            if (refresh) WkHelper.stopLoading(refresh_layout)
            else prv?.adapterSup?.loadMoreFail()
        }
        builder.start()
    }

    @SuppressLint("SetTextI18n")
    private fun setTotal(total: String) {
        // A total of "12" gives a title ending in "（12）", and an empty total leaves the title
        // bare.
        title_tv?.text = "在线课堂提问" + (if (total.isEmpty()) "" else "（$total）")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Stops the minute poll so it cannot call getList once the views are gone.
        poll?.dispose()
    }

    override fun setIsLazyLoad(): Boolean {
        return false
    }
}
