/*
 * Shows a vertical list of images, each loaded through WkHelper.loadImage. Every call to setData
 * builds a new adapter from a comma-separated address string.
 */
package com.dramevia.wk.view.cus

import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.AttributeSet
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dramevia.wk.R
import com.dramevia.wk.WkHelper
import win.zwping.plib.frame.review.PImageView

/** The images of a question or of its analysis: their addresses, comma-separated, one under another. */
class ExamImgRv @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : RecyclerView(context, attrs) {
    init {
        layoutManager = LinearLayoutManager(context)
        // Nested scrolling is off, so the list moves with its scrolling parent rather than on its
        // own.
        isNestedScrollingEnabled = false
    }

    fun setData(imgs: String?) {
        // Example: "a.png,,b.png, " gives two items, a.png and b.png, because blank pieces are
        // dropped. A null string gives a null list, which the adapter treats as empty.
        adapter = object : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_exam_img, imgs?.split(",")?.filter { it.isNotBlank() }) {
            override fun convert(holder: BaseViewHolder?, url: String?) {
                WkHelper.loadImage(holder?.getView<PImageView>(R.id.img_piv), url)
            }
        }
    }
}
