package com.dramevia.wk.cache

import android.view.View
import com.timmy.tdialog.a.b_2
import com.timmy.tdialog.a_2
import com.timmy.tdialog.base.c_2

/**
 * Closes the dialog whichever view is clicked.
 */
internal object DismissClickListener : b_2 {
    override fun onViewClick(holder: c_2, view: View, dialog: a_2) {
        dialog.dismissAllowingStateLoss()
    }
}
