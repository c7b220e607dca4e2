/*
 * Cover image view set to center-crop on creation, so the image fills its box and any overflow is
 * cut.
 */
package com.dramevia.wk.view.cus.piv

import android.content.Context
import android.util.AttributeSet
import win.zwping.plib.frame.review.PImageView

/**
 * 矩形封面图
 */
class RectanglePiv @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : PImageView(context, attrs) {
    init {
        scaleType = ScaleType.CENTER_CROP
    }
}
