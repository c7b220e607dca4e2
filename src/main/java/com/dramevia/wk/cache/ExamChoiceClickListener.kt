/*
 * Handles the exam choice dialog. The dialog is always dismissed first. Then practice_tv opens
 * ExamActivity with examType true and simulate_tv opens it with examType false, and both pass
 * examId. Any other view only dismisses the dialog.
 */
package com.dramevia.wk.cache

import android.view.View
import com.dramevia.jkzx.R
import com.dramevia.wk.view.ac.practice.ExamActivity
import com.timmy.tdialog.listener.OnViewClickListener
import com.timmy.tdialog.TDialog
import com.timmy.tdialog.base.BindViewHolder
import win.zwping.plib.natives.comm.Bean
import win.zwping.plib.natives.utils.ActivityUtil
import win.zwping.plib.natives.utils.EnUtil

internal class ExamChoiceClickListener(private val examId: String) : OnViewClickListener {
    override fun onViewClick(holder: BindViewHolder, view: View, dialog: TDialog) = dialog.run {
        dismissAllowingStateLoss()
        when (view.id) {
            R.id.practice_tv -> ActivityUtil.startActivity(EnUtil.covBundle(Bean("examId", examId), Bean("examType", true)), ExamActivity::class.java)
            R.id.simulate_tv -> ActivityUtil.startActivity(EnUtil.covBundle(Bean("examId", examId), Bean("examType", false)), ExamActivity::class.java)
        }
        Unit
    }
}
