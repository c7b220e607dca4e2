/*
 * Fragment that draws one live-lesson card from a LiveBean handed in through setData, which must
 * be called before initView runs. While the bean is null, initView does nothing. initView reads
 * the bean's flags to set the card colour, the live status, the price and the subscribe button.
 * Tapping the card opens LiveRoomActivity. Tapping the button either subscribes, shows a toast or
 * enters the room, or, for a lesson not yet bought, opens the purchase dialog built by unBuy.
 * After a successful subscribe, the bean is changed and initView runs again.
 */
package com.dramevia.wk.view.fm.main

import android.annotation.SuppressLint
import android.graphics.Color
import android.support.v7.widget.CardView
import android.text.method.ScrollingMovementMethod
import android.view.View
import android.widget.TextView
import com.dramevia.wk.AppConfig
import com.dramevia.wk.R
import com.dramevia.wk.base.BaseAc
import com.dramevia.wk.base.BaseFragment as BaseFm
import com.dramevia.wk.http.RequestFactory
import com.dramevia.wk.model.bean.live.LiveBean
import com.dramevia.wk.model.bean.live.LiveReviewBean
import com.dramevia.wk.view.ac.course.OpenCourseActivity
import com.dramevia.wk.view.ac.live.LiveRoomActivity
import com.dramevia.wk.view.ac.main.OrderPayActivity
import com.dramevia.wk.view.cus.piv.UserPhotoPiv
import com.timmy.tdialog.TDialog
import com.timmy.tdialog.base.BindViewHolder
import com.timmy.tdialog.listener.OnBindViewListener
import com.timmy.tdialog.listener.OnViewClickListener
import win.zwping.plib.basis.mvp.BasePresenter
import win.zwping.plib.basis.mvp.BaseView
import win.zwping.plib.frame.review.PImageView
import win.zwping.plib.natives.comm.Bean
import win.zwping.plib.natives.review.PEditText
import win.zwping.plib.natives.review.PTextView
import win.zwping.plib.natives.utils.ActivityUtil
import win.zwping.plib.natives.utils.AnimatorUtil
import win.zwping.plib.natives.utils.EmptyUtil
import win.zwping.plib.natives.utils.EnUtil
import win.zwping.plib.natives.utils.ResourceUtil
import win.zwping.plib.natives.utils.ToastUtil

class ChildOnlineLiveItemFm : BaseFm<BaseView, BasePresenter<BaseView>>() {
    override fun setIsLazyLoad(): Boolean = false
    override fun bindLayout(): Int = R.layout.child_online_live_item_fm
    override fun doBusiness() {}

    /**
     * Set only by setData. The click handlers dereference it with !!, so they assume it stayed
     * non-null after initView.
     */
    private var bean: LiveBean? = null
    /**
     * Returns this so it can be chained right after construction.
     */
    fun setData(bean: LiveBean): ChildOnlineLiveItemFm {
        this.bean = bean
        return this
    }

