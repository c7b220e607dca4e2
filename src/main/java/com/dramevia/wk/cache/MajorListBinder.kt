/*
 * Fills the dialog's prv list with the given majors through MajorItemConverter. It also attaches a
 * MajorItemClickListener that holds this holder, so taps can tag the dialog's use_tv. If prv is
 * missing, the safe calls skip both steps.
 */
package com.dramevia.wk.cache

import com.dramevia.jkzx.R
import com.dramevia.wk.model.bean.user.UseCardListBean
import com.timmy.tdialog.listener.OnBindViewListener
import com.timmy.tdialog.base.BindViewHolder
import win.zwping.plib.natives.review.PRecyclerView

internal class MajorListBinder(private val majors: List<UseCardListBean.DataBean.MajorBean>) : OnBindViewListener {
    override fun bindView(holder: BindViewHolder) = holder.run {
        val recyclerView = getView<PRecyclerView>(R.id.prv)
        recyclerView?.setAdapterSup(UseCardListBean.DataBean.MajorBean(), MajorItemConverter)?.setNewData(majors)
        recyclerView?.getAdapterSup()?.setOnItemClickListener(MajorItemClickListener(recyclerView, holder))
        Unit
    }
}
