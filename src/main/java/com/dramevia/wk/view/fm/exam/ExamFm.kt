/*
 * Shows one exam or practice question held in an ExamDeDeBean. It decodes the base64 reference
 * answer once, builds the option list from the answer string, and renders the options through the
 * inner Adapter. Single-choice and true/false questions are checked on a tap, while multi-choice
 * questions reveal a submit button that joins the selected letters. Each check writes user_answer
 * and state back into the shared bean and reports it to ExamActivity through notifyData. Exam mode
 * then marks the reference and wrong options, and practice mode asks the activity for the next
 * question. setData must run before the view is built, because initView and doBusiness dereference
 * bean with !!.
 */
package com.dramevia.wk.view.fm.exam

import android.graphics.Color
import android.os.Build
import android.support.constraint.ConstraintLayout
import android.text.Html
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import cn.carbs.android.expandabletextview.library.ExpandableTextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dramevia.wk.AppConfig
import com.dramevia.wk.R
import com.dramevia.wk.base.BaseBean
import com.dramevia.wk.base.BaseFragment as BaseFm
import com.dramevia.wk.cache.SnackbarBuilder
import com.dramevia.wk.http.RequestFactory
import com.dramevia.wk.model.bean.practice.CurOptionsBean
import com.dramevia.wk.model.bean.practice.ExamDeDeBean
import com.dramevia.wk.view.ac.practice.ExamActivity
import com.dramevia.wk.view.cus.ExamImgRv
import com.dramevia.wk.view.popup.SwitchBgPop
import razerdp.basepopup.BasePopupWindow
import win.zwping.custombar_lib.CustomBar
import win.zwping.plib.basis.mvp.BasePresenter
import win.zwping.plib.basis.mvp.BaseView
import win.zwping.plib.frame.utils.HawkUtil
import win.zwping.plib.frame.utils.okgo.lis.OnSuccessListener
import win.zwping.plib.natives.review.PRecyclerView
import win.zwping.plib.natives.review.PScrollView
import win.zwping.plib.natives.review.PTextView
import win.zwping.plib.natives.utils.EmptyUtil
import win.zwping.plib.natives.utils.EncodeUtil
import win.zwping.plib.natives.utils.ResourceUtil
import win.zwping.plib.natives.utils.SpanUtil

class ExamFm : BaseFm<BaseView, BasePresenter<BaseView>>() {
    override fun setIsLazyLoad(): Boolean = false
    override fun bindLayout(): Int = R.layout.fm_exam

    /**
     * Stays null until setData is called; almost every method below dereferences it with !!, so
     * the fragment must be configured before its view is created.
     */
    private var bean: ExamDeDeBean? = null
    /**
     * Only compared against 0, in judgePartRight; any non-zero value turns partial-credit judging
     * on for multi-choice questions.
     */
    private var multiScore: Float = 0f // 为0时不判部分对
    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Stores references to the caller's bean and score and returns this so the call can be chained
     * while the fragment is created.
     */
    fun setData(bean: ExamDeDeBean, multiScore: Float): ExamFm {
        this.bean = bean
        this.multiScore = multiScore
        return this
    }

    override fun initView() {
        try {
            // The cov flag records that std_answer already holds decoded text, so a recreated view
            // does not decode it a second time; any exception here, including a null cov, is
            // caught and printed and leaves std_answer unchanged.
            if (!bean?.cov!!) {// 未解码时解码标准答案
                bean?.setStd_answer(String(EncodeUtil.base64Decode(bean?.std_answer), Charsets.UTF_8))?.cov = true
            }
        } catch (e: Exception) {
            println("解密出错${e.printStackTrace()}")
        }
        (ac as ExamActivity).switchBg() // 初始化换皮肤
        // The return arrow ends the exam the same way as the send_exam_cl button further down.
        view?.findViewById<CustomBar>(R.id.bar)?.setReturnListener(View.OnClickListener {
            (ac as ExamActivity).sendExamLogic()
        })
        view?.findViewById<ConstraintLayout>(R.id.setting_cl)?.setOnClickListener {// 按钮设置
            SwitchBgPop(context!!)
                .setOnDismissListener(object : BasePopupWindow.OnDismissListener() {
                    override fun onDismiss() {
                        (ac as ExamActivity).switchBg()
                    }
                })
                .showPopupWindow(it)
        }
        // Starts hidden; only a multi-choice option tap shows it, and submitting hides it again.
        view?.findViewById<Button>(R.id.submit_btn)?.visibility = View.GONE
        // Hidden here and shown again in doBusiness only for case questions.
        view?.findViewById<ExpandableTextView>(R.id.datum_tv)?.visibility = View.GONE
    }

