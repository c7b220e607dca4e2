/*
 * Dismisses the dialog, allowing state loss, whichever of its views was clicked.
 */
package com.dramevia.wk.cache

import android.view.View
import com.timmy.tdialog.listener.OnViewClickListener
import com.timmy.tdialog.TDialog
import com.timmy.tdialog.base.BindViewHolder

internal object DismissClickListener : OnViewClickListener {
    override fun onViewClick(holder: BindViewHolder, view: View, dialog: TDialog) {
        dialog.dismissAllowingStateLoss()
    }
}
