/*
 * Shows the outcome of a finished exam: a score ring, counts of right, wrong and unanswered
 * questions, and answer-sheet grids that open a review of any question. Question data comes either
 * from a recorded attempt loaded in doBusiness, where each question gets a state, or from a sticky
 * EventBus list taken by onMoonEvent; both paths end in sysData, which tallies and fills the
 * screen. A separate share flow runs alongside: canYouShare may offer a dialog, getShareBean
 * fetches share data and keeps it in the red-packet icon's tag, and share opens the share dialog,
 * whose callback can lead on to receiving a red packet. action hands the whole list to
 * ExamActivity in review mode through HawkUtil, not through the bundle.
 */
package com.dramevia.wk.view.ac.practice

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.view.View
import android.view.animation.Animation
import android.widget.CheckedTextView
import android.widget.ImageView
import android.widget.TextView

import kotlin.random.Random

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.github.lzyzsd.circleprogress.DonutProgress
import com.dramevia.wk.AppConfig
import com.dramevia.wk.R
import com.dramevia.wk.WkHelper
import com.dramevia.wk.base.BaseAc
import com.dramevia.wk.cache.DialogHelper
import com.dramevia.wk.cache.RotateFlipAnimation
import com.dramevia.wk.cache.ShareHelper
import com.dramevia.wk.http.RequestFactory
import com.dramevia.wk.model.bean.practice.CanYouShareBean
import com.dramevia.wk.model.bean.practice.DoExamDeBean
import com.dramevia.wk.model.bean.practice.ExamDeDeBean
import com.dramevia.wk.model.bean.practice.ExamShareBean
import com.dramevia.wk.model.bean.practice.PackageExamDeDeBean
import com.dramevia.wk.model.bean.practice.ReceiveRedPacketBean
import com.dramevia.wk.model.bean.user.ShareBean
import com.timmy.tdialog.TDialog
import com.timmy.tdialog.listener.OnBindViewListener
import com.timmy.tdialog.listener.OnViewClickListener

import com.alibaba.fastjson.JSON

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import win.zwping.plib.basis.mvp.BasePresenter
import win.zwping.plib.basis.mvp.BaseView
import win.zwping.plib.frame.utils.EventBusUtil
import win.zwping.plib.frame.utils.HawkUtil
import win.zwping.plib.natives.comm.Bean
import win.zwping.plib.natives.review.PRecyclerView
import win.zwping.plib.natives.utils.ActivityUtil
import win.zwping.plib.natives.utils.ConversionUtil
import win.zwping.plib.natives.utils.EmptyUtil
import win.zwping.plib.natives.utils.EnUtil
import win.zwping.plib.natives.utils.EncodeUtil
import win.zwping.plib.natives.utils.HandlerUtil
import win.zwping.plib.natives.utils.ResourceUtil
import win.zwping.plib.natives.utils.SpanUtil
import win.zwping.plib.natives.utils.TimeUtil

/**
 * Uses the base activity's hooks: initIntentParameter reads the extras, initView wires clicks and
 * starts the share check, and doBusiness loads the recorded attempt.
 */
class ExamResultActivity : BaseAc<BaseView, BasePresenter<BaseView>>() {

    override fun bindLayout(): Int = R.layout.activity_exam_result
    /**
     * A value of 0 makes sysData score by the number of right answers instead of by points.
     */
    var totalScore: Int? = 0
    private var exam_id: String? = null
    private var user_exam_id: String? = null
    private var examType: Boolean? = false
    private var doExamId: String? = null
    /**
     * Score per selected option for a partly right multiple-choice question; null or 0 gives no
     * partial credit.
     */
    private var multiScore: Float? = null
    //单选_多选_判断_案例分析(含多选题)
    var data: ArrayList<ExamDeDeBean>? = null
    /**
     * Missing extras fall back to the given defaults; a null intent leaves every field null.
     */
    override fun initIntentParameter(intent: Intent?) {
        totalScore = intent?.getIntExtra("totalScore", 0)
        exam_id = intent?.getStringExtra("examId")
        user_exam_id = intent?.getStringExtra("userExamId")
        examType = intent?.getBooleanExtra("examType", false)
        doExamId = intent?.getStringExtra("doExamId")
        multiScore = intent?.getFloatExtra("multiScore", 0f)
    }

