/*
 * Runs an exam session as a pager of question fragments, one for each entry of the shared `data`
 * list. doBusiness picks one of three sources from the intent flags: a new paper from the exam
 * API, a wrong-question review from the wrong-exam API, or a stored report read from HawkUtil.
 * Each path fills `data`, numbers the entries and then calls initExamFm, which attaches the
 * adapter and, unless answers are being viewed, starts a one-second timer that pushes the elapsed
 * time to every ExamFm. Fragments write answers back through notifyData and move forward through
 * next; the back key or the last question runs sendExamLogic, which confirms and lets sendExamHttp
 * total the score, post it and open the result screen. delFm removes a question and renumbers the
 * rest.
 */
package com.dramevia.wk.view.ac.practice

import com.alibaba.fastjson.JSON
import android.annotation.SuppressLint
import android.content.Intent
import android.os.Handler
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentStatePagerAdapter
import android.support.v4.view.PagerAdapter
import android.view.KeyEvent
import android.view.View
import com.dramevia.wk.AppConfig
import com.dramevia.wk.R
import com.dramevia.wk.base.BaseAc
import com.dramevia.wk.base.BaseFragment as BaseFm
import com.dramevia.wk.http.RequestFactory
import com.dramevia.wk.model.bean.practice.ExamBean
import com.dramevia.wk.model.bean.practice.ExamDeDeBean
import com.dramevia.wk.model.bean.practice.ExamSaveBean
import com.dramevia.wk.model.bean.practice.PackageExamDeDeBean
import com.dramevia.wk.model.bean.practice.WrongDeBean
import com.dramevia.wk.view.cus.CommDialog
import com.dramevia.wk.view.cus.exam_vp.SuperViewPager
import com.dramevia.wk.view.fm.exam.ExamFm
import com.dramevia.wk.view.popup.AnswerSheetPop
import com.timmy.tdialog.TDialog
import com.timmy.tdialog.listener.OnViewClickListener
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.text.SimpleDateFormat
import kotlinx.android.synthetic.main.activity_exam.*
import win.zwping.plib.basis.mvp.BasePresenter
import win.zwping.plib.basis.mvp.BaseView
import win.zwping.plib.frame.utils.EventBusUtil
import win.zwping.plib.frame.utils.HawkUtil
import win.zwping.plib.frame.utils.okgo.lis.OnErrorListener
import win.zwping.plib.frame.utils.okgo.lis.OnSuccessListener
import win.zwping.plib.natives.comm.Bean
import win.zwping.plib.natives.review.lis.OnPageChangeListener
import win.zwping.plib.natives.utils.ActivityUtil
import win.zwping.plib.natives.utils.ConversionUtil
import win.zwping.plib.natives.utils.EmptyUtil
import win.zwping.plib.natives.utils.EnUtil
import win.zwping.plib.natives.utils.FragmentUtil
import win.zwping.plib.natives.utils.HandlerUtil
import win.zwping.plib.natives.utils.ResourceUtil
import win.zwping.plib.natives.utils.SpanUtil
import win.zwping.plib.natives.utils.TimeUtil

class ExamActivity : BaseAc<BaseView, BasePresenter<BaseView>>() {
    /**
     * Set only from total_score when a new paper loads and only forwarded to the result screen; it
     * stays 0 on the other two load paths.
     */
    private var totalScore: Int = 0
    private var adapter: Adapter? = null
    var handler: Handler? = null
    /**
     * Grows by 1000 on every timer tick and is shown as mm:ss, so 65000 displays as 01:05.
     */
    var timeLong: Long = 0 // 毫秒(ms)


