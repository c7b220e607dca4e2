/*
 * After a successful card request, dismisses the dialog, replaces the clicked view's tag with the
 * owner's position, and passes that view to the owner's onUseClick.
 */
package com.dramevia.wk.cache

import android.view.View
import com.dramevia.wk.base.BaseBean
import com.timmy.tdialog.TDialog
import win.zwping.plib.frame.utils.okgo.lis.OnSuccessListener

internal class PurchaseSuccessListener(private val owner: UseCardClickListener, private val dialog: TDialog, private val view: View) : OnSuccessListener<BaseBean> {
    override fun onSuccess(bean: BaseBean?) {
        dialog.dismissAllowingStateLoss()
        view.tag = owner.position
        owner.onUseClick.onClick(view)
    }

}
