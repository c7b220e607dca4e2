/*
 * Handles clicks in the share dialog. Each registered click first dismisses the dialog, then the
 * clicked view id selects QQ, QZone, WeChat or WeChat Moments. The share is started through
 * ShareHelper with the stored invite, reportShare, bean and listener, and markPractice is passed
 * as false in every branch.
 */
package com.dramevia.wk.cache

import android.support.v7.app.AppCompatActivity
import android.view.View
import cn.sharesdk.tencent.qq.QQ
import cn.sharesdk.tencent.qzone.QZone
import cn.sharesdk.wechat.friends.Wechat
import cn.sharesdk.wechat.moments.WechatMoments
import com.dramevia.wk.R
import com.dramevia.wk.model.bean.user.ShareBean
import com.timmy.tdialog.listener.OnViewClickListener
import com.timmy.tdialog.TDialog
import com.timmy.tdialog.base.BindViewHolder

internal class ShareDialogClickListener(private val activity: AppCompatActivity, private val invite: Boolean, private val reportShare: Boolean, private val bean: ShareBean.DataBean, private val listener: View.OnClickListener?) : OnViewClickListener {

    override fun onViewClick(holder: BindViewHolder?, view: View, dialog: TDialog) {
        // dismissAllowingStateLoss does not throw if the activity state was already saved;
        // close_iv matches no branch below, so tapping it only dismisses.
        dialog.dismissAllowingStateLoss()
        when (view.id) {
            R.id.qq_cl -> ShareHelper.shareToPlatformWithListener(activity, QQ.NAME, invite, reportShare, false, bean, listener)
            R.id.qzone_cl -> ShareHelper.shareToPlatformWithListener(activity, QZone.NAME, invite, reportShare, false, bean, listener)
            R.id.wechat_cl -> ShareHelper.shareToPlatformWithListener(activity, Wechat.NAME, invite, reportShare, false, bean, listener)
            // wechat_friend_cl maps to WechatMoments, not Wechat.
            R.id.wechat_friend_cl -> ShareHelper.shareToPlatformWithListener(activity, WechatMoments.NAME, invite, reportShare, false, bean, listener)
        }
    }

}