    /**
     * Shared by the adapter, the answer sheet and submission; each entry's cur_position must equal
     * its index, because next and notifyData use cur_position as the list index.
     */
    private var data = arrayListOf<ExamDeDeBean>()
    /**
     * Nullable only because it is read from a possibly null intent; sendExamHttp unwraps it with
     * !! and sends it as type 1 or 0.
     */
    private var examType: Boolean? = false /* true = 标准 / false = 模拟 */
    /* 下面属性的默认值在intent传参设置 */
    private var exam_id: String? = null
    /**
     * When true, no timer runs and sendExamLogic just closes the screen.
     */
    private var lookAnswer: Boolean? = false // 查看报告（带答案显示）
    /**
     * Page to open once the stored report has loaded; 0 leaves the pager on the first question.
     */
    private var lookAnswerP: Int? = 0
    /**
     * Example: with 0.5, a partly right answer "AC" earns 2 × 0.5 = 1.0 in sendExamHttp.
     */
    private var multiScore: Float =
            0f // 多选题单个选项的分数

    /**
     * Only used when lookAnswer is also true; a non-empty value selects the wrong-question review
     * path.
     */
    var wrongExamId: String? = null // 某套错题重做的id

    override fun bindLayout(): Int = R.layout.activity_exam

    override fun initIntentParameter(intent: Intent?) {
        examType = intent?.getBooleanExtra("examType", false)
        exam_id = intent?.getStringExtra("examId")
        lookAnswer = intent?.getBooleanExtra("lookAnswer", false)
        lookAnswerP = intent?.getIntExtra("p", 0)

        wrongExamId = intent?.getStringExtra("wrongExamId")
    }

    override fun initView() {
        // Keeps two pages on each side of the current one alive, so neighbouring questions keep
        // their fragment state while swiping.
        view_pager?.offscreenPageLimit = 2
    }

    // 判断多选是否部分得分
    private fun judgePartRight(bean: ExamDeDeBean) =
            if (multiScore == 0f || // 必须设置了比例
                    bean.type_id != "1" || // 必须是多选题
                    EmptyUtil.isEmpty(bean.user_answer) || //必须答了题
                    bean.user_answer == bean.std_answer || //必须不是全对题
                    !bean.user_answer.all { bean.std_answer.contains(it) } //必须答的选项包含在正确答案里面
            )
                /**
                 * True only when none of the guards above holds. Example: std_answer "ABC" with
                 * user_answer "AB" gives true; "AD" gives false because D is not in the standard
                 * answer; "ABC" gives false because it is fully right.
                 */
                false else true

    /**
     * Must run after `data` is filled, because the adapter's getCount and getItem read it
     * directly.
     */
    private fun initExamFm() {
        adapter = Adapter(supportFragmentManager)
        view_pager?.adapter = adapter
        view_pager?.addOnPageChangeListener(listener) // 设置滑动监听
        // The timer is skipped in answer-viewing mode, so elapsed time stays 0 there.
        if (!lookAnswer!!)
            startTime()
    }

    /* 加载新试卷 */
    private fun loadNewExam() {
        val builder = RequestFactory(this, AppConfig.ApiEndpoints.examApi()).createBuilder(ExamBean())
        builder.withLoading()
        builder.addParam("exam_id", exam_id)
        builder.setSuccessListener(object : OnSuccessListener<ExamBean> {
            override fun onSuccess(bean: ExamBean) {
                multiScore = ConversionUtil.covFloat(bean.data?.mul_single_score) // 多选单个选项的分数
                totalScore = ConversionUtil.covInteger(bean.data?.total_score) // 总分
                /* 获取bean实体中的data+result */
                data = arrayListOf<ExamDeDeBean>()
                // An empty response, data or result closes the screen instead of showing an empty
                // pager.
                if (EmptyUtil.isEmptysII(bean, bean.data, bean.data?.result)) {
                    showToastInfo("试题为空")
                    finish()
                } else {
                    /* 格式化数据（服务器返回的），并初始化相关参数（默认状态） */
                    bean.data.apply(data)
                    // Example: three questions get positions 0, 1 and 2, each with total_num 3.
                    data.forEachIndexed { i, bean ->
                        bean.setCur_position(i)
                        bean.total_num = data.size
                    }
                    /* 初始化tab选项卡 */
                    initExamFm()
                }
            }
        })
        // Any request error closes the screen, because there is nothing to show.
        builder.setErrorListener(object : OnErrorListener<ExamBean> {
            override fun onError(bean: ExamBean?) {
                finish()
            }
        })
        builder.start()
    }

