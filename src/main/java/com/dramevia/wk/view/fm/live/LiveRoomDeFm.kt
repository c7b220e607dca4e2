/*
 * Shows the detail page of one live lesson and drives its buy or reserve button. The host passes
 * the lesson id through setId before the fragment resumes. Each lazy resume then fetches the
 * lesson, caches it in bean, fills the header and web view, and writes a label onto buy_btn. The
 * click handler branches on that label text, so the label also serves as the button's state: a tap
 * either posts a subscription or opens a two-stage unlock or purchase dialog. Separately, service
 * contact data is fetched when the view is built, stored on service_tv and shown in a dialog when
 * tapped.
 */
package com.dramevia.wk.view.fm.live

import android.graphics.Color
import android.text.method.ScrollingMovementMethod
import android.view.View
import com.dramevia.wk.AppConfig
import com.dramevia.wk.R
import com.dramevia.wk.WkHelper
import com.dramevia.wk.base.BaseFragment
import com.dramevia.wk.http.RequestFactory
import com.dramevia.wk.model.bean.AboutBean
import com.dramevia.wk.model.bean.live.LiveReviewBean
import com.dramevia.wk.model.bean.live.LiveRoomInfoBean
import com.dramevia.wk.view.ac.course.OpenCourseActivity
import com.dramevia.wk.view.ac.main.OrderPayActivity
import com.timmy.tdialog.TDialog
import com.timmy.tdialog.base.BindViewHolder
import com.timmy.tdialog.listener.OnBindViewListener
import kotlinx.android.synthetic.main.fm_live_room_de.*
import win.zwping.plib.basis.mvp.BasePresenter
import win.zwping.plib.basis.mvp.BaseView
import win.zwping.plib.natives.comm.Bean
import win.zwping.plib.natives.review.PEditText
import win.zwping.plib.natives.review.PTextView
import win.zwping.plib.natives.utils.ActivityUtil
import win.zwping.plib.natives.utils.AnimatorUtil
import win.zwping.plib.natives.utils.EmptyUtil
import win.zwping.plib.natives.utils.EnUtil
import win.zwping.plib.natives.utils.ResourceUtil

class LiveRoomDeFm : BaseFragment<BaseView, BasePresenter<BaseView>>() {
    /**
     * Lesson id, sent as "id" by the info request and as "live_id" by the subscribe request; it
     * stays null unless setId is called first.
     */
    private var live_id: String? = null

    override fun bindLayout(): Int {
        return R.layout.fm_live_room_de
    }

    override fun doBusiness() {}

    override fun initView() {
        // Silent prefetch, so a later tap on service_tv can usually open the dialog without
        // waiting.
        preWxId()
        service_tv?.setOnClickListener {
            // An empty tag means no prefetch has succeeded yet, so the tap sends the request again
            // with a loading indicator and opens the dialog from its success callback.
            if (EmptyUtil.isEmpty(it.tag))
                preWxId(false)
            else showShareWxIdDialog()
        }
        buy_btn?.setOnClickListener {
            // Labels come from onResumeLazy or from a successful subscribe. The in-progress label
            // for a bought lesson that is live matches no branch, so tapping it does nothing.
            when (buy_btn?.text) {
                "开始学习" -> unBuy(bean)
                "预约提醒" -> {
                    // Only a bought lesson can be subscribed to; otherwise the unlock dialog is
                    // shown instead.
                    if (bean?.isbuy == "1")
                        RequestFactory(context, AppConfig.liveSubscribe)
                                .createBuilder(LiveReviewBean())
                                .withLoading()
                                .addParam("live_id", live_id)
                                .setSuccessListener { buy_btn?.text = "已预约";showToastInfo("成功预约！") }
                                .start()
                    else unBuy(bean)
                }
                "已预约" -> showToastInfo("已预约")
            }
        }
    }

    override fun onResumeLazy() {
        super.onResumeLazy()
        // Runs on every lazy resume, so coming back from the pay or course screens fetches the
        // lesson again and recomputes the label.
        RequestFactory(context, AppConfig.liveInfo)
                .createBuilder(LiveRoomInfoBean())
                .addParam("id", live_id)
                .setSuccessListener {
                    bean = it.data
                    title_tv?.text = it.data.live_title
                    teacher_tv?.text = "主讲老师：${it.data.teacher_name}"
                    time_tv?.text = "讲课时间：${it.data.open_time}"
                    web_view?.builder()?.loadUrl(it.data.details)
                    // Label choice: live_status "1" with isbuy "1" gives the greyed in-progress
                    // label, and live_status "1" without a purchase gives start-learning. Any
                    // other live_status gives the reserved label when status is "2", and otherwise
                    // the reserve-reminder label.
                    if (it.data.live_status == "1")
                        if (it.data.isbuy == "1") {
                            buy_btn?.text = "正在讲课"
                            buy_btn?.setTextColor(Color.GRAY)
                            buy_bg?.setBgColor(Color.WHITE)
                        } else buy_btn?.text = "开始学习"
                    else
                        if (it.data.status == "2") buy_btn?.text = "已预约" else buy_btn?.text = "预约提醒"
                }
                .setErrorListener {
                    // A failed info request closes the hosting activity, not just this fragment.
                    ac?.finish()
                }
                .start()
    }

