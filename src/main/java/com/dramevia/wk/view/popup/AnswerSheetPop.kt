/*
 * Shows an answer sheet for a list of exam questions. It counts the questions by state, sorts them
 * into four groups, gives each group its own grid, and hides the heading and grid of any empty
 * group. Tapping a number stores that question's cur_position and dismisses the popup. The dismiss
 * listener then passes the stored value to OnJumpListener.jump, so the jump runs only after the
 * popup closes. Closing through the exit button, back or an outside touch leaves -1 and calls
 * nothing.
 */
package com.dramevia.wk.view.popup

import android.content.Context
import android.support.constraint.ConstraintLayout
import android.view.View
import android.view.animation.Animation
import android.widget.CheckedTextView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dramevia.wk.R
import com.dramevia.wk.model.bean.practice.ExamDeDeBean

import razerdp.basepopup.BasePopupWindow

import win.zwping.plib.natives.review.PRecyclerView
import win.zwping.plib.natives.utils.EmptyUtil

class AnswerSheetPop(context: Context?, data: List<ExamDeDeBean>, listener: OnJumpListener) : BasePopupWindow(context) {
    init {
        // -1 means no question was picked; all four click handlers write this value and the
        // dismiss listener reads it.
        var jumpPosition = -1
        setBackPressEnable(true)
        setAllowDismissWhenTouchOutside(true)
        setAlignBackground(true)
        // data[0] is read, so an empty list throws here; the first item's examType alone decides
        // whether the summary row shows for the whole sheet.
        findViewById<ConstraintLayout>(R.id.yes_no_cl).visibility = if (data[0].examType!!) View.VISIBLE else View.GONE
        findViewById<View>(R.id.exit_iv).setOnClickListener { dismiss() }

        var yesCount = 0// 赢得数量
        var noCount = 0 //输得数量
        var nonCount = 0// 未完成的数量
        // States other than 0, 1 and 2, such as 3, which the adapter shows as checked, fall into
        // no counter, so the three counts can add up to less than data.size.
        data.forEach {
            when (it.state) {
                0 -> nonCount++//未完成
                1 -> yesCount++//赢了
                2 -> noCount++//输了
            }
        }
        findViewById<TextView>(R.id.yes_tv).text = yesCount.toString()
        findViewById<TextView>(R.id.no_tv).text = noCount.toString()
        findViewById<TextView>(R.id.non_tv).text = nonCount.toString()
        val singleList = ArrayList<ExamDeDeBean>()// 单选集合
        val multiList = ArrayList<ExamDeDeBean>()//多选集合
        val judgList = ArrayList<ExamDeDeBean>()//判断集合
        val dataList = ArrayList<ExamDeDeBean>()//案例和问题集合

        val singleAdapter = Adapter(singleList)
        // position is the index inside this group only, so the jump target comes from the bean's
        // cur_position; for example, the third multi-choice item may have cur_position 12.
        singleAdapter.setOnItemClickListener { _, _, position ->
            jumpPosition = singleAdapter.data[position].cur_position!!
            dismiss()
        }
        val multiAdapter = Adapter(multiList)
        multiAdapter.setOnItemClickListener { _, _, position ->
            jumpPosition = multiAdapter.data[position].cur_position!!
            dismiss()
        }
        val judgAdapter = Adapter(judgList)
        judgAdapter.setOnItemClickListener { _, _, position ->
            jumpPosition = judgAdapter.data[position].cur_position!!
            dismiss()
        }
        val dataAdapter = Adapter(dataList)
        dataAdapter.setOnItemClickListener { _, _, position ->
            jumpPosition = dataAdapter.data[position].cur_position!!
            dismiss()
        }
        // Branch order matters: a case item goes to dataList even if its type_id is "0", "1" or
        // "2". A non-case item with any other type_id lands in no list and gets no cell.
        data.forEach {
            when {
                hasCaseType(it) -> dataList.add(it)
                it.type_id == "0" -> singleList.add(it) //单选题
                it.type_id == "1" -> multiList.add(it)//多选题
                it.type_id == "2" -> judgList.add(it)//判断题
            }
        }
        if (EmptyUtil.isNotEmpty(singleList)) {
            singleAdapter.setNewData(singleList)
            findViewById<PRecyclerView>(R.id.single_prv).setAdapter(singleAdapter)
        } else {
            findViewById<TextView>(R.id.single_tv).visibility = View.GONE
            findViewById<PRecyclerView>(R.id.single_prv).visibility = View.GONE
        }
        if (EmptyUtil.isNotEmpty(multiList)) {
            multiAdapter.setNewData(multiList)
            findViewById<PRecyclerView>(R.id.multi_prv).setAdapter(multiAdapter)
        } else {
            findViewById<TextView>(R.id.multi_tv).visibility = View.GONE
            findViewById<PRecyclerView>(R.id.multi_prv).visibility = View.GONE
        }
        if (EmptyUtil.isNotEmpty(judgList)) {
            judgAdapter.setNewData(judgList)
            findViewById<PRecyclerView>(R.id.judge_prv).setAdapter(judgAdapter)
        } else {
            findViewById<TextView>(R.id.judge_tv).visibility = View.GONE
            findViewById<PRecyclerView>(R.id.judge_prv).visibility = View.GONE
        }
        if (EmptyUtil.isNotEmpty(dataList)) {
            dataAdapter.setNewData(dataList)
            findViewById<PRecyclerView>(R.id.data_prv).setAdapter(dataAdapter)
        } else {
            findViewById<TextView>(R.id.data_tv).visibility = View.GONE
            findViewById<PRecyclerView>(R.id.data_prv).visibility = View.GONE
        }
        onDismissListener = object : OnDismissListener() {
            override fun onDismiss() {
                if (jumpPosition != -1) listener.jump(jumpPosition)

            }
        }
    }