    /**
     * 某个套卷的错题
     */
    @SuppressLint("AutoDispose")
    private fun loadWrongExam() {
        val builder = RequestFactory(this, AppConfig.ApiEndpoints.wrongExamApi()).createBuilder(WrongDeBean())
        builder.withLoading()
        builder.addParam("user_exam_id", wrongExamId)
        builder.setSuccessListener(object : OnSuccessListener<WrongDeBean> {
            override fun onSuccess(bean: WrongDeBean) {
                val result = bean.data?.result
                val qustion = bean.data?.qustion
                // Both the stored answers and the question list are required; either one empty
                // aborts.
                if (EmptyUtil.isEmpty(result) || EmptyUtil.isEmpty(qustion)) {
                    showToastInfo("数据异常")
                    finish()
                    return
                }
                // Forced true, so the review runs as the standard type and each bean receives that
                // value below.
                examType = true
                val total_num = qustion!!.size
                // The stored answers are a JSON object keyed by question id, which is why each
                // bean looks up its own id.
                val userAnswerMap: Map<String, String> =
                        JSON.parse(result?.getAnswer()) as Map<String, String>
                // Counter captured by the flatMap lambda; items are handled one after another in
                // source order, so positions follow the list order.
                var sum = 0
                Observable.fromIterable<WrongDeBean.DataBean.QustionBean>(qustion)
                        .flatMap { bean ->
                            bean.hasWrong = true // 错题的，必须有对错标签
                            bean.isLook_Answer = true // 错题的，必须查看答案/解析
                            bean.isCov = true // 格式化选项/checkbox类型/用户答案
                            bean.user_answer = userAnswerMap[bean.id] // 设置用户的答案
                            bean.setCur_position(sum++) // 设置当前的下标
                            bean.total_num = total_num // 设置总共的数量
                            // Every reviewed question is marked state 2, the wrong state counted
                            // by sendExamHttp.
                            bean.state = 2 // 全错
                            bean.setExamType(examType) // 模拟/标准
                            Observable.just(bean)
                        }
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({ item ->
                            data.add(item)
                        }, { throwable ->
                            println(throwable.message)
                            showToastInfo("数据异常(${throwable.message})")
                            finish()
                        }, {
                            initExamFm()
                        })
            }
        })
        builder.setErrorListener(object : OnErrorListener<WrongDeBean> {
            override fun onError(bean: WrongDeBean?) {
                finish()
            }
        })
        builder.start()
    }

    /* 选项卡监听器 */
    val listener = object : OnPageChangeListener {

        // Tags the child view at this index with the position; delFm later finds the page to
        // remove by this tag.
        override fun onPageSelected(position: Int) {
            /* 给当前页面设置下标tag */
            view_pager?.let {
                val childAt = it.getChildAt(position)
                childAt?.tag = position
            }
        }
    }

    /**
     * The move is delayed by 200 ms on the UI thread; on the last page it goes to submission
     * instead of advancing, otherwise it animates to cur_position + 1.
     */
    @Synchronized
    fun next(bean: ExamDeDeBean?) {
        HandlerUtil.runOnUiThreadDelay(Runnable {
            if (!isChangeUi || !EmptyUtil.isNotEmpty(bean))
                return@Runnable
            if (view_pager.currentItem == data.size - 1) sendExamLogic()
            else view_pager.setCurrentItem(bean?.cur_position!! + 1, true)
        }, 200)
    }


    /* 保存答案 */
    fun notifyData(bean: ExamDeDeBean?) {
        // Replaces the entry at its own position, so sendExamLogic and sendExamHttp read the
        // fragment's latest answer and state.
        synchronized(this) {
            if (EmptyUtil.isNotEmpty(bean))
                data.set(bean?.cur_position!!, bean)
        }
    }

