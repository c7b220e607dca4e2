/*
 * Handles taps in the major list. The tapped major's id is stored in the dialog's use_tv tag,
 * where UseCardClickListener reads it. Every select flag is then reset so only the tapped row is
 * selected, and the full refresh redraws all rows through MajorItemConverter.
 */
package com.dramevia.wk.cache

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dramevia.wk.R
import com.dramevia.wk.model.bean.user.UseCardListBean
import com.timmy.tdialog.base.BindViewHolder
import win.zwping.plib.natives.review.PRecyclerView

internal class MajorItemClickListener(private val recyclerView: PRecyclerView, private val dialogHolder: BindViewHolder) :
        BaseQuickAdapter.OnItemClickListener {
    override fun onItemClick(adapter: BaseQuickAdapter<*, BaseViewHolder>, view: View, position: Int) {
        recyclerView.run {
            val adapterSup = getAdapterSup(UseCardListBean.DataBean.MajorBean())
            val data = adapterSup.data
            dialogHolder.getView<View>(R.id.use_tv).tag = data[position].id
            data.forEachIndexed { index, majorBean ->
                majorBean.select = position == index
            }
            getAdapterSup().notifyDataSetChanged()
        }
    }
}
