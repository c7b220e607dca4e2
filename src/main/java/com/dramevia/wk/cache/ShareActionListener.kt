/*
 * Reports a share attempt's result with a short toast whose wording depends on invite, choosing
 * between invitation and share messages. Only completion also calls the optional listener. Errors
 * also log the action code and the throwable message.
 */
package com.dramevia.wk.cache

import android.view.View
import cn.sharesdk.framework.Platform
import cn.sharesdk.framework.PlatformActionListener
import win.zwping.plib.natives.utils.Log
import win.zwping.plib.natives.utils.ToastUtil
import java.util.HashMap

class ShareActionListener(private val listener: View.OnClickListener?, private val invite: Boolean) : PlatformActionListener {

    override fun onCancel(platform: Platform?, action: Int) {
        ToastUtil.getInstance().initialize().showShort(if (invite) "取消邀请" else "取消分享")
    }

    override fun onComplete(platform: Platform?, action: Int, map: HashMap<String, Any>?) {
        // The listener receives null instead of a view, so it cannot tell which view triggered it.
        listener?.onClick(null)
        ToastUtil.getInstance().initialize().showShort(if (invite) "邀请信息发送成功" else "分享成功")
    }

    override fun onError(platform: Platform?, action: Int, throwable: Throwable?) {
        Log.i("$action---------${throwable?.message}")
        ToastUtil.getInstance().initialize().showShort(if (invite) "邀请信息发送失败" else "分享失败")
    }

}