    private fun lookAnswer() {
        // The first read is guarded, so a missing or wrongly typed stored paper closes the screen
        // before the unguarded read below.
        try {
            if (EmptyUtil.isEmpty(HawkUtil.get("TEMP_HISTORY_ANSWER_DATA") as PackageExamDeDeBean)) {
                showToastInfo("数据出错").also { finish() }
                return
            }
        } catch (e: Exception) {
            showToastInfo("数据出错1").also { finish() }
            return
        }
        data = (HawkUtil.get("TEMP_HISTORY_ANSWER_DATA") as PackageExamDeDeBean).data as java.util.ArrayList<ExamDeDeBean> // 取出试卷
        multiScore =
                HawkUtil.get("TEMP_HISTORY_ANSWER_DATA_multiScore") // 取出本地存储的多选分数
        // Removed right after reading; sendExamHttp stores it again only after a successful
        // submission.
        HawkUtil.delete("TEMP_HISTORY_ANSWER_DATA_multiScore");// 及时删掉本地变量
        initExamFm()
        // 跳到指定的题目并刷新
        HandlerUtil.runOnUiThreadDelay(Runnable {
            if (!isChangeUi || lookAnswerP == 0)
                return@Runnable
            view_pager.setCurrentItem(lookAnswerP!!, false)
            adapter?.notifyDataSetChanged()// 刷新试题
        }, 0)
    }


    /* 发送考试 */
    private fun sendExamHttp() {
        // Goes through every question once, building the id-to-answer map, three id lists and the
        // score.
        showProLoading()
        val answer = HashMap<String, String>()// 答案集合
        var right_ids: StringBuilder =
                java.lang.StringBuilder()// 正确的题id
        var wrong_ids: StringBuilder =
                java.lang.StringBuilder()// 错误的题id
        var null_ids: StringBuilder =
                java.lang.StringBuilder()// 未做的题id
        var score = 0f
        /*拼装考试数据与分数*/
        for (bean in data) {
            // An empty answer is still sent, so the map holds an entry for every question id.
            var user_answer = if (EmptyUtil.isNotEmpty(bean.user_answer))
                bean.user_answer
            else "0"  // 用户答案为空时传"0"
            answer[bean.id] = user_answer
            // States other than 0 to 3 add no score and appear in none of the id lists.
            when (bean.state) {
                0 -> {
                    null_ids.append(bean.id).append(",")
                }// 未做
                1 -> {// 正确
                    // The per-question score is converted to an integer before adding, e.g. "2"
                    // adds 2.
                    score += ConversionUtil.covInteger(bean.score)
                    right_ids.append(bean.id).append(",")
                }
                2 -> {
                    wrong_ids.append(bean.id).append(",")
                }// 错误
                3 -> {// 多选部分得分
                    // The score is the number of chosen options times multiScore, and the question
                    // is still listed among the right ids.
                    score += bean.user_answer.length * multiScore
                    right_ids.append(bean.id).append(",")
                }
            }
        }
        val builder =
                RequestFactory(this, AppConfig.ApiEndpoints.saveExamApi()).createBuilder(ExamSaveBean())
        builder.withLoading()
        builder.addParam("exam_id", exam_id)
        // Serialized as a JSON object of question id to answer.
        builder.addParam("answer", JSON.toJSONString(JSON.toJSON(answer)))// 提交答案
        builder.addParam("score", score)// 提交分数
        builder.addParam("type", if (examType!!) 1 else 0)
        builder.addParam("right_ids", standardTxt(right_ids))
        builder.addParam("wrong_ids", standardTxt(wrong_ids))
        builder.addParam("null_ids", standardTxt(null_ids))
        builder.setSuccessListener(object : OnSuccessListener<ExamSaveBean> {
            override fun onSuccess(bean: ExamSaveBean) {
                // Saved only after success; lookAnswer reads this key when the report is opened
                // later.
                HawkUtil.put("TEMP_HISTORY_ANSWER_DATA_multiScore", multiScore)// 提交成功才能保存多选部分得分
                ActivityUtil.startActivity(
                        EnUtil.covBundle(
                                Bean("totalScore", totalScore),
                                Bean("examId", exam_id),
                                Bean("userExamId", bean.data.id),
                                Bean(
                                        "multiScore",
                                        multiScore
                                ),
                                Bean("examType", examType)
                        ), ExamResultActivity::class.java
                )
                // Posted as sticky, so a subscriber that registers after the next screen starts
                // still receives the answered list.
                EventBusUtil.postSticky(data)
                finish()
            }
        })
        builder.start()
    }

