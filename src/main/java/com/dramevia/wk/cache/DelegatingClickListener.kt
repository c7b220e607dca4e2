package com.dramevia.wk.cache

import android.view.View
import com.dramevia.wk.R
import com.timmy.tdialog.a.b_2
import com.timmy.tdialog.a_2
import com.timmy.tdialog.base.c_2

/**
 * Only share_tv is passed to delegate; any other view closes the dialog.
 */
internal class DelegatingClickListener(private val delegate: b_2) : b_2 {
    override fun onViewClick(holder: c_2, view: View, dialog: a_2) {
        when (view.id) {
            R.id.share_tv -> delegate.onViewClick(holder, view, dialog)
            else -> dialog.dismissAllowingStateLoss()
        }
    }
}
