package com.dramevia.wk.cache

import android.view.View
import com.dramevia.jkzx.R
import com.dramevia.wk.view.ac.practice.ExamActivity
import com.timmy.tdialog.a.b_2
import com.timmy.tdialog.a_2
import com.timmy.tdialog.base.c_2
import win.zwping.plib.natives.comm.Bean
import win.zwping.plib.natives.utils.ActivityUtil
import win.zwping.plib.natives.utils.EnUtil

internal class ExamChoiceClickListener(private val examId: String) : b_2 {
    /**
     * The dialog is dismissed before any start, so it closes even when another view is clicked.
     */
    override fun onViewClick(holder: c_2, view: View, dialog: a_2) = dialog.run {
        dismissAllowingStateLoss()
        when (view.id) {
            // examType is true for practice_tv and false for simulate_tv; ExamActivity reads both
            // extras.
            R.id.practice_tv -> ActivityUtil.startActivity(EnUtil.covBundle(Bean("examId", examId), Bean("examType", true)), ExamActivity::class.java)
            R.id.simulate_tv -> ActivityUtil.startActivity(EnUtil.covBundle(Bean("examId", examId), Bean("examType", false)), ExamActivity::class.java)
        }
        Unit
    }
}
