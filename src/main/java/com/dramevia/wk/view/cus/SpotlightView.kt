package com.dramevia.wk.view.cus

import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.view.View
import android.view.ViewGroup
import win.zwping.plib.frame.utils.HawkUtil
import win.zwping.plib.natives.utils.ConversionUtil
import win.zwping.plib.natives.utils.EmptyUtil

/**
 * 首次启动的功能提示：遮罩上依次照亮切换课程和底部导航，点击进入下一步，看完后不再显示
 */
@SuppressLint("ViewConstructor")
class SpotlightView private constructor(activity: Activity, private val steps: List<Pair<View, String>>) : View(activity) {
    private var step = 0
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val clear = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
    private val hole = RectF()
    private val at = IntArray(2)
    private val own = IntArray(2)
    private val pad = ConversionUtil.dp2px(activity, 6f).toFloat()

    init {
        setLayerType(LAYER_TYPE_SOFTWARE, null) // the hole clears this view's own layer only
        paint.textAlign = Paint.Align.CENTER
        paint.textSize = ConversionUtil.dp2px(activity, 16f).toFloat()
        setOnClickListener { if (++step < steps.size) invalidate() else (parent as ViewGroup).removeView(this) }
    }

    override fun onDraw(canvas: Canvas) {
        canvas.drawColor(0xB3000000.toInt())
        val (target, tip) = steps[step]
        target.getLocationInWindow(at)
        getLocationInWindow(own)
        hole.set(at[0] - own[0] - pad, at[1] - own[1] - pad, at[0] - own[0] + target.width + pad, at[1] - own[1] + target.height + pad)
        paint.xfermode = clear
        canvas.drawRoundRect(hole, pad, pad, paint)
        paint.xfermode = null
        paint.color = Color.WHITE
        // the tip goes below a hole in the upper half of the screen, above one in the lower half
        canvas.drawText(tip, width / 2f, if (hole.centerY() < height / 2) hole.bottom + paint.textSize * 2 else hole.top - paint.textSize, paint)
    }

    companion object {
        private const val SHOWN = "SPOTLIGHT_SHOWN"

        /** Shows the guide over the activity once: first target, then anchor. */
        fun init(activity: Activity, anchor: View, target: View) {
            if (EmptyUtil.isNotEmpty(HawkUtil.getString(SHOWN))) return
            HawkUtil.put(SHOWN, SHOWN)
            (activity.window.decorView as ViewGroup).addView(SpotlightView(activity, listOf(target to "点击这里切换课程", anchor to "底部切换首页、课程、考试等功能")),
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
    }
}
