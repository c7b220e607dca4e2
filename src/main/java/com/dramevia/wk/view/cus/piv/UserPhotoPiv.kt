/*
 * A round avatar view: center-crop fills the box, then an oval outline matching the view's bounds
 * clips what is drawn.
 */
package com.dramevia.wk.view.cus.piv

import android.content.Context
import android.graphics.Outline
import android.util.AttributeSet
import android.view.View
import android.view.ViewOutlineProvider
import win.zwping.plib.frame.review.PImageView

/**
 * 圆形头像
 */
class UserPhotoPiv @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : PImageView(context, attrs) {
    init {
        scaleType = ScaleType.CENTER_CROP
        outlineProvider = object : ViewOutlineProvider() {
            // Width and height are read each time the outline is asked for, so a square view gives
            // a circle and a non-square one an ellipse.
            override fun getOutline(view: View, outline: Outline) = outline.setOval(0, 0, view.width, view.height)
        }
        // Without this the outline only shapes the shadow, and the image would still draw as a
        // rectangle.
        clipToOutline = true
    }
}
