/*
 * Shows the invite-friends screen: a share button, fixed reward text and the user's invite
 * statistics with a staged progress display. Share data is fetched silently on start and cached in
 * the button's tag, so a tap can open the share dialog without a second request. Each onResume
 * refetches the invite counts and recolours the progress markers. The markers sit at 1, 3, 5 and
 * 10 invitations, and their rewards of 30, 100, 300 and 570 coins match the text set in initView.
 */
package com.dramevia.wk.view.ac.user

import android.content.Intent
import android.graphics.Color
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import com.dramevia.wk.AppConfig.ApiEndpoints
import com.dramevia.wk.R
import com.dramevia.wk.base.BaseAc
import com.dramevia.wk.cache.ShareHelper
import com.dramevia.wk.http.RequestFactory
import com.dramevia.wk.model.bean.user.InvitatedInfoBean
import com.dramevia.wk.model.bean.user.ShareBean
import win.zwping.plib.basis.mvp.BasePresenter
import win.zwping.plib.basis.mvp.BaseView
import win.zwping.plib.natives.cview.SupBg
import win.zwping.plib.natives.utils.ConversionUtil
import win.zwping.plib.natives.utils.EmptyUtil
import win.zwping.plib.natives.utils.SpanUtil

/**
 * 功能：邀请好友
 */
class InvitationActivity : BaseAc<BaseView, BasePresenter<BaseView>>() {

    /**
     * With silent true there is no loading indicator and no dialog, and the result is only cached
     * on the button. With silent false the loading indicator shows and the share dialog opens as
     * soon as data arrives.
     */
    private fun preShare(silent: Boolean = true) {
        RequestFactory(this, ApiEndpoints.shareInfoUrl())
            .createBuilder(ShareBean())
            .setLoading(!silent)
            .setSuccessListener {
                // Empty share data leaves the tag unset, so the next tap tries the request again.
                if (EmptyUtil.isEmpty(it.data))
                    showToastInfo("分享数据为空")
                else {
                    findViewById<Button>(R.id.invitation_btn)?.tag = it.data
                    // The cached bean is the same object the click handler later casts back to
                    // ShareBean.DataBean.
                    if (!silent) ShareHelper.showShareDialogSimple(this, it.data!!, true, true)
                }
            }
            .start()
    }

    override fun initIntentParameter(intent: Intent?) {
    }

    override fun doBusiness() {
        // This silent prefetch fills the tag in the background before the user taps.
        preShare()
        findViewById<Button>(R.id.invitation_btn)?.setOnClickListener {
            // An empty tag means the prefetch has not succeeded, so the tap fetches again with
            // loading shown and opens the dialog on success.
            if (EmptyUtil.isEmpty(it.tag))
                preShare(false)
            else
                ShareHelper.showShareDialogSimple(this@InvitationActivity, it.tag as ShareBean.DataBean, true, true)
        }
    }


    override fun initView() {
        // 沉浸式状态栏
        imBar.statusBarDarkFont(false).init()
        // 文字处理
        val color_cinnabar = Color.parseColor("#F74646")
        // The highlighted total of 1000 is the sum of the four stage rewards: 30 + 100 + 300 +
        // 570.
        findViewById<TextView>(R.id.title_tv)?.text =
            SpanUtil().append("邀请好友 得").append("1000").setForegroundColor(color_cinnabar).append("建筑币").create()
        findViewById<TextView>(R.id.remind_2_tv)?.text =
            SpanUtil().append("邀请1名好友分享页注册并登陆系统，赠送").append("30").setForegroundColor(color_cinnabar)
                .append("建筑币\n邀请3名好友分享页注册并登陆系统，再赠送").append("100").setForegroundColor(color_cinnabar)
                .append("建筑币\n邀请5名好友分享页注册并登陆系统，再赠送").append("300").setForegroundColor(color_cinnabar)
                .append("建筑币\n邀请10名好友分享页注册并登陆系统，再赠送").append("570").setForegroundColor(color_cinnabar)
                .append("建筑币").create()
        findViewById<TextView>(R.id.remind_3_tv)?.text =
            SpanUtil().append("本次累计共获得").append("1000").setForegroundColor(color_cinnabar)
                .append("建筑币，价值人民币100元\n本次活动获得建筑币无需领取，系统自动充值到账")
                .create()
    }

