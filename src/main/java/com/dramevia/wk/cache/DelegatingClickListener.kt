/*
 * Routes dialog clicks: a click on share_tv goes to the wrapped listener and does not dismiss the
 * dialog, and a click on any other view only dismisses it.
 */
package com.dramevia.wk.cache

import android.view.View
import com.dramevia.wk.R
import com.timmy.tdialog.listener.OnViewClickListener
import com.timmy.tdialog.TDialog
import com.timmy.tdialog.base.BindViewHolder

internal class DelegatingClickListener(private val delegate: OnViewClickListener) : OnViewClickListener {
    override fun onViewClick(holder: BindViewHolder, view: View, dialog: TDialog) {
        when (view.id) {
            R.id.share_tv -> delegate.onViewClick(holder, view, dialog)
            else -> dialog.dismissAllowingStateLoss()
        }
    }
}