    /**
     * parent_id must be non-empty and not "0", and case_content must be non-empty; a question with
     * parent_id "0" and case content still counts as a normal question.
     */
    private fun hasCaseType(bean: ExamDeDeBean): Boolean {

        return EmptyUtil.isNotEmpty(bean.parent_id) && bean.parent_id != "0" && EmptyUtil.isNotEmpty(bean.case_content)
    }

    interface OnJumpListener {
        fun jump(position: Int)
    }

    override fun onCreateContentView(): View {
        return createPopupById(R.layout.pop_answer_sheet)
    }

    override fun onCreateShowAnimation(): Animation {
        // Slides in from one full height below over 500 ms; the dismiss animation reverses this.
        return getTranslateVerticalAnimation(1f, 0f, 500)
    }

    override fun onCreateDismissAnimation(): Animation {
        return getTranslateVerticalAnimation(0f, 1f, 500)
    }

    /**
     * One adapter class serves all four grids; each cell shows cur_position plus one, so position
     * 0 reads "1".
     */
    class Adapter(list: List<ExamDeDeBean>) : BaseQuickAdapter<ExamDeDeBean, BaseViewHolder>(R.layout.item_answer_sheet, list) {
        override fun convert(helper: BaseViewHolder?, bean: ExamDeDeBean?) {
            helper?.setText(R.id.num_tv, (bean?.cur_position!! + 1).toString())
            // When examType is true, state 1 marks the cell selected, state 2 disables it and
            // state 3 checks it; otherwise any nonzero state just marks it selected.
            bean?.examType!!.let {
                if (it) {
                    helper?.getView<TextView>(R.id.num_tv)?.isSelected = bean.state == 1
                    helper?.getView<TextView>(R.id.num_tv)?.isEnabled = bean.state != 2
                    helper?.getView<CheckedTextView>(R.id.num_tv)?.isChecked = bean.state == 3
                } else helper?.getView<TextView>(R.id.num_tv)?.isSelected = bean.state != 0
            }
        }
    }
}
