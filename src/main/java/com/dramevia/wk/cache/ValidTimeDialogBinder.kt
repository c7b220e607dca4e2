/*
 * Shows valid_time_tv with the validity date only when validUntil is non-empty. Otherwise the view
 * keeps the visibility the layout gives it.
 */
package com.dramevia.wk.cache

import com.dramevia.wk.R
import com.timmy.tdialog.listener.OnBindViewListener
import com.timmy.tdialog.base.BindViewHolder
import win.zwping.plib.natives.utils.EmptyUtil

internal class ValidTimeDialogBinder(private val validUntil: String?) : OnBindViewListener {
    override fun bindView(holder: BindViewHolder) = holder.run {
        if (EmptyUtil.isNotEmpty(validUntil)) {
            setVisible(R.id.valid_time_tv, true)
            setText(R.id.valid_time_tv, "题库有效期至：$validUntil")
        }
    }
}
