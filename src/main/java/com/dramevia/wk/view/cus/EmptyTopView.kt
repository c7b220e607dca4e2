/*
 * An EmptyView that spans the width but only wraps its height, with its text at the top centre
 * instead of the middle.
 */
package com.dramevia.wk.view.cus

import android.content.Context
import android.view.Gravity
import android.view.ViewGroup

/**
 * 空数据提示，靠上显示
 */
class EmptyTopView(context: Context) : EmptyView(context) {
    init {
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        gravity = Gravity.CENTER_HORIZONTAL or Gravity.TOP
    }

    /**
     * Overridden only to return EmptyTopView, so chained calls keep the subtype.
     */
    override fun setEmptyTv(txt: String): EmptyTopView {
        super.setEmptyTv(txt)
        return this
    }
}
