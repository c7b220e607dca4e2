/*
 * A grey text view that fills its parent with 40dp padding, used as a list's empty or loading
 * hint. Its text starts as the no-data message, and the setters return the view so calls can be
 * chained.
 */
package com.dramevia.wk.view.cus

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import win.zwping.plib.natives.utils.ConversionUtil

/**
 * 列表空数据/加载中提示，居中显示
 */
open class EmptyView(context: Context) : TextView(context) {
    init {
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        gravity = Gravity.CENTER
        // The padding is converted from dp, so it keeps the same physical size on every screen
        // density.
        val p = ConversionUtil.dp2px(context, 40f)
        setPadding(p, p, p, p)
        setTextColor(Color.GRAY)
        text = "数据为空"
    }

    /**
     * Open so subclasses can narrow the return type, as EmptyTopView does.
     */
    open fun setEmptyTv(txt: String): EmptyView {
        text = txt
        return this
    }

    fun setEmptyLBg(color: Int): EmptyView {
        setBackgroundColor(color)
        return this
    }
}
