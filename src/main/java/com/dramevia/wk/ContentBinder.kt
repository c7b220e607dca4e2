/*
 * Each time the dialog binds its layout, puts the text given at construction into the content_tv
 * view.
 */
package com.dramevia.wk

import com.timmy.tdialog.base.BindViewHolder
import com.timmy.tdialog.listener.OnBindViewListener

/**
 * desc : 公众号弹框的说明文字
 */
internal class ContentBinder(private val content: String) : OnBindViewListener {
    override fun bindView(holder: BindViewHolder) {
        holder.setText(R.id.content_tv, content)
    }
}