    /*拼接 统一的比较标准并去掉最后的'，'*/
    private fun standardTxt(txt: StringBuilder): String? =
            if (EmptyUtil.isNotEmpty(txt)) txt.toString().substring(0, txt.length - 1) else null

    /**
     * Wrong-question review needs both lookAnswer true and a non-empty wrongExamId; a new paper is
     * loaded whenever lookAnswer is false.
     */
    @SuppressLint("CheckResult")
    override fun doBusiness() {
        if (lookAnswer!!) {
            if (EmptyUtil.isNotEmpty(wrongExamId))
                loadWrongExam()// 错题部分
            else
                lookAnswer()// 报告部分
        } else
            loadNewExam()// 标准考试部分，和模拟的新开试卷部分
    }

    /* 开始考试计时 */
    val runnable = object : Runnable {
        // Each tick adds a second, pushes the formatted time to the fragments and reschedules
        // itself through startTime, so it repeats until onDestroy removes it.
        override fun run() {
            timeLong += 1000
            try {
                for (fragment in FragmentUtil.getFragments(supportFragmentManager)) {
                    // If any fragment is not an ExamFm, the cast throws and the rest of that
                    // tick's updates are skipped silently.
                    val fm: ExamFm = fragment as ExamFm
                    fm.upTime(TimeUtil.millis2String(timeLong, SimpleDateFormat("mm:ss")))
                }
            } catch (e: Exception) {
            }
            startTime()
        }
    }

    /* 移除/删除当前的fm */
    fun delFm(p: Int, fm: BaseFm<*, *>) {
        // Written before any removal, including the case that closes the screen.
        HawkUtil.put("Local_Wrong_Topic_Notify", "123")
        // Removing the only question closes the screen instead of leaving an empty pager.
        if (data.size == 1) {
            showToastInfo("该套试卷错题已全部移除")
            finish()
            return
        }
        // Example: removing index 1 of four leaves positions 0, 1 and 2 with total_num 3.
        data.removeAt(p)
        val total_num = data.size
        data.forEachIndexed { i, bean ->
            bean.setCur_position(i)
            bean.total_num = total_num
        }
        FragmentUtil.getFragments(supportFragmentManager).remove(fm)// 移除fm
        // Finds the page view by the tag that onPageSelected set; the refresh then rebuilds all
        // pages through POSITION_NONE.
        view_pager?.removeView(view_pager?.findViewWithTag(view_pager?.currentItem))
        adapter?.notifyDataSetChanged()
    }

    /* 开始计时 */
    private fun startTime() {
        // Created lazily on the calling thread; removing the pending tick before posting keeps at
        // most one tick queued, even if startTime is called twice.
        if (handler == null) handler = Handler()
        handler?.removeCallbacks(runnable)
        handler?.postDelayed(runnable, 1000)
    }

    override fun onDestroy() {
        super.onDestroy()
        view_pager?.removeOnPageChangeListener(listener)
        // Stops the self-rescheduling tick, so it does not keep running after the screen is gone.
        handler?.removeCallbacks(runnable)
        handler = null
    }

    /**
     * Returning POSITION_NONE makes every notifyDataSetChanged recreate all fragments, so removals
     * and reloaded lists are shown.
     */
    inner class Adapter(fm: FragmentManager) :
            FragmentStatePagerAdapter(fm) {
        override fun getItemPosition(`object`: Any): Int {
            return PagerAdapter.POSITION_NONE
        }

        /**
         * Each fragment gets its bean with the current examType applied, along with multiScore for
         * partial scoring.
         */
        override fun getItem(position: Int): ExamFm =
                ExamFm().setData(data[position].setExamType(examType), multiScore)

        override fun getCount(): Int {
            return data.size
        }
    }


