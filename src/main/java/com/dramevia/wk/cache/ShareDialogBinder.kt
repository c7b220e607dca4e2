/*
 * Fills the share dialog's message and relabels practice_tv and simulate_tv as share and buy,
 * which are the ids ShareClickListener acts on.
 */
package com.dramevia.wk.cache

import com.dramevia.wk.R
import com.timmy.tdialog.listener.OnBindViewListener
import com.timmy.tdialog.base.BindViewHolder

internal object ShareDialogBinder : OnBindViewListener {
    override fun bindView(holder: BindViewHolder) = holder.run {
        setText(R.id.content_tv, "分享至朋友圈24小时内免费考试练题")
        setText(com.dramevia.jkzx.R.id.practice_tv, "分享")
        setText(com.dramevia.jkzx.R.id.simulate_tv, "购买")
        Unit
    }
}
