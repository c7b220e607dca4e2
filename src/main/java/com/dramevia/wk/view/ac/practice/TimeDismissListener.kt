package com.dramevia.wk.view.ac.practice

import android.widget.ImageView
import com.dramevia.wk.R
import razerdp.basepopup.BasePopupWindow
import win.zwping.plib.natives.utils.AnimatorUtil

/** Turns the more2_v arrow back when the year popup closes. */
class TimeDismissListener(private val owner: SelTimeClickListener) : BasePopupWindow.OnDismissListener() {
    override fun onDismiss() {
        // Turns the arrow from 180 back to 0 degrees over 200 ms.
        AnimatorUtil.rotation(owner.activity.findViewById<ImageView>(R.id.more2_v), 180f, 0f, 200)
    }
}