    /* 重写返回 */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // A back key press goes to submission and is consumed; the release and other keys fall
        // through to the default handling.
        return when (keyCode) {
            KeyEvent.KEYCODE_BACK -> {
                if (event?.action == KeyEvent.ACTION_DOWN) {
                    sendExamLogic()
                    return true
                }
                super.onKeyDown(keyCode, event)
            }
            else -> super.onKeyDown(keyCode, event)
        }
    }

    /* 交卷判断 */
    fun sendExamLogic() {
        // In answer-viewing mode there is nothing to submit, so back or the last question just
        // closes.
        if (lookAnswer!!) {
            finish();return;
        }
        // If every question still has state 0, the exam is dropped without any request.
        var hasComplete = false // 有效考试，（用户是否至少作出了一道题）
        var notComplete = 0 // 未完成 未做的题
        for (bean in data) {
            if (bean.state != 0) hasComplete = true
        }
        if (!hasComplete) {
            showToastInfo("放弃考试")
            finish();return
        }
        // Counts unanswered questions; if any exist, the dialog shows the count, only the send
        // button submits, and the other two buttons dismiss it with a hint.
        for (bean in data) {
            if (bean.state == 0) notComplete++
        }
        if (notComplete != 0) {
            TDialog.Builder(supportFragmentManager).setLayoutRes(R.layout.dialog_send_exam).setHeight(ConversionUtil.dp2px(220f))
                    .setWidth(ConversionUtil.dp2px(220f)).setCancelableOutside(false)
                    .setOnBindViewListener {
                        it.setText(com.dramevia.jkzx.R.id.title_tv, SpanUtil().append("您还有 ").append(notComplete.toString())
                                .setForegroundColor(ResourceUtil.getColor(com.dramevia.wk.R.color.m_c1))
                                .append(" 道题未做，是否交卷 ?").create())
                    }.addOnClickListener(R.id.close_iv, R.id.send_exam_tv, R.id.continue_exam_tv).setOnViewClickListener { viewHolder, view, dialog ->
                        dialog.dismissAllowingStateLoss()
                        when (view.id) {
                            R.id.close_iv -> showToastInfo("点击答题卡，查看未做题")
                            R.id.continue_exam_tv -> showToastInfo("点击答题卡，查看未做题")
                            R.id.send_exam_tv -> {
                                sendExamHttp()
                            }
                        }
                    }.create().show();return
        }
        // Reached only when every question has a non-zero state; a plain confirmation then
        // submits.
        CommDialog.dialog(supportFragmentManager, "考试完成，确认提交试卷吗", OnViewClickListener { _, _, _ ->
            sendExamHttp()
        })
    }

    /* 展开答题卡 */
    @Synchronized
    fun showAnswerSheet() {
        // The popup gets the shared list and jumps to the chosen question without animation.
        if (normalClick()) AnswerSheetPop(
                this,
                data,
                object : AnswerSheetPop.OnJumpListener {
                    override fun jump(position: Int) {
                        view_pager.setCurrentItem(position, false)
                    }
                }).showPopupWindow()
    }

    // 切换背景
    fun switchBg() {
        // An empty stored mode means the light theme; any stored value selects the dark one.
        if (EmptyUtil.isEmpty(HawkUtil.getString("EXAM_BG_MODE"))) { // 浅色
            imBar.statusBarView(status_bar_v)?.statusBarDarkFont(true)?.init()
            root_layout?.setBackgroundColor(ResourceUtil.getColor(R.color.m_bg_c))
            bar_line_v?.visibility = View.VISIBLE
        } else { // 深色
            imBar.statusBarView(status_bar_v)?.statusBarDarkFont(false)?.init()
            root_layout?.setBackgroundColor(ResourceUtil.getColor(R.color.exam_bg1))
            bar_line_v?.visibility = View.GONE
        }
    }
}
