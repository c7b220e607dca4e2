/*
 * Handles a click on the practice screen's time control by flipping the arrow icon, then opening a
 * time popup on the clicked view whose selection and dismiss handlers receive this listener.
 */
package com.dramevia.wk.view.ac.practice

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.dramevia.wk.R
import com.dramevia.wk.view.popup.SelTimePop
import win.zwping.plib.natives.utils.AnimatorUtil

class SelTimeClickListener(val activity: PracticeSecondActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        AnimatorUtil.rotation(activity.findViewById<ImageView>(R.id.more2_v), 0f, 180f, 400)
        // Null if the view is missing or has no text.
        val time = activity.findViewById<TextView>(R.id.time_tv)?.text?.toString()
        // The flag is true only when kindId equals "-1".
        SelTimePop(time, (activity.kindId == "-1"), activity)
            .setOnClickListener(TimeSelectedListener(this))
            .setOnDismissListener(TimeDismissListener(this))
            .showPopupWindow(v)
    }


}
