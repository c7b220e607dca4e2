/*
 * Shows a share dialog and sends share content to a social platform. showShareDialog registers
 * close and four platform ids and hands clicks to ShareDialogClickListener, which dismisses the
 * dialog and calls shareToPlatformWithListener. showShareDialogSimple and shareToPlatform are thin
 * wrappers that pass a null listener. shareToPlatformWithListener fills ShareParams from the
 * ShareBean and launches the share. It can then report the share to the server and set a flag in
 * Hawk storage.
 */
package com.dramevia.wk.cache

import android.content.Context
import android.support.v7.app.AppCompatActivity
import android.view.Gravity
import android.view.View
import com.dramevia.wk.AppConfig
import com.dramevia.wk.R
import com.dramevia.wk.base.BaseBean
import com.dramevia.wk.http.RequestFactory
import com.dramevia.wk.ui.share.ShareParams
import com.dramevia.wk.model.bean.user.ShareBean
import com.dramevia.wk.WkHelper
import com.timmy.tdialog.TDialog
import win.zwping.plib.frame.utils.HawkUtil
import win.zwping.plib.natives.utils.EmptyUtil
import win.zwping.plib.natives.utils.ResourceUtil

/**
 * 分享弹窗管理类
 */
object ShareHelper {

    /**
     * 显示分享dialog
     *
     * @param ac
     * @param data
     */
    fun showShareDialog(ac: AppCompatActivity, data: ShareBean.DataBean, listener: View.OnClickListener?, invite: Boolean = false, reportShare: Boolean = false) {
        TDialog.Builder(ac.supportFragmentManager).apply {
            setLayoutRes(R.layout.dialog_share_view)
            setGravity(Gravity.CENTER)
            setScreenWidthAspect(ac, 0.8f)
            // Outside taps are ignored; close_iv is registered, and the click listener dismisses
            // on any registered id.
            setCancelableOutside(false)
            addOnClickListener(R.id.close_iv, R.id.wechat_cl, R.id.wechat_friend_cl, R.id.qq_cl, R.id.qzone_cl)
            setOnViewClickListener(ShareDialogClickListener(ac, invite, reportShare, data, listener))
        }.create().apply { show() }

    }

    /**
     * 显示分享dialog
     *
     * @param ac
     * @param data
     */
    fun showShareDialogSimple(ac: AppCompatActivity, data: ShareBean.DataBean, invite: Boolean = false, reportShare: Boolean = false) {
        // With a null listener, ShareActionListener only shows the result toasts.
        showShareDialog(ac, data, null, invite, reportShare)
    }

    /**
     * 分享到指定平台
     */
    fun shareToPlatform(context: Context, platform: String, invite: Boolean, reportShare: Boolean, markPractice: Boolean, bean: ShareBean.DataBean) {
        shareToPlatformWithListener(context, platform, invite, reportShare, markPractice, bean, null)
    }

    /**
     * 分享到指定平台
     */
    fun shareToPlatformWithListener(context: Context, platform: String, invite: Boolean, reportShare: Boolean, markPractice: Boolean, bean: ShareBean.DataBean, listener: View.OnClickListener?) {
        val sp = ShareParams().apply {
            setPlatform(platform)
            prepare()
            setTitle(bean.title)
            // bean.url is reused for titleUrl, url and siteUrl.
            titleUrl = bean.url
            text = bean.describe
            // Only one image source is set: the icon URL when non-empty, otherwise a bitmap loaded
            // from iconResource.
            if (EmptyUtil.isNotEmpty(bean.icon)) {
                imageUrl = bean.icon
            } else {
                imageData = ResourceUtil.getBitmap(bean.iconResource)
            }
            url = bean.url
            site = WkHelper.getAppName()
            siteUrl = bean.url
            // Result toasts and the optional listener are handled by ShareActionListener, which
            // uses invite to pick the wording.
            callback = ShareActionListener(listener, invite)
        }
        sp.show(context)
        //上报分享信息
        if (reportShare) {
            // The report request is started here, not in ShareActionListener, so it does not
            // depend on whether the share completes, is cancelled or fails.
            RequestFactory(context, AppConfig.ApiEndpoints.getShareInfo()).createBuilder(BaseBean()).start()
        }
        if (markPractice) {
            // ShareDialogClickListener always passes false, so only direct calls with markPractice
            // true write this fixed key and value.
            HawkUtil.put("CommPracticeFmCommPracticeFm", "CommPracticeFm")
        }
    }

}