    override fun initView() {
        imBar.fitsSystemWindows(true)?.statusBarColor(R.color.m_status_c)?.init()
        // Registers for sticky events, so a list posted before this screen exists still reaches
        // onMoonEvent.
        EventBusUtil.register(this)
        // The icon stays hidden until getShareBean succeeds and stores share data in its tag.
        findViewById<ImageView?>(R.id.red_packet_iv)?.visibility = View.GONE
        findViewById<TextView?>(R.id.re_exam_tv)?.setOnClickListener {
            // Retaking opens ExamActivity for the same exam id and type and closes this result
            // screen.
            ActivityUtil.startActivity(EnUtil.covBundle(Bean("examId", exam_id), Bean("examType", examType)), ExamActivity::class.java)
            finish()
        }
        findViewById<TextView?>(R.id.show_answer_tv)?.setOnClickListener {
            action(0)
        }
        canYouShare()
        findViewById<ImageView?>(R.id.red_packet_iv)?.setOnClickListener {
            // Share data kept in the tag from an earlier success is shared at once, with no red
            // packet; otherwise it is fetched with the loading view shown, and the red packet
            // stays off too.
            if (EmptyUtil.isNotEmpty(it.tag) && it.tag is ExamShareBean.DataBean) share(it.tag as ExamShareBean.DataBean) else getShareBean(false, null, false)
        }
    }

    /**
     * 用户是否可以分享
     */
    private fun canYouShare() {
        // The check runs only when an exam id is known; on a "yes" answer, the dialog's click
        // calls getShareBean with redPacket left at its default of true, so finishing the share
        // opens the red-packet dialog.
        if (EmptyUtil.isNotEmpty(exam_id)) {
            RequestFactory(this, AppConfig.canYouShare).createBuilder(CanYouShareBean()).apply {
                setSuccessListener {
                    if (it.data.result == "yes") {
                        DialogHelper.showShareRedPacketDialog(this@ExamResultActivity, this@ExamResultActivity.supportFragmentManager, OnViewClickListener { _, _, tDialog ->
                            getShareBean(false, tDialog)
                        })
                    }
                }
                start()
            }
        }
    }

    /**
     * 获取分享链接 分享
     */
    private fun getShareBean(silent: Boolean, dl: TDialog?, redPacket: Boolean = true) {
        // silent hides the loading view and skips the share dialog; every success dismisses the
        // given dialog, reveals the icon and stores the data in its tag. For example, doBusiness
        // calls (true, null, false) only to reveal the icon.
        RequestFactory(this, AppConfig.shareRedPacket).createBuilder(ExamShareBean()).apply {
            addParam("user_exam_id", user_exam_id)
            setLoading(!silent)
            setSuccessListener {
                if (EmptyUtil.isNotEmpty(dl)) dl?.dismissAllowingStateLoss()
                this@ExamResultActivity.findViewById<ImageView?>(R.id.red_packet_iv)?.visibility = View.VISIBLE
                this@ExamResultActivity.findViewById<ImageView?>(R.id.red_packet_iv)?.tag = it.data
                if (!silent) this@ExamResultActivity.share(it.data, redPacket)
            }
            start()
        }
    }

    /**
     * 领取红包
     */
    private fun getRedPacketInfo() {
        // The background depends on WkHelper.isJkzxApp; the close button stays hidden until a
        // reward arrives, so the packet has to be opened first.
        DialogHelper.showReceiveRedPacketDialog(this@ExamResultActivity, this@ExamResultActivity.supportFragmentManager, OnBindViewListener { itBind ->
            itBind.setBackgroundRes(R.id.red_bg, if (WkHelper.isJkzxApp()) R.mipmap.jkzx_3x else R.mipmap.jzlm_3x)
            itBind.setGone(R.id.close_iv, false)
            itBind.getView<ImageView>(R.id.open_iv).setOnClickListener { itv ->
                val rotateFlipAnimation = RotateFlipAnimation()
                rotateFlipAnimation.repeatCount = Animation.INFINITE
                itv.startAnimation(rotateFlipAnimation)
                // The request starts after a random delay of 0 to 999 ms; the endlessly repeating
                // animation runs during the wait and is cleared on success and on error alike.
                HandlerUtil.runOnUiThreadDelay({
                    RequestFactory(this@ExamResultActivity, AppConfig.receiveRedPacket).createBuilder(ReceiveRedPacketBean())
                            .apply {
                                setSuccessListener {
                                    itv.clearAnimation()
                                    // Success shows the reward and the current time, then swaps
                                    // the waiting layout for the success layout and shows the
                                    // close button.
                                    itBind.setText(R.id.coin_num_tv, "${it.data.my_reward}建筑币")
                                    itBind.setText(R.id.time_tv, "领取时间：${TimeUtil.getNowString()}")
                                    itBind.setVisible(R.id.success_rl, true)
                                    itBind.setGone(R.id.waiting_cl, false)
                                    itBind.setVisible(R.id.close_iv, true)
                                }
                                setErrorListener {
                                    itv.clearAnimation()
                                }
                                start()
                            }
                }, (Random.nextDouble() * 1000).toLong())
            }
        })
    }

