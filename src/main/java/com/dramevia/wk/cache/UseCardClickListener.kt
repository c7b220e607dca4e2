/*
 * Handles the card-use dialog. close_iv dismisses it. Any other click needs a major id in the
 * view's tag, which MajorItemClickListener sets on use_tv. With no tag, a toast asks the user to
 * pick a course first; otherwise a useCard request sends courseId as id and the tag as major.
 */
package com.dramevia.wk.cache

import android.content.Context
import android.view.View
import com.dramevia.wk.AppConfig
import com.dramevia.wk.R
import com.dramevia.wk.base.BaseBean
import com.dramevia.wk.http.RequestFactory
import com.timmy.tdialog.listener.OnViewClickListener
import com.timmy.tdialog.TDialog
import com.timmy.tdialog.base.BindViewHolder
import win.zwping.plib.natives.utils.EmptyUtil
import win.zwping.plib.natives.utils.ToastUtil

/**
 * position and onUseClick are public because PurchaseSuccessListener reads them after the request
 * succeeds.
 */
internal class UseCardClickListener(val context: Context, val courseId: String, val position: Int,
                                    val onUseClick: View.OnClickListener) : OnViewClickListener {

    override fun onViewClick(holder: BindViewHolder, view: View, dialog: TDialog) {
        when (view.id) {
            R.id.close_iv -> dialog.dismissAllowingStateLoss()
            else -> {
                when {
                    EmptyUtil.isEmpty(view.tag) -> ToastUtil.getInstance().initialize().showShort("请先选择卡券使用的课程")
                    else -> {
                        val builder = RequestFactory(context, AppConfig.INSTANCE.useCard)
                                .createBuilder(BaseBean())
                        builder.withLoading()
                        builder.addParam("id", courseId)
                        builder.addParam("major", view.tag?.toString())
                        builder.setSuccessListener(PurchaseSuccessListener(this, dialog, view))
                        builder.start()
                    }
                }
            }
        }
    }
}
