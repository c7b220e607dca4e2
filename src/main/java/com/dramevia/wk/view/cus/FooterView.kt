/*
 * A grey, full-width text view with 12dp padding that defaults to the all-loaded message; setTxt
 * replaces the text and returns the view for chaining.
 */
package com.dramevia.wk.view.cus

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import win.zwping.plib.natives.utils.ConversionUtil

/**
 * 列表底部"已全部加载"
 */
class FooterView(context: Context) : TextView(context) {
    init {
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        gravity = Gravity.CENTER
        // The padding is converted from dp, so it keeps the same size across screen densities.
        val p = ConversionUtil.dp2px(context, 12f)
        setPadding(p, p, p, p)
        setTextColor(Color.GRAY)
        text = "已全部加载"
    }

    fun setTxt(txt: String): FooterView {
        text = txt
        return this
    }
}
