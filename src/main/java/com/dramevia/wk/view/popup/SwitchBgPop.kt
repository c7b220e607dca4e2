/*
 * Small 70 by 30 dp popup with one label that toggles the EXAM_BG_MODE flag kept in Hawk storage
 * and then dismisses. The flag's presence marks night mode. The label reads 白天模式 when the flag is
 * set and 夜间模式 otherwise, naming the mode a tap switches to.
 */
package com.dramevia.wk.view.popup

import android.content.Context
import android.view.View
import android.view.animation.Animation
import android.view.animation.DecelerateInterpolator
import android.view.animation.TranslateAnimation
import android.widget.TextView

import com.dramevia.wk.R

import razerdp.basepopup.BasePopupWindow

import win.zwping.plib.frame.utils.HawkUtil
import win.zwping.plib.natives.utils.ConversionUtil
import win.zwping.plib.natives.utils.EmptyUtil

class SwitchBgPop(context: Context?) : BasePopupWindow(context, ConversionUtil.dp2px(70f), ConversionUtil.dp2px(30f)) {
    lateinit var switchTv: TextView

    init {
        setBackPressEnable(true)
        setAllowDismissWhenTouchOutside(true)
        setAlignBackground(true)
        switchTv = findViewById(R.id.switch_tv)
        switchTv.text = if (EmptyUtil.isNotEmpty(HawkUtil.get("EXAM_BG_MODE"))) "白天模式" else "夜间模式"
        // Tapping 夜间模式 stores the label text under the key, turning night mode on, and tapping the
        // other label deletes the key. Either way the popup closes, so the label only changes on
        // the next construction.
        switchTv.setOnClickListener { v: View? ->
            if (switchTv.text == "夜间模式") {
                HawkUtil.put("EXAM_BG_MODE", switchTv.text)
            } else {
                HawkUtil.delete("EXAM_BG_MODE")
            }
            dismiss()
        }
    }

    /**
     * Slides up by its own height over 500 ms, mirroring the show animation's path in reverse.
     */
    override fun getDismissAnimation(): Animation {
        return TranslateAnimation(
            Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
            Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, -1f
        ).apply {
            duration = 500
            interpolator = DecelerateInterpolator()
        }
    }

    override fun onCreateContentView(): View {
        return createPopupById(R.layout.pop_switch_bg)
    }

    override fun getShowAnimation(): Animation {
        return TranslateAnimation(
            Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
            Animation.RELATIVE_TO_SELF, -1f, Animation.RELATIVE_TO_SELF, 0f
        ).apply {
            duration = 500
            interpolator = DecelerateInterpolator()
        }
    }

}
