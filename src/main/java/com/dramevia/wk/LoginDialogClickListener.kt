/*
 * A single shared click handler for the login prompt dialog. Any clicked view closes the dialog,
 * and only the confirm_ptv view then opens LoginActivity.
 */
package com.dramevia.wk

import android.view.View
import com.dramevia.wk.view.ac.login.LoginActivity
import com.timmy.tdialog.TDialog
import com.timmy.tdialog.base.BindViewHolder
import com.timmy.tdialog.listener.OnViewClickListener
import win.zwping.plib.natives.utils.ActivityUtil

/**
 * desc : 登录提示框事件，"去登录"打开登录页
 */
internal object LoginDialogClickListener : OnViewClickListener {
    override fun onViewClick(holder: BindViewHolder?, view: View, dialog: TDialog) {
        // Dismissal happens for every clicked view, whether confirm or not, before the optional
        // navigation.
        dialog.dismissAllowingStateLoss()
        if (view.id == R.id.confirm_ptv) ActivityUtil.startActivity(LoginActivity::class.java)
    }
}