    /**
     * This runs every time the screen comes back to the front, such as after returning from
     * sharing, so the counts stay current.
     */
    override fun onResume() {
        super.onResume()
        RequestFactory(this, ApiEndpoints.invitedInfoUrl())
            .createBuilder(InvitatedInfoBean())
            .setSuccessListener {
                // 更新邀请统计
                findViewById<TextView>(R.id.invitation_has_tv)?.text = SpanUtil().append("已邀请好友\n")
                    .append("${it.data.invited_num}").setForegroundColor(Color.parseColor("#F74646"))
                    .append("人").setFontSize(10, true).create()
                findViewById<TextView>(R.id.invitation_ing_tv)?.text = SpanUtil().append("进行中\n")
                    .append("${it.data.inviting_num}").setForegroundColor(Color.parseColor("#F74646"))
                    .append("人").setFontSize(10, true).create()
                // reward_num goes through covInteger before display, unlike the two counts above,
                // which are shown as they arrive.
                findViewById<TextView>(R.id.coin_has_tv)?.text = SpanUtil().append("已获得建筑币\n")
                    .append(ConversionUtil.covInteger(it.data.reward_num).toString())
                    .setForegroundColor(Color.parseColor("#F74646"))
                    .append("币").setFontSize(10, true).create()
                // 更新进度
                val cover = ConversionUtil.covInteger(it.data.invited_num)
                val themeColor = Color.parseColor("#732be6")
                // Each invited friend adds 10 to the progress, so 4 invitations give 40.
                findViewById<ProgressBar>(R.id.invitation_progress)?.progress = cover * 10
                // With no invitations yet, the remind text asks for 1 person to earn 30 coins.
                if (cover == 0) findViewById<TextView>(R.id.remind_1_tv)?.text =
                    SpanUtil().append("邀请 ").append((1 - cover).toString()).setForegroundColor(Color.parseColor("#F74646"))
                        .append(" 人注册登录获得${if (cover >= 5) "570" else if (cover >= 3) "300" else if (cover >= 1) "100" else "30"}建筑币")
                        .create()
                // The stage blocks run in ascending order and each one overwrites remind_1_tv, so
                // the highest stage reached sets the text. For example, cover 4 colours the 1 and
                // 3 markers and ends with "再邀请 1 人", promising 300 coins for reaching 5.
                if (cover >= 1) {
                    findViewById<TextView>(R.id.progress_10_tv)?.setTextColor(themeColor)
                    findViewById<SupBg>(R.id.progress_10_bg)?.setBgColor(themeColor)?.init()
                    findViewById<TextView>(R.id.remind_1_tv)?.text =
                        SpanUtil().append("再邀请 ").append((3 - cover).toString()).setForegroundColor(Color.parseColor("#F74646"))
                            .append(" 人注册登录再获得${if (cover >= 5) "570" else if (cover >= 3) "300" else if (cover >= 1) "100" else "30"}建筑币")
                            .create()
                }
                if (cover >= 3) {
                    findViewById<TextView>(R.id.progress_30_tv)?.setTextColor(themeColor)
                    findViewById<SupBg>(R.id.progress_30_bg)?.setBgColor(themeColor)?.init()
                    findViewById<TextView>(R.id.remind_1_tv)?.text =
                        SpanUtil().append("再邀请 ").append((5 - cover).toString()).setForegroundColor(Color.parseColor("#F74646"))
                            .append(" 人注册登录再获得${if (cover >= 5) "570" else if (cover >= 3) "300" else if (cover >= 1) "100" else "30"}建筑币")
                            .create()
                }
                // From 5 invitations, the remaining count is 10 - cover and the promised reward is
                // 570.
                if (cover >= 5) {
                    findViewById<TextView>(R.id.progress_50_tv)?.setTextColor(themeColor)
                    findViewById<SupBg>(R.id.progress_50_bg)?.setBgColor(themeColor)?.init()
                    findViewById<TextView>(R.id.remind_1_tv)?.text =
                        SpanUtil().append("再邀请 ").append((10 - cover).toString()).setForegroundColor(Color.parseColor("#F74646"))
                            .append(" 人注册登录再获得${if (cover >= 5) "570" else if (cover >= 3) "300" else if (cover >= 1) "100" else "30"}建筑币")
                            .create()
                }
                // At 10 or more, every marker is coloured and the countdown text is replaced by
                // the completion message.
                if (cover >= 10) {
                    findViewById<TextView>(R.id.progress_100_tv)?.setTextColor(themeColor)
                    findViewById<SupBg>(R.id.progress_100_bg)?.setBgColor(themeColor)?.init()
                    findViewById<TextView>(R.id.remind_1_tv)?.text = "邀请任务已完成，敬请期待下次任务"
                }
            }
            .setErrorListener {
                // If the statistics request fails, the whole screen closes rather than showing
                // empty counts.
                finish()
            }
            .start()
    }

    override fun bindLayout(): Int {
        return R.layout.activity_invitation
    }
}