    override fun doBusiness() {
        // Everything below is queued on the bar view, so it runs later on the UI thread after
        // initView has finished.
        view?.findViewById<CustomBar>(R.id.bar)?.post {
            // 考试共有代码 start===>
            view?.findViewById<ConstraintLayout>(R.id.time_cl)?.visibility = if (bean?.look_Answer!!) View.GONE else View.VISIBLE// 倒计时栏目显示
            view?.findViewById<ConstraintLayout>(R.id.send_exam_cl)?.visibility = if (bean?.look_Answer!!) View.GONE else View.VISIBLE// 交卷栏目显示
            view?.findViewById<ConstraintLayout>(R.id.parsing_de_cl)?.visibility = if (bean?.look_Answer!!) View.VISIBLE else View.GONE// 解析
            // The analysis toggle exists only in exam mode (examType true).
            view?.findViewById<ConstraintLayout>(R.id.parsing_cl)?.visibility = if (bean?.examType!!) View.VISIBLE else View.GONE// 解析按钮
            view?.findViewById<ConstraintLayout>(R.id.parsing_cl)?.setOnClickListener {
                // The toggle works only before the question is answered. Hiding the panel clears
                // every option's select flag. Showing it calls judgeError, which skips scoring
                // because user_answer is empty and then lets notifyOptions select the reference
                // letters. The scroll waits 400 ms so the panel is visible before it runs.
                if (bean?.look_Answer!!) return@setOnClickListener
                if (EmptyUtil.isEmpty(bean?.user_answer)) {// 未做题才可解析
                    if (view?.findViewById<ConstraintLayout>(R.id.parsing_de_cl)?.visibility == View.VISIBLE) {
                        view?.findViewById<ConstraintLayout>(R.id.parsing_de_cl)?.visibility = View.GONE
                        adapter?.data!!.forEach { it.select = false } // 隐藏解析时取消选中
                        adapter?.notifyDataSetChanged()
                    } else {
                        view?.findViewById<ConstraintLayout>(R.id.parsing_de_cl)?.visibility = View.VISIBLE
                        judgeError()
                        view?.findViewById<ConstraintLayout>(R.id.parsing_de_cl)?.postDelayed({ view?.findViewById<PScrollView>(R.id.psv)?.scrollDown() }, 400L)
                    }
                }
            }
            // Shown only when hasWrong is set; a successful delete request makes ExamActivity drop
            // this fragment at its cur_position.
            view?.findViewById<ConstraintLayout>(R.id.del_wrong_cl)?.visibility = if (bean?.hasWrong!!) View.VISIBLE else View.GONE// 删除题按钮
            view?.findViewById<ConstraintLayout>(R.id.del_wrong_cl)?.setOnClickListener {// 删除题按钮
                RequestFactory(context!!, AppConfig.ApiEndpoints.delWrongUrl()).createBuilder(BaseBean()).apply {
                    withLoading()
                    addParam("user_exam_id", (ac as ExamActivity).wrongExamId)
                    addParam("question_id", bean?.id)
                    setSuccessListener(OnSuccessListener { _ ->
                        (ac as ExamActivity).delFm(bean?.cur_position!!, this@ExamFm)
                    })
                    start()
                }
            }
            view?.findViewById<ConstraintLayout>(R.id.answer_sheet_cl)?.setOnClickListener { (ac as ExamActivity).showAnswerSheet() } // 答题卡
            view?.findViewById<ConstraintLayout>(R.id.send_exam_cl)?.setOnClickListener { (ac as ExamActivity).sendExamLogic() }// 结束

            // 考试共有代码 end===>

            view?.findViewById<ExpandableTextView>(R.id.datum_tv)?.visibility = if (hasCaseType()) View.VISIBLE else View.GONE// 资料
            // A case question always gets the case label; otherwise type_id "0", "1" and "2" give
            // single, multi and true/false labels, and any other value leaves the label text as it
            // was.
            when { // 类型
                hasCaseType() -> { // 案例题
                    view?.findViewById<TextView>(R.id.topic_type_tv)?.text = SpanUtil()
                        .append("案例题")
                        .append("查看资料回答问题").setFontSize(10, true)
                        .setForegroundColor(Color.parseColor("#909399"))
                        .create()
                }
                else -> {
                    when (bean?.type_id!!) { // 非案例题
                        "0" -> view?.findViewById<TextView>(R.id.topic_type_tv)?.text = "单选题"
                        "1" -> view?.findViewById<TextView>(R.id.topic_type_tv)?.text = "多选题"
                        "2" -> view?.findViewById<TextView>(R.id.topic_type_tv)?.text = "判断题"
                    }
                }
            }
            // cur_position is zero-based, so position 4 of 20 questions reads "5/20".
            view?.findViewById<TextView>(R.id.temp_tv2)?.text = "${bean?.cur_position!!.plus(1)}/${bean?.total_num!!}"

            view?.findViewById<TextView>(R.id.topic_num_tv)?.text = "${bean?.score}分"// 得分
            if (EmptyUtil.isNotEmpty(bean?.case_content)) {// 资料
                // Uses FROM_HTML_MODE_LEGACY on API 24 and above and the older one-argument
                // overload below that.
                view?.findViewById<ExpandableTextView>(R.id.datum_tv)?.text =
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) Html.fromHtml(bean?.case_content, Html.FROM_HTML_MODE_LEGACY)
                    else Html.fromHtml(bean?.case_content)
            }
            view?.findViewById<PTextView>(R.id.title_tv)?.setHtmlText(bean?.question)// 题目
            view?.findViewById<ExamImgRv>(R.id.title_rv)?.apply {
                if (EmptyUtil.isEmpty(bean?.question_img)) visibility = View.GONE
                else {
                    visibility = View.VISIBLE
                    setData(bean?.question_img)
                }
            }
            val list = ArrayList<CurOptionsBean>().apply {// 选项
                if (EmptyUtil.isNotEmpty(bean?.answer)) {
                    var index = 0
                    // Each option is split on "-|-|-". For ordinary questions the first character
                    // is the option letter, e.g. "A.text" gives the letter "A" and the text "text". True/false
                    // questions take the letter from the index instead.
                    for (item in bean!!.answer?.split("-|-|-")!!) {
                        // True/false letters come from the position, so the first option is "A"
                        // and the second "B", which is the pair judgeTopicV turns into words.
                        val letter: String = if (
                            bean?.type_id == "2"
                        ) cov(index) else item.trim().substring(0, 1) // 截取选项字母
                        // Dropping the first two characters removes the letter and its separator,
                        // so "B.Paris" gives "Paris"; a one-character item is kept whole as its
                        // own text.
                        val text = if (item.trim().length >= 2) item.trim().substring(2, item.trim().length) else item.trim() // 去掉A.后剩余内容
                        val typeId: String? = bean?.type_id
                        // Both flags look up the letter for this index through cov(index), not the
                        // letter parsed from the item.
                        val select: Boolean = isSelect(index)
                        val error: Boolean = isError(index)
                        add(CurOptionsBean(letter, text, typeId, select, error))
                        index++
                    }
                }
            }
            // The field is set here before any click can happen; multiAnswer, saveLoc and
            // notifyOptions all read it.
            adapter = Adapter(list).apply {
                view?.findViewById<PRecyclerView>(R.id.options_prv)?.adapter = this
                setOnItemClickListener { _, _, position -> // 点击的答案
                    if (view?.findViewById<ConstraintLayout>(R.id.parsing_de_cl)?.visibility == View.VISIBLE) return@setOnItemClickListener
                    // Single and true/false questions lock once any answer is stored. A
                    // multi-choice question checks state instead, but the inner test still blocks
                    // only when user_answer is non-empty. Because saveLoc runs only on submit,
                    // options stay toggleable until the answer is submitted.
                    if (
                        when (bean?.type_id) {
                            "0" -> EmptyUtil.isNotEmpty(bean?.user_answer)// 只能选一次答案
                            "1" -> bean?.state != 0  // 多选由状态决定
                            else -> EmptyUtil.isNotEmpty(bean?.user_answer) // 只能选一次答案
                        }
                    ) {
                        if (EmptyUtil.isNotEmpty(bean?.user_answer)) return@setOnItemClickListener showToastInfo("已做过的题不能修改")
                    }
                    adapter?.data!![position].select = !adapter?.data!![position].select
                    adapter?.notifyItemChanged(position)
                    // Multi-choice only reveals the submit button. Single and true/false first
                    // store the current selection with saveLoc and then verify the tapped letter.
                    when (bean?.type_id) { // 答题逻辑
                        "1" -> { // 多选
                            view?.findViewById<Button>(R.id.submit_btn)?.visibility = View.VISIBLE
                            view?.findViewById<PScrollView>(R.id.psv)!!.scrollDown()
                        }
                        else -> { // 单选和判断题直接验证
                            saveLoc()
                            verifyAnswer(adapter?.data!![position].letter)
                        }
                    }
                }
            }
            // saveLoc runs first, so user_answer becomes "" if nothing is selected, and
            // verifyAnswer then shows the at-least-one-option toast because multiAnswer returns
            // null.
            view?.findViewById<Button>(R.id.submit_btn)?.setOnClickListener {// 多选提交
                saveLoc()
                it.visibility = View.GONE
                verifyAnswer(multiAnswer())
            }
            // 普通共有代码 start===>
            view?.findViewById<TextView>(R.id.standard_answer_tv)?.apply {// 参考答案
                // Goes through judgeTopicV so true/false reference answers appear as words instead
                // of A/B.
                text = SpanUtil()
                    .append("参考答案：")
                    .append(judgeTopicV(bean?.std_answer))
                    .setForegroundColor(ResourceUtil.getColor(R.color.m_c))
                    .create()
            }
            // A partly right multi-choice answer keeps the main colour; any other mismatch with
            // the reference turns red.
            if (EmptyUtil.isNotEmpty(bean?.user_answer)) {// 用户答案
                view?.findViewById<TextView>(R.id.parsing_answer_tv)?.apply {
                    text = SpanUtil()
                        .append("选择答案：")
                        .append(judgeTopicV(bean?.user_answer))
                        .setForegroundColor(
                            when {
                                judgePartRight() -> ResourceUtil.getColor(R.color.m_c)
                                bean?.std_answer != bean?.user_answer -> Color.RED // 答错显示红色
                                else -> ResourceUtil.getColor(R.color.m_c)
                            }
                        )
                        .create()
                }
            }

            // When an exam is resumed, questions that were already answered reopen with their
            // analysis showing.
            if (bean?.examType!!) { // 只有考试时,恢复时使用
                if (EmptyUtil.isNotEmpty(bean?.user_answer)) { // 已作答时显示解析
                    view?.findViewById<ConstraintLayout>(R.id.parsing_de_cl)?.visibility = View.VISIBLE
                }
            }
            if (EmptyUtil.isNotEmpty(bean?.analysis)) {// 解析
                view?.findViewById<PTextView>(R.id.parsing_de_tv)?.apply { setHtmlText(bean?.analysis) }
            }
            view?.findViewById<ExamImgRv>(R.id.parsing_rv)?.apply {// 解析图片
                if (EmptyUtil.isEmpty(bean?.analysis_img)) visibility = View.GONE
                else {
                    visibility = View.VISIBLE
                    setData(bean?.analysis_img)
                }
            }
            // 普通共有代码 end===>

            view?.findViewById<ConstraintLayout>(R.id.set_cl)?.visibility = View.VISIBLE
            view?.findViewById<TextView>(R.id.remark_tv)?.visibility = View.GONE
        }
    }

    // 判断题的答案转成文字
    private fun judgeTopicV(v: String?): String {
        // Appending "" turns a null type_id into the text "null", and a null v in the else branch
        // also becomes "null". For true/false only "A" and "B" map to words; anything else is
        // printed and shown as "GG".
        return when (bean?.type_id + "") {
            "2" -> if (v == "A") "正确" else if (v == "B") "错误" else {
                println("验证答案后台数据对不上$v")
                "GG"
            }
            else -> v + ""
        }
    }


    // 选项适配器
    private var adapter: Adapter? = null

    /**
     * In look-answer mode, or in exam mode once answered, every reference letter is selected;
     * otherwise only the user's letters are. For example, with reference "AC" and user "B" in
     * look-answer mode, A, B and C are all selected, and isError then marks B.
     */
    private fun isSelect(index: Int): Boolean {
        if (
            (bean!!.examType!! && EmptyUtil.isNotEmpty(bean?.user_answer)) || bean?.look_Answer!!// 考试已作答或查看答案时
        ) {// 只要有标准答案并且标准答案有这一项然后选中
            if (EmptyUtil.isNotEmpty(bean?.std_answer) && bean!!.std_answer!!.contains(cov(index))) {
                return true
            }
        }
        return EmptyUtil.isNotEmpty(bean?.user_answer) && bean!!.user_answer!!.contains(cov(index))
    }

    private fun isError(index: Int): Boolean {
        // Only look-answer or exam mode can flag errors. An option is wrong when the isEmptysII
        // test fails and the user picked its letter but the reference lacks it, so reference "AC"
        // against user "AB" flags only B.
        return when (bean!!.look_Answer!! || bean?.examType!!) { // 练习模式查看答案
            true -> {
                (!EmptyUtil.isEmptysII(bean?.user_answer, bean?.std_answer))
                        && EmptyUtil.isNotEmpty(bean?.user_answer)
                        && bean?.user_answer!!.contains(cov(index))
                        && !bean?.std_answer!!.contains(cov(index))
            }
            false -> false
        }
    }


    // 验证答案,单选多选共用
    private fun verifyAnswer(verification: String?) {
        // judgeError runs before the mode split, so state and the activity's copy are updated in
        // both exam and practice.
        if (EmptyUtil.isEmpty(verification)) return showToastInfo("请最少选择一个选项")
        judgeError()
        if (bean?.examType!!) { //考试立即判断答案模式
            view?.findViewById<ConstraintLayout>(R.id.parsing_de_cl)?.visibility = View.VISIBLE// 解析
            if (EmptyUtil.isNotEmpty(bean?.user_answer)) {// 用户答案
                view?.findViewById<TextView>(R.id.parsing_answer_tv)?.apply {
                    text = SpanUtil()
                        .append("选择答案：")
                        .append(judgeTopicV(bean?.user_answer))
                        .setForegroundColor(
                            when {
                                judgePartRight() -> ResourceUtil.getColor(R.color.m_c)
                                bean?.std_answer != bean?.user_answer -> Color.RED // 答错显示红色
                                else -> ResourceUtil.getColor(R.color.m_c)
                            }
                        )
                        .create()
                }
            }
            // The swipe hint is shown while the counter stored under this HawkUtil key is below 3,
            // and each showing adds one, so it appears for three answered exam questions.
            if (HawkUtil.getInt("ExamFm_123") < 3) {// 3次往左滑动下一题提示
                SnackbarBuilder.create().apply {
                    setText("往左滑动 进入下一题")
                    show()
                }
                HawkUtil.put("ExamFm_123", HawkUtil.getInt("ExamFm_123") + 1)
            }
        } else (ac as ExamActivity).next(bean) // 练习进入下一题
    }

    private fun judgePartRight(): Boolean {// 部分对
        // Partly right needs all of these: a non-zero multiScore, a multi-choice question, a
        // non-empty answer that differs from the reference, and every letter of the answer
        // appearing in it. With reference "ABC", "AB", "BC" and "AC" all count.
        return if (
            multiScore != 0f // 设置了分数
            && bean!!.type_id == "1" // 多选
            && !EmptyUtil.isEmpty(bean!!.user_answer) // 有答案
            && bean?.user_answer != bean?.std_answer // 不完全相同
            && bean!!.user_answer.all { bean!!.std_answer.contains(it) } // 用户答案包含在标准答案中
        ) true
        else false
    }

    /**
     * Compares the exact strings. saveLoc builds the letters in option order, so "AB" equals a
     * reference of "AB" but not "BA". Partial credit is checked first and is set only when the
     * strings differ. notifyOptions runs even when either answer is empty.
     */
    private fun judgeError() {// 判题
        if (EmptyUtil.isNotEmpty(bean?.user_answer) && EmptyUtil.isNotEmpty(bean?.std_answer)) {
            val std = bean?.std_answer!!
            val user = bean?.user_answer!!
            bean?.state = if (judgePartRight()) 3 else if (std == user) 1 else 2 // 1对 2错 3多选部分对
            (ac as ExamActivity).notifyData(bean)
        }
        notifyOptions()
    }

    /**
     * Needs a non-empty parent_id other than "0" and non-empty case content; a parent id without
     * content is treated as an ordinary question.
     */
    private fun hasCaseType(): Boolean =// 是否是案例
        EmptyUtil.isNotEmpty(bean?.parent_id)
                && bean?.parent_id != "0"
                && EmptyUtil.isNotEmpty(bean?.case_content)

    /**
     * Receives text that is already formatted and only shows it; the countdown itself is kept
     * outside this fragment.
     */
    fun upTime(time: String) {// 刷新计时栏
        view?.findViewById<TextView>(R.id.time_tv)?.text = time
    }

    /**
     * Joins the selected letters in option order, so A and C selected gives "AC"; with nothing
     * selected it returns null rather than "".
     */
    private fun multiAnswer(): String? {// 拼接选中的选项作为多选答案
        val builder = StringBuilder()
        if (EmptyUtil.isNotEmpty(adapter)) {
            adapter?.data!!.forEach { if (it.select) builder.append(it.letter) }
        }
        return if (EmptyUtil.isEmpty(builder)) null else builder.toString()
    }

    /**
     * Unlike multiAnswer, it stores "" when nothing is selected, overwriting any earlier answer
     * before the activity is notified.
     */
    private fun saveLoc() {// 缓存用户的选择
        val builder = StringBuilder()
        if (EmptyUtil.isNotEmpty(adapter)) {
            adapter?.data!!.forEach { if (it.select) builder.append(it.letter) }
        }
        bean?.user_answer = builder.toString() // 缓存原选择
        (ac as ExamActivity).notifyData(bean)
    }

    /**
     * A call with an unchanged total returns at once. Otherwise questions after the removed index
     * move down one. For example, total 10 becomes 9 with cur 3, and a question at 5 moves to 4
     * and reads "5/9".
     */
    fun notifyPosition(cur: Int, total: Int) { // 单个题更新
        if (bean?.total_num == total) return
        bean?.total_num = total
        if (bean!!.cur_position!! > cur) {
            bean?.cur_position = bean!!.cur_position!!.minus(1)
        }
        view?.findViewById<TextView>(R.id.temp_tv2)?.text = "${bean?.cur_position!!.plus(1)}/${bean?.total_num}"
    }

    private fun notifyOptions() {// 考试模式下标出标准答案和选错的选项
        if (bean?.examType!!) {
            if (bean?.user_answer != bean?.std_answer) {
                for (index in bean?.std_answer!!.indices) {// 标准答案选上
                    adapter?.data!![cov(bean?.std_answer!![index].toString())].select = true
                }
                if (EmptyUtil.isNotEmpty(bean?.user_answer)) {
                    for (index in bean?.user_answer!!.indices) {
                        if (!bean?.std_answer!!.contains(bean?.user_answer!![index])) {
                            adapter!!.data[cov(bean?.user_answer!![index].toString())].error = true
                        }
                    }
                }
                adapter!!.notifyDataSetChanged()
            }
        }
    }

    /**
     * Maps an option index to its letter; indexes above 8 return "GG".
     */
    private fun cov(position: Int): String {
        return when (position) {
            0 -> "A"
            1 -> "B"
            2 -> "C"
            3 -> "D"
            4 -> "E"
            5 -> "F"
            6 -> "G"
            7 -> "H"
            8 -> "I"
            else -> "GG"
        }
    }

    /**
     * Reverse of cov(Int); any string other than "A" to "I" gives index 0.
     */
    private fun cov(letter: String): Int {
        return when (letter) {
            "A" -> 0
            "B" -> 1
            "C" -> 2
            "D" -> 3
            "E" -> 4
            "F" -> 5
            "G" -> 6
            "H" -> 7
            "I" -> 8
            else -> 0
        }
    }

    /**
     * 选项适配器
     */
    inner class Adapter(list: List<CurOptionsBean>?) :
        BaseQuickAdapter<CurOptionsBean, BaseViewHolder>(
            R.layout.item_options, list
        ) {
        /**
         * Strips "<br/>" from the option text. True/false rows hide the letter badge, and other
         * rows remove the true/false icon. select drives the selected state and error clears the
         * enabled state on the badge, the icon and the title alike.
         */
        override fun convert(holder: BaseViewHolder?, item: CurOptionsBean?) {
            holder?.setText(R.id.options_state_tv, item?.letter)
            holder?.getView<PTextView>(com.dramevia.jkzx.R.id.title_tv)?.apply { // 去掉换行标签
                setHtmlText(item?.text?.trim()?.replace("<br/>", ""))
            }
            if (item?.type_id == "2") {
                holder?.setVisible(R.id.options_state_tv, false)
            } else {
                holder?.setGone(R.id.judge_iv, false)
            }
            holder?.getView<TextView>(R.id.options_state_tv)?.isSelected =
                item?.select!!
            holder?.getView<TextView>(R.id.options_state_tv)?.isEnabled = !item?.error!!
            holder?.getView<ImageView>(R.id.judge_iv)?.isSelected = item?.select!!
            holder?.getView<ImageView>(R.id.judge_iv)?.isEnabled = !item?.error!!
            holder?.getView<TextView>(com.dramevia.jkzx.R.id.title_tv)?.isSelected =
                item?.select!!
            holder?.getView<TextView>(com.dramevia.jkzx.R.id.title_tv)?.isEnabled = !item?.error!!
        }


    }
}
