/*
 * The "me" tab: initView makes each menu row open its screen, and logout asks for confirmation
 * before clearing the login data. Each lazy resume fills in the play-record count, then requests
 * the user info and fills in the avatar, name and coin count from the response. The view fields
 * come from the fm_me layout, and the response callback writes its text with ?., which skips any
 * view that is null when the response arrives.
 */
package com.dramevia.wk.view.fm.main

import android.app.Activity
import android.view.View
import com.dramevia.wk.AppConfig
import com.dramevia.wk.R
import com.dramevia.wk.WkHelper
import com.dramevia.wk.base.BaseFragment as BaseFm
import com.dramevia.wk.cache.CacheManager
import com.dramevia.wk.http.RequestFactory
import com.dramevia.wk.model.bean.user.UserInfoBean
import com.dramevia.wk.view.ac.MainActivity
import com.dramevia.wk.view.ac.login.LoginActivity
import com.dramevia.wk.view.ac.main.FAQActivity
import com.dramevia.wk.view.ac.main.SelectProvinceActivity
import com.dramevia.wk.view.ac.user.AboutActivity
import com.dramevia.wk.view.ac.user.CardsActivity
import com.dramevia.wk.view.ac.user.FeedbackActivity
import com.dramevia.wk.view.ac.user.InvitationActivity
import com.dramevia.wk.view.ac.user.MyCacheActivity
import com.dramevia.wk.view.ac.user.MyCoinActivity
import com.dramevia.wk.view.ac.user.MyOrderActivity
import com.dramevia.wk.view.ac.user.MyTaskActivity
import com.dramevia.wk.view.ac.video.LatelyPayerActivity
import com.dramevia.wk.view.cus.CommDialog
import com.timmy.tdialog.listener.OnViewClickListener
import kotlinx.android.synthetic.main.fm_me.*
import win.zwping.plib.basis.mvp.BasePresenter
import win.zwping.plib.basis.mvp.BaseView
import win.zwping.plib.frame.utils.okgo.lis.OnSuccessListener
import win.zwping.plib.natives.comm.Bean
import win.zwping.plib.natives.utils.ActivityUtil
import win.zwping.plib.natives.utils.EnUtil

/**
 * 我的：头像、昵称、建筑币，以及个人中心各入口和退出登录
 */
class MeFm : BaseFm<BaseView, BasePresenter<BaseView>>() {

    override fun bindLayout(): Int = R.layout.fm_me

    override fun initView() {
        open(my_coin_mb, MyCoinActivity::class.java)
        open(my_cards_mb, CardsActivity::class.java)
        open(my_task_mb, MyTaskActivity::class.java)
        open(invitation_mb, InvitationActivity::class.java)
        open(my_cache_mb, MyCacheActivity::class.java)
        open(lately_mb, LatelyPayerActivity::class.java)
        open(my_order_mb, MyOrderActivity::class.java)
        open(feedback_mb, FeedbackActivity::class.java)
        // FAQ is the one row that opens with extras: a bundle holding "f" set to false.
        faq_mb.setOnClickListener { ActivityUtil.startActivity(EnUtil.covBundle(Bean("f", false)), FAQActivity::class.java) }
        open(about_mb, AboutActivity::class.java)
        open(switch_course_mb, SelectProvinceActivity::class.java)
        logout_btn.setOnClickListener {
            // The confirm click clears the login data, switches MainActivity back to tab 0 (the
            // as? cast skips this under any other host), then opens the login screen.
            CommDialog.dialog(childFragmentManager, "确定退出登录？", OnViewClickListener { _, _, _ ->
                WkHelper.clearLoginData()
                (activity as? MainActivity)?.fmShowFm(0)
                ActivityUtil.startActivity(LoginActivity::class.java)
            })
        }
    }

    /**
     * Used by every row except FAQ and logout: a click starts clz with no extras.
     */
    private fun open(v: View, clz: Class<out Activity>) = v.setOnClickListener { ActivityUtil.startActivity(clz) }

    override fun doBusiness() {}

    /**
     * 每次显示时刷新：充值、做任务等回来后建筑币随之更新
     */
    override fun onResumeLazy() {
        super.onResumeLazy()
        // Shown as the count followed by 个, e.g. "3个" for three records.
        lately_mb?.setContent("${CacheManager.countPlayRecords()}个")
        // context!! throws if the fragment is detached; onResumeLazy is reached from onResume,
        // while the fragment is attached.
        RequestFactory(context!!, AppConfig.ApiEndpoints.userInfo)
                .createBuilder(UserInfoBean())
                .setSuccessListener(OnSuccessListener<UserInfoBean> {
                    WkHelper.loadImage(user_photo_piv, it.data?.result?.avatars)
                    user_name_ptv?.text = it.data?.result?.username
                    // A null coin is printed by the string template as "null", e.g. "建筑币：null个",
                    // here and in the row below.
                    coin_num_ptv?.text = "建筑币：${it.data?.result?.coin}个"
                    my_coin_mb?.setContent("${it.data?.result?.coin}个")
                })
                .start()
    }
}
