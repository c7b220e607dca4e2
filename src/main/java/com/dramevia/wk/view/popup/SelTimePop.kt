/*
 * A popup listing the current year and the nine before it, newest first, with 全部年份 placed ahead of
 * them when hasAll is set. The row whose text equals time is drawn selected. A tap closes the
 * popup and then hands that row's text to the listener.
 */
package com.dramevia.wk.view.popup

import android.content.Context
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dramevia.wk.R
import razerdp.basepopup.BasePopupWindow
import win.zwping.plib.natives.review.PRecyclerView
import java.util.Calendar

/**
 * desc   : 选择年份弹窗（近十年，hasAll 时首项为全部年份）
 */
class SelTimePop(time: String?, hasAll: Boolean, context: Context) : BasePopupWindow(context) {
    private var listener: OnClickListener? = null

    init {
        setAllowDismissWhenTouchOutside(true)
        setAlignBackground(true)
        val year = Calendar.getInstance().get(Calendar.YEAR)
        // For current year Y with hasAll: [全部年份, Y, Y-1, …, Y-9], which is eleven rows; without
        // hasAll there are ten.
        val list = (if (hasAll) listOf(ALL) else listOf()) + (0 until 10).map { (year - it).toString() }
        val adapter = object : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_exam_outline, list) {
            override fun convert(holder: BaseViewHolder?, item: String?) {
                holder?.setText(R.id.title_tv, item)
                holder?.getView<View>(R.id.title_tv)?.isSelected = item == time
            }
        }
        findViewById<PRecyclerView>(R.id.prv).adapter = adapter
        // position indexes the same list the adapter shows, so the ALL row is position 0 when it
        // is present.
        adapter.setOnItemClickListener { _, _, position ->
            dismiss(); listener?.onClick(list[position])
        }
    }

    override fun onCreateContentView(): View = createPopupById(R.layout.dialog_bible)

    fun setOnClickListener(l: OnClickListener): SelTimePop {
        this.listener = l
        return this
    }

    interface OnClickListener {
        fun onClick(time: String)
    }

    companion object {
        const val ALL = "全部年份"
    }
}