    /**
     * Builds a single dialog with two states. The first offers opening a course or buying
     * directly. Choosing direct purchase changes that same dialog into a confirmation state
     * instead of opening another dialog.
     */
    private fun unBuy(bean: LiveBean) {
        val fragmentManager = (context as BaseAc<*, *>).supportFragmentManager
        val builder = TDialog.Builder(fragmentManager)
        builder.setLayoutRes(R.layout.comm_dialog)
        builder.setScreenWidthAspect(ActivityUtil.getTopActivity(), 0.9f)
        builder.setDimAmount(0.5f)
        builder.setCancelableOutside(false)
        builder.setOnBindViewListener(object : OnBindViewListener {
            override fun bindView(viewHolder: BindViewHolder) {
                viewHolder.setText(R.id.content_pet, "暂未解锁，请解锁相应的课程\n或直接购买当前在线课堂内容")
                viewHolder.setText(R.id.second_content_pet, "您将使用 " + bean.live_price + "建筑币开通在线课堂视频\"" + bean.live_title + "\"")
                viewHolder.setText(R.id.cancel_ptv, "开通课程")
                viewHolder.setText(R.id.confirm_ptv, "直接购买")
                viewHolder.setTextColor(R.id.cancel_ptv, ResourceUtil.getColor(R.color.m_c))
                val peTv = viewHolder.getView<PEditText>(R.id.content_pet)
                peTv.background = null
                peTv.movementMethod = ScrollingMovementMethod.getInstance()
                peTv.setInputEnable(false)
            }
        })
        // Only these two views send clicks to onViewClick, so its when needs no other branch.
        builder.addOnClickListener(R.id.cancel_ptv, R.id.confirm_ptv)
        builder.setOnViewClickListener(object : OnViewClickListener {
            override fun onViewClick(viewHolder: BindViewHolder, view: View, tDialog: TDialog) {
                val contentPet = viewHolder.getView<PEditText>(R.id.content_pet)
                val secondContentPet = viewHolder.getView<PEditText>(R.id.second_content_pet)
                val cancelPtv = viewHolder.getView<PTextView>(R.id.cancel_ptv)
                val confirmPtv = viewHolder.getView<PTextView>(R.id.confirm_ptv)
                when (view.id) {
                    R.id.cancel_ptv -> {
                        tDialog.dismissAllowingStateLoss()
                        // In the confirmation state this button reads "取消", so pressing it there
                        // only closes the dialog without opening OpenCourseActivity.
                        if (cancelPtv.text == "开通课程")
                            ActivityUtil.startActivity(OpenCourseActivity::class.java)
                    }
                    // The button's current text serves as the dialog state. The first press
                    // relabels both buttons and animates. The second press, when the text is
                    // "确认购买", closes the dialog and opens OrderPayActivity with the bean under
                    // "liveBean".
                    R.id.confirm_ptv -> if (confirmPtv.text == "直接购买") {
                        cancelPtv.setTextColor(ResourceUtil.getColor(R.color.m_text_hint))
                        cancelPtv.text = "取消"
                        confirmPtv.text = "确认购买"
                        // With zero duration, this moves the second text down by its own height
                        // before it becomes visible, so it looks as if it slides in from below.
                        AnimatorUtil.translationY(secondContentPet, secondContentPet.height.toFloat(), secondContentPet.height.toFloat(), 0)
                        secondContentPet.visibility = View.VISIBLE
                        AnimatorUtil.alpha(contentPet, 1f, 0f, 300)
                        // The first text fades out over 300 ms and moves up by its height over 500
                        // ms. Meanwhile the second text fades in over 400 ms and rises into its
                        // place.
                        AnimatorUtil.translationY(contentPet, 0f, -contentPet.height.toFloat(), 500)
                        AnimatorUtil.alpha(secondContentPet, 0f, 1f, 400)
                        AnimatorUtil.translationY(secondContentPet, contentPet.height.toFloat(), 0f, 500)
                    } else {
                        tDialog.dismissAllowingStateLoss()
                        ActivityUtil.startActivity(EnUtil.covBundle(Bean("liveBean", bean)), OrderPayActivity::class.java)
                    }
                }
            }
        })
        builder.create().show()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    fun getData(): LiveBean? = bean

    @SuppressLint("SetTextI18n")
    public override fun initView() {
        if (EmptyUtil.isNotEmpty(bean)) {
            val card = view?.findViewById<CardView>(R.id.bg_cv)
            // Alternates the card colour by index parity. For example, index 3 gives "#EBF8EB" and
            // index 4 gives "#EBF3F7".
            card?.setCardBackgroundColor(Color.parseColor(if (bean!!.index % 2 == 1) "#EBF8EB" else "#EBF3F7"))  // 背景色
            val stateTv = view?.findViewById<TextView>(R.id.state_tv)
            // Shows as started only when review is false and live_status is "1". For example,
            // review true with live_status "1" still shows "未开播".
            stateTv?.text = if (bean!!.review || bean!!.live_status != "1") "未开播" else "已开播" // 在线状态
            val stateImage = view?.findViewById<PImageView>(R.id.state_piv)
            stateImage?.displayResourceImg(if (bean!!.review || bean!!.live_status != "1") R.mipmap.sj_2x else R.mipmap.live_ing) // 在线状态
            val userImage = view?.findViewById<UserPhotoPiv>(R.id.user_photo_piv)
            userImage?.display(bean!!.live_banner) // 封面
            val curPricePtv = view?.findViewById<PTextView>(R.id.cur_price_ptv)
            curPricePtv?.text = bean!!.live_price // 当前价格
            val pricePtv = view?.findViewById<PTextView>(R.id.cur_price_ptv)
            // Hides the price once isbuy is "1"; any other value, including null, keeps it
            // visible.
            pricePtv?.visibility = if (bean!!.isbuy == "1") View.GONE else View.VISIBLE // 当前价格
            val subscribeStateTv = view?.findViewById<PTextView>(R.id.subscribe_ptv)
            // live_status "1" takes priority over status. For example, live_status "0" with status
            // "2" gives "已预约", and live_status "1" gives "进入学习" whatever status is.
            subscribeStateTv?.text = if (bean!!.live_status == "1") {
                "进入学习" // 预约状态
            } else {
                if (bean!!.status == "2") "已预约" else "立即预约"
            }
            val subscribeTv = view?.findViewById<PTextView>(R.id.subscribe_ptv)
            // The background depends only on status. So live_status "1" with status "2" shows
            // "进入学习" on the reserved background.
            subscribeTv?.setBackgroundResource(if (bean!!.status == "2") R.mipmap.yqd_3x else R.mipmap.ljqd_3x) // 预约状态
            val titleTv = view?.findViewById<TextView>(R.id.title_tv)
            titleTv?.text = bean!!.live_title // 标题
            val teacherTv = view?.findViewById<TextView>(R.id.teacher_tv)
            teacherTv?.text = bean!!.teacher_name  + "  " + bean!!.time // 讲师与时间
            val bgCv = view?.findViewById<CardView>(R.id.bg_cv)
            // The card opens the room using only live_id, whether or not the lesson was bought.
            bgCv?.setOnClickListener { ActivityUtil.startActivity(EnUtil.covBundle(Bean("liveId", bean!!.live_id)), LiveRoomActivity::class.java)}
            val subscribePtv = view?.findViewById<PTextView>(R.id.subscribe_ptv)
            subscribePtv?.setOnClickListener {
                // The branches compare the button text at click time, so they follow whatever
                // initView last set. A bean whose isbuy is not "1" always goes to the purchase
                // dialog.
                if (bean!!.isbuy == "1") {
                    if (view!!.findViewById<PTextView>(R.id.subscribe_ptv).content == "已预约")
                        showToastInfo("已预约")
                    if (view!!.findViewById<PTextView>(R.id.subscribe_ptv).content == "立即预约") {
                        // Sends a subscribe request for this live_id while a loading indicator
                        // shows.
                        val requestBuilder = RequestFactory(context, AppConfig.liveSubscribe)
                                .createBuilder(LiveReviewBean())
                        requestBuilder.withLoading()
                        requestBuilder.addParam("live_id", bean!!.live_id)
                        requestBuilder.setSuccessListener {
                            // Marks the bean as subscribed and rebinds the whole card, so the
                            // button text and background switch to the reserved state and the
                            // listeners are set again.
                            bean!!.status = "2"
                            initView()
                            ToastUtil.getInstance().showShort("成功预约！")
                        }
                        requestBuilder.start()
                    }
                    if (view!!.findViewById<PTextView>(R.id.subscribe_ptv).content == "进入学习"){
                        ActivityUtil.startActivity(EnUtil.covBundle(Bean("liveId", bean!!.live_id)), LiveRoomActivity::class.java)
                      }
                } else {
                    unBuy(bean!!)
                }
            }
        }
    }

}
