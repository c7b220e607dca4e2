/*
 * Builds one direction's group on each setData: a bold row with the direction name, then one row
 * per goods entry. A check icon marks goods whose check flag is set, and tapping a row reports
 * that goods to the listener. The view keeps no selection of its own, so showing a changed check
 * state needs a new setData call.
 */
package com.dramevia.wk.view.cus.other

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import com.dramevia.wk.R
import com.dramevia.wk.model.bean.course.OpenCourseBean
import win.zwping.plib.natives.utils.ConversionUtil

/**
 * 可开通课程的一组（一个方向）：方向名与可勾选的课程
 */
class ChildOpenCourse(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    interface OnClickListener {
        fun onClick(data: OpenCourseBean.DataBean.GoodsListsBean)
    }

    private var listener: OnClickListener? = null
    private val pad = ConversionUtil.dp2px(context, 12f)

    init {
        orientation = VERTICAL
    }

    fun setData(data: OpenCourseBean.DataBean): ChildOpenCourse {
        // Clearing first makes repeated calls replace the rows instead of adding to them.
        removeAllViews()
        addView(row(data.direction_name).apply { paint.isFakeBoldText = true })
        for (goods in data.goods_lists)
            // Example: title A, price 30 and has_open "1" give "A  30币（已开通）"; any other has_open
            // value leaves off the suffix.
            addView(row("${goods.title}  ${goods.current_price}币" + if (goods.has_open == "1") "（已开通）" else "").apply {
                setCompoundDrawablesWithIntrinsicBounds(0, 0, if (goods.check) R.mipmap.xuanzhong__3x else 0, 0)
                // listener is read at tap time, so one set after setData still gets clicks, and
                // with none set a tap does nothing.
                setOnClickListener { listener?.onClick(goods) }
            })
        return this
    }

    fun setOnClickListener(listener: OnClickListener) {
        this.listener = listener
    }

    private fun row(text: String?) = TextView(context).apply {
        this.text = text
        gravity = Gravity.CENTER_VERTICAL
        setTextColor(Color.DKGRAY)
        setPadding(pad, pad, pad, pad)
    }
}
