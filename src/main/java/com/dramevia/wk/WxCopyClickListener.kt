/*
 * Handles clicks in the WeChat-ID dialog built by WkHelper.showWxDialog. Every registered click
 * first dismisses the dialog. Only open_wx_btn goes further, copying the given text to the
 * clipboard and then trying to open WeChat through the weixin scheme.
 */
package com.dramevia.wk

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.support.v7.app.AppCompatActivity
import android.view.View

import com.timmy.tdialog.TDialog
import com.timmy.tdialog.base.BindViewHolder
import com.timmy.tdialog.listener.OnViewClickListener

import win.zwping.plib.natives.utils.ToastUtil

/**
 * desc : 微信复制事件
 */

internal class WxCopyClickListener(private val text: String, private val activity: AppCompatActivity) : OnViewClickListener {
    override fun onViewClick(holder: BindViewHolder?, view: View, dialog: TDialog) {
        dialog.dismissAllowingStateLoss()
        when (view.id) {
            R.id.open_wx_btn -> {
                val clipData = ClipData.newPlainText("text", text)
                val clipboardManager = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                clipboardManager.primaryClip = clipData
                ToastUtil.getInstance().initialize().showShort("微信号复制成功")
                try {
                    val launchIntent = Intent(Intent.ACTION_VIEW, Uri.parse("weixin://"))
                    activity.startActivity(launchIntent)
                } catch (e: Exception) {
                    ToastUtil.getInstance().initialize().showShort("微信打开失败")
                }
            }
        }
    }
}