    /**
     * Cached lesson data, read by the buy click handler and by the unlock dialog; it is null until
     * the first info request succeeds.
     */
    private var bean: LiveRoomInfoBean.DataBean? = null
    /**
     * Returns the fragment itself, so the id can be set while the fragment is being created.
     */
    fun setId(id: String?): LiveRoomDeFm {
        this.live_id = id
        return this
    }

    /**
     * With silent true, the request shows no loading indicator and opens no dialog; with false, it
     * shows both.
     */
    private fun preWxId(silent: Boolean = true) {
        RequestFactory(context!!, AppConfig.serviceInfo)
                .createBuilder(AboutBean())
                .setLoading(!silent)
                .setSuccessListener {
                    service_tv?.tag = it.data?.service?.weixin_id
                    service_tv?.contentDescription = it.data?.service?.explain
                    if (!silent) showShareWxIdDialog()
                }
                .start()
    }

    private fun showShareWxIdDialog() {
        // Uses the values that preWxId cached in the view's tag and content description.
        WkHelper.showWxDialog(ac!!, service_tv?.tag.toString(), service_tv?.contentDescription.toString())
    }

    private fun unBuy(bean: LiveRoomInfoBean.DataBean?) {
        TDialog.Builder(childFragmentManager)
                .setLayoutRes(R.layout.comm_dialog)
                .setScreenWidthAspect(ActivityUtil.getTopActivity(), 0.9f)
                .setDimAmount(0.5f)
                .setCancelableOutside(false)
                .setOnBindViewListener(object : OnBindViewListener {
                    override fun bindView(viewHolder: BindViewHolder) {
                        // First-stage text; the second text is filled in now but only revealed
                        // after the first confirm press.
                        viewHolder.setText(com.dramevia.jkzx.R.id.content_pet, "暂未解锁，请解锁相应的课程\n或直接购买当前在线课堂内容")
                        viewHolder.setText(R.id.second_content_pet, "您将使用 ${bean?.live_price}建筑币开通在线课堂视频\"${bean?.live_title}\"")
                        viewHolder.setText(R.id.cancel_ptv, "开通课程")
                        viewHolder.setText(R.id.confirm_ptv, "直接购买")
                        viewHolder.setTextColor(R.id.cancel_ptv, ResourceUtil.getColor(R.color.m_c))

                        // No background, a scrolling movement method and input turned off make the
                        // first text a scrollable, read-only message.
                        viewHolder.getView<PEditText>(com.dramevia.jkzx.R.id.content_pet).apply {
                            background = null
                            movementMethod = ScrollingMovementMethod.getInstance()
                            isInputEnable = false
                        }
                    }
                })
                .addOnClickListener(R.id.cancel_ptv, R.id.confirm_ptv)
                .setOnViewClickListener { viewHolder: BindViewHolder, view: View, tDialog: TDialog ->
                    viewHolder.apply {
                        val content_et = getView<PEditText>(com.dramevia.jkzx.R.id.content_pet)
                        val second_content_et = getView<PEditText>(R.id.second_content_pet)
                        val cancel_tv = getView<PTextView>(R.id.cancel_ptv)
                        val confirm_tv = getView<PTextView>(R.id.confirm_ptv)
                        when (view.id) {
                            R.id.confirm_ptv -> {
                                // The confirm label tells the first press, which switches the
                                // dialog to the purchase stage, apart from the second press, which
                                // opens payment.
                                when (confirm_tv.text) {
                                    "直接购买" -> {
                                        cancel_tv.setTextColor(ResourceUtil.getColor(R.color.m_text_hint))
                                        cancel_tv.text = "取消"
                                        confirm_tv.text = "确认购买"
                                        AnimatorUtil.translationY(second_content_et, second_content_et.height.toFloat(), second_content_et.height.toFloat(), 0)
                                        second_content_et.visibility = View.VISIBLE
                                        AnimatorUtil.alpha(content_et, 1f, 0f, 300)
                                        AnimatorUtil.translationY(content_et, 0f, -content_et.height.toFloat(), 500)
                                        AnimatorUtil.alpha(second_content_et, 0f, 1f, 400)
                                        AnimatorUtil.translationY(second_content_et, content_et.height.toFloat(), 0f, 500)
                                    }
                                    else -> {
                                        tDialog.dismissAllowingStateLoss()
                                        // Hands the cached bean to the payment screen under the
                                        // key "liveInfoBean".
                                        ActivityUtil.startActivity(EnUtil.covBundle(Bean("liveInfoBean", bean)), OrderPayActivity::class.java)
                                    }
                                }
                            }
                            R.id.cancel_ptv -> {
                                tDialog.dismissAllowingStateLoss()
                                // Cancel always dismisses the dialog. Only in the first stage,
                                // while it still shows the open-course label, does it also start
                                // OpenCourseActivity; after the switch it is a plain cancel.
                                when (cancel_tv.text) {
                                    "开通课程" -> ActivityUtil.startActivity(OpenCourseActivity::class.java)
                                }
                            }
                        }
                    }
                }.create().show()
    }
}
