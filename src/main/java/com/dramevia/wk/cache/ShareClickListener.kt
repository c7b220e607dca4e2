/*
 * Dismisses the share dialog, then acts on the clicked view. practice_tv, labelled share by
 * ShareDialogBinder, shares the ShareBean.DataBean stored under a Hawk key to WeChat Moments.
 * simulate_tv, labelled buy, opens OpenCourseActivity with major_id. The stored value must be a
 * ShareBean.DataBean, because the cast throws otherwise.
 */
package com.dramevia.wk.cache

import android.content.Context
import android.view.View
import cn.sharesdk.wechat.moments.WechatMoments
import com.dramevia.jkzx.R
import com.dramevia.wk.model.bean.user.ShareBean
import com.dramevia.wk.view.ac.course.OpenCourseActivity
import com.timmy.tdialog.listener.OnViewClickListener
import com.timmy.tdialog.TDialog
import com.timmy.tdialog.base.BindViewHolder
import win.zwping.plib.frame.utils.HawkUtil
import win.zwping.plib.natives.comm.Bean
import win.zwping.plib.natives.utils.ActivityUtil
import win.zwping.plib.natives.utils.EnUtil

internal class ShareClickListener(private val context: Context, private val majorId: String) : OnViewClickListener {
    override fun onViewClick(holder: BindViewHolder, view: View, dialog: TDialog) {
        dialog.dismissAllowingStateLoss()
        when (view.id) {
            R.id.practice_tv -> ShareHelper.shareToPlatform(context, WechatMoments.NAME, false, true, true, HawkUtil.get("ShareBeanBeanSign") as ShareBean.DataBean)
            R.id.simulate_tv -> ActivityUtil.startActivity(EnUtil.covBundle(Bean("major_id", majorId)), OpenCourseActivity::class.java)
        }
    }
}
