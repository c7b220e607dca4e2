/*
 * A full-window overlay that dims the screen, cuts a rounded hole around one target view at a time
 * and shows a tip beside it. init adds it to the decor view at most once, writing the
 * SPOTLIGHT_SHOWN key first. Each tap moves to the next step and asks for a new layout, and a tap
 * on the last step removes the overlay. onLayout computes the hole from window coordinates and
 * places the tip, and onDraw paints the dim colour and then clears the hole.
 */
package com.dramevia.wk.view.cus

import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import win.zwping.plib.frame.utils.HawkUtil
import win.zwping.plib.natives.utils.ConversionUtil
import win.zwping.plib.natives.utils.EmptyUtil

/**
 * 首次启动的功能提示：遮罩上依次照亮切换课程和底部导航，点击进入下一步，看完后不再显示
 */
@SuppressLint("ViewConstructor")
class SpotlightView private constructor(activity: Activity, private val steps: List<Pair<View, String>>) : FrameLayout(activity) {
    /**
     * Index into steps, read by both onLayout and the click handler.
     */
    private var step = 0
    /**
     * CLEAR mode erases the dim colour inside the hole, so the views underneath show through.
     */
    private val clear = Paint(Paint.ANTI_ALIAS_FLAG).apply { xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR) }
    private val hole = RectF()
    private val at = IntArray(2)
    private val own = IntArray(2)
    /**
     * Margin around the target, also used as the hole's corner radius and as the gap to the tip.
     */
    private val pad = ConversionUtil.dp2px(activity, 6f).toFloat()
    private val tip = TextView(activity)

    init {
        setWillNotDraw(false)
        setLayerType(LAYER_TYPE_SOFTWARE, null) // the hole clears this view's own layer only
        tip.setTextColor(Color.WHITE)
        tip.textSize = 16f
        tip.gravity = Gravity.CENTER
        addView(tip, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        tip.text = steps[0].second
        setOnClickListener {
            if (++step < steps.size) {
                tip.text = steps[step].second
                // requestLayout runs onLayout again, which moves the hole and the tip to the new
                // target.
                requestLayout()
            } else (parent as ViewGroup).removeView(this)
        }
    }

    /** The hole goes round this step's view; the tip below it in the upper half of the screen, above it in the lower. */
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        val target = steps[step].first
        target.getLocationInWindow(at)
        getLocationInWindow(own)
        // The target's window position minus this view's own gives local coordinates. Example: a
        // target at (100, 300) sized 200x80, with the overlay at (0, 0) and pad 18 px, gives a
        // hole from (82, 282) to (318, 398).
        hole.set(at[0] - own[0] - pad, at[1] - own[1] - pad, at[0] - own[0] + target.width + pad, at[1] - own[1] + target.height + pad)
        // Continuing the example with height 1920, the hole's centre 340 is in the upper half, so
        // the tip's y is 398 + 18 = 416.
        tip.y = if (hole.centerY() < height / 2) hole.bottom + pad else hole.top - pad - tip.height
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        // The whole overlay is filled with a translucent black first, then the hole is cleared
        // from it.
        canvas.drawColor(0xB3000000.toInt())
        canvas.drawRoundRect(hole, pad, pad, clear)
    }

    companion object {
        private const val SHOWN = "SPOTLIGHT_SHOWN"

        /** Shows the guide over the activity once: first target, then anchor. */
        fun init(activity: Activity, anchor: View, target: View) {
            // The key is written before the view is added, so the guide appears at most once even
            // if it is left unfinished.
            if (EmptyUtil.isNotEmpty(HawkUtil.getString(SHOWN))) return
            HawkUtil.put(SHOWN, SHOWN)
            (activity.window.decorView as ViewGroup).addView(SpotlightView(activity, listOf(target to "点击这里切换课程", anchor to "底部切换首页、课程、考试等功能")),
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
    }
}