    /**
     * 分享
     */
    private fun share(bean: ExamShareBean.DataBean, redPacket: Boolean = false) {
        // Copies the four share fields into a ShareBean.DataBean; the dialog's callback opens the
        // red packet only when redPacket is true.
        ShareHelper.showShareDialog(this@ExamResultActivity, ShareBean.DataBean(bean.share_title, bean.share_content, bean.share_url, bean.share_icon), View.OnClickListener {
            if (redPacket) getRedPacketInfo()
        })
    }

    /**
     * 是否连续性测试题目类型
     */
    private fun hasCaseType(bean: ExamDeDeBean): Boolean {
        // A question counts as part of a case when it has a parent_id other than "0" and case
        // content; sysData puts such questions in the case grid whatever their type_id.
        return EmptyUtil.isNotEmpty(bean.parent_id) && bean.parent_id != "0" && EmptyUtil.isNotEmpty(bean.case_content)
    }

    /**
     * 多选题部分正确：有多选单项分、是多选题、题目在正确列表中，但用户答案与标准答案不一致
     */
    private fun judgePartRight(multiScore: String, typeId: String, rightIds: String?, id: String, userAnswer: String?, stdAnswer: String, cov: Boolean): Boolean {
        // When cov is false the standard answer is base64-decoded before the comparison, and when
        // true it is compared as given. Example: multiScore "0.5", typeId "1", rightIds "5,9", id
        // "9", user "AB", standard "ABC" gives true.
        return 0F != ConversionUtil.covFloat(multiScore) && typeId == "1" && EmptyUtil.isNotEmptys(rightIds, userAnswer) && rightIds!!.split(",").contains(id) && userAnswer != if (!cov) String(EncodeUtil.base64Decode(stdAnswer)) else stdAnswer
    }

    /**
     * 查看解析
     */
    private fun action(p: Int) {
        // The multiScore is saved under its own key, which onMoonEvent reads back and deletes; p
        // is the position in the full list, taken from cur_position.
        HawkUtil.put("TEMP_HISTORY_ANSWER_DATA", PackageExamDeDeBean().setData(data))
        HawkUtil.put("TEMP_HISTORY_ANSWER_DATA_multiScore", multiScore)
        ActivityUtil.startActivity(EnUtil.covBundle(Bean("lookAnswer", true), Bean("examType", examType), Bean("p", p)), ExamActivity::class.java)
    }

    override fun doBusiness() {
        // Runs only for a recorded attempt; without doExamId the data comes from onMoonEvent.
        if (EmptyUtil.isNotEmpty(doExamId)) {
            RequestFactory(this, AppConfig.getExamDoDtl).createBuilder(DoExamDeBean()).apply {
                addParam("user_exam_id", doExamId!!)
                setSuccessListener {
                    // The per-option score is taken from the server before the data checks, so it
                    // replaces any value from the intent.
                    multiScore = ConversionUtil.covFloat(it.data.mul_single_score)
                    val result = it.data?.result
                    val qustion = it.data?.qustion
                    // A missing result or question list shows a toast and closes the screen.
                    if (EmptyUtil.isEmpty(result) || EmptyUtil.isEmpty(qustion)) {
                        showToastInfo("数据异常")
                        finish()
                        return@setSuccessListener
                    }
                    /*对总分重新实例化*/
                    totalScore = ConversionUtil.covInteger(result?.total_score)
                    /*试卷 id*/
                    exam_id = result?.exam_id
                    // A recorded attempt is always shown with examType false, whatever the intent
                    // passed.
                    this@ExamResultActivity.examType = false
                    // The answer is a JSON object that maps each question id to the user's answer
                    // string; a stored "0" means unanswered and becomes an empty string.
                    val answer = JSON.parse(result?.answer) as Map<String, String>
                    /*总数*/
                    val size = qustion!!.size
                    qustion.forEachIndexed { index, bean ->
                        bean.look_Answer = true
                        /*转义标识*/
                        bean.cov = true
                        val user_answer = answer[bean.id]
                        bean.user_answer = if (user_answer == "0") "" else user_answer
                        /*当前标志位*/
                        bean.cur_position = index
                        /*总题号*/
                        bean.total_num = size
                        // The raw answer, which may still be "0", goes in, and cov is true, so the
                        // standard answer is compared without decoding.
                        val judgePartRight = judgePartRight(it.data.mul_single_score, bean.type_id, it.data.result.right_ids, bean.id, user_answer, bean.std_answer, bean.cov)
                        /*是否正确 1-正确;2-错误;3-部分正确(多选有效)*/
                        bean.state = when {
                            // Order matters: the partial check comes first, so a question listed
                            // in right_ids whose answer differs from the standard gets 3, not 1. A
                            // question in neither list gets 0.
                            judgePartRight -> 3
                            // right_ids and wrong_ids are comma lists, matched id by id.
                            EmptyUtil.isNotEmpty(result?.right_ids) && result?.right_ids!!.split(",").contains(bean.id) -> 1
                            EmptyUtil.isNotEmpty(result?.wrong_ids) && result?.wrong_ids!!.split(",").contains(bean.id) -> 2
                            else -> 0
                        }
                        bean.examType = examType
                    }
                    // The list is cast to ArrayList, as the data field and PackageExamDeDeBean
                    // take it.
                    this@ExamResultActivity.data = qustion as ArrayList<ExamDeDeBean>
                    this@ExamResultActivity.sysData()
                    //是否需要分享 1是
                    when (it.data.result.if_share) {
                        // A value of 1 reuses the attempt's own id as user_exam_id and fetches
                        // share data silently, which only reveals the icon.
                        1 -> {
                            user_exam_id = doExamId
                            getShareBean(true, null, false)
                        }
                    }
                }
                // Any request error closes the screen.
                setErrorListener {
                    finish()
                }
                start()
            }
        }
    }

    /**
     * Each cell shows the question's 1-based number in the full list; state 1 marks it selected,
     * state 2 disabled and state 3 checked, while state 0 leaves it plain.
     */
    class Adapter(list: List<ExamDeDeBean>?) : BaseQuickAdapter<ExamDeDeBean, BaseViewHolder>(R.layout.item_answer_sheet, list) {
        override fun convert(helper: BaseViewHolder?, item: ExamDeDeBean?) {
            /*设置题号*/
            helper?.setText(R.id.num_tv, (item?.cur_position!! + 1).toString())
            helper?.getView<TextView?>(R.id.num_tv)?.isSelected = item != null && item.state == 1
            helper?.getView<TextView?>(R.id.num_tv)?.isEnabled = item == null || item.state != 2
            helper?.getView<CheckedTextView?>(R.id.num_tv)?.isChecked = item != null && item.state == 3
        }
    }

    @SuppressLint("SetTextI18n")
    private fun sysData() {
        // Counts and score are rebuilt from data on every call, so calling this again after data
        // changes is safe for the totals.
        var right = 0
        var wrong = 0
        var non = 0
        var ratingScore = 0F
        data!!.forEach {
            when (it.state) {
                0 -> non++
                1 -> {
                    right++
                    ratingScore += ConversionUtil.covInteger(it.score).toFloat()
                }
                2 -> wrong++
                3 -> {
                    // A partly right answer counts as right and adds the length of the answer
                    // times multiScore; answer "AB" with multiScore 0.5 adds 1.0.
                    right++
                    /**
                     * 部分正确时按用户所选答案个数乘以多选单项分计分
                     */
                    if (EmptyUtil.isNotEmpty(multiScore)) ratingScore += (it.user_answer.length.toFloat() * multiScore!!)
                }
            }
        }
        // With a total, the pass line is 60% of it: 60 of 100 passes, 59 fails. With a total of 0
        // it is the right share: 3 of 5 passes.
        val pass = (0 != totalScore) && ((ratingScore / totalScore!!).toDouble() >= 0.6) || (0 == totalScore) && ((right.toFloat() / data!!.size).toDouble() >= 0.6)
        // The ring measures question counts when the total is 0, and points otherwise.
        findViewById<DonutProgress?>(R.id.progress)?.max = if (0 == totalScore) data!!.size else this@ExamResultActivity.totalScore!!
        findViewById<DonutProgress?>(R.id.progress)?.progress = if (0 == totalScore) right.toFloat() else ratingScore
        findViewById<DonutProgress?>(R.id.progress)?.finishedStrokeColor = if (pass) ResourceUtil.getColor(R.color.m_c) else Color.RED
        // The score is shown large, followed by its unit and label, in the theme colour on a pass
        // and red otherwise.
        findViewById<TextView?>(R.id.score_tv)?.text = SpanUtil().append(ratingScore.toString()).setFontSize(26, true).setForegroundColor(if (pass) ResourceUtil.getColor(R.color.m_c) else Color.RED).append("分").setForegroundColor(if (pass) ResourceUtil.getColor(R.color.m_c) else Color.RED).append("\n得分").create()!!
        findViewById<TextView?>(R.id.total_tv)?.text = data!!.size.toString()
        findViewById<TextView?>(R.id.right_tv)?.text = right.toString()
        findViewById<TextView?>(R.id.wrong_tv)?.text = wrong.toString()
        findViewById<TextView?>(R.id.non_tv)?.text = non.toString()
        // The rate is cut off, not rounded: 2 right of 3 shows 66%.
        findViewById<TextView?>(R.id.rate_tv)?.text = "${(right.toFloat() / data!!.size * 100).toInt()}%"

        //单选类型的适配器
        val singleData = ArrayList<ExamDeDeBean>()
        val singleAdapter = Adapter(singleData)
        // Each grid opens the review at the item's place in the full list, not at its place in the
        // grid.
        singleAdapter.setOnItemClickListener { adapter, view, position ->
            action(singleAdapter.data[position].cur_position)
        }
        //多选类型的适配器
        val multiData = ArrayList<ExamDeDeBean>()
        val multiAdapter = Adapter(multiData)
        multiAdapter.setOnItemClickListener { adapter, view, position ->
            action(multiAdapter.data[position].cur_position)
        }
        //判断类型的适配器
        val judgeData = ArrayList<ExamDeDeBean>()
        val judgeAdapter = Adapter(judgeData)
        judgeAdapter.setOnItemClickListener { adapter, view, position ->
            action(judgeAdapter.data[position].cur_position)
        }
        val caseData = ArrayList<ExamDeDeBean>()
        val caseAdapter = Adapter(caseData)
        caseAdapter.setOnItemClickListener { adapter, view, position ->
            action(caseAdapter.data[position].cur_position)
        }

        // Questions with a type_id other than "0", "1" or "2" that are not part of a case land in
        // no grid.
        data!!.forEach {
            it.look_Answer = true
            if (hasCaseType(it)) {
                caseData.add(it)
            } else
                when (it.type_id) {
                    "0" -> singleData.add(it) //单选
                    "1" -> multiData.add(it) //多选
                    "2" -> judgeData.add(it) //判断
                }
        }

        // An empty group hides both its title and its grid.
        if (EmptyUtil.isNotEmpty(singleData)) {
            singleAdapter.setNewData(singleData)
            findViewById<PRecyclerView>(R.id.single_prv).adapter = singleAdapter
        } else {
            findViewById<TextView>(R.id.single_tv).visibility = View.GONE
            findViewById<PRecyclerView>(R.id.single_prv).visibility = View.GONE
        }

        if (EmptyUtil.isNotEmpty(multiData)) {
            multiAdapter.setNewData(multiData)
            findViewById<PRecyclerView>(R.id.multi_prv).adapter = multiAdapter
        } else {
            findViewById<TextView>(R.id.multi_tv).visibility = View.GONE
            findViewById<PRecyclerView>(R.id.multi_prv).visibility = View.GONE
        }

        if (EmptyUtil.isNotEmpty(judgeData)) {
            judgeAdapter.setNewData(judgeData)
            findViewById<PRecyclerView>(R.id.judge_prv).adapter = judgeAdapter
        } else {
            findViewById<TextView>(R.id.judge_tv).visibility = View.GONE
            findViewById<PRecyclerView>(R.id.judge_prv).visibility = View.GONE
        }

        if (EmptyUtil.isNotEmpty(caseData)) {
            caseAdapter.setNewData(caseData)
            findViewById<PRecyclerView>(R.id.data_prv).adapter = caseAdapter
        } else {
            findViewById<TextView>(R.id.data_tv).visibility = View.GONE
            findViewById<PRecyclerView>(R.id.data_prv).visibility = View.GONE
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the registration made in initView.
        EventBusUtil.unregisterSticky(this)
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onMoonEvent(event: ArrayList<ExamDeDeBean>) {
        // Unregisters on the first event, so later posts do not reach this screen; the multiScore
        // that action saved is read back and its key deleted before the list is rescored.
        EventBusUtil.unregisterSticky(this)
        this.multiScore = HawkUtil.get("TEMP_HISTORY_ANSWER_DATA_multiScore")
        HawkUtil.delete("TEMP_HISTORY_ANSWER_DATA_multiScore")
        this.data = event
        sysData()
    }
}
