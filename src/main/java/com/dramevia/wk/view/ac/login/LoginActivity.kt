/*
 * Handles phone and password login: the login button sends both fields to the login endpoint, and
 * loginSuc handles a successful reply. initView wires the register and forgot-password links.
 * doBusiness wires the login button. loginSuc stores the token and phone in Hawk, sets the push
 * alias and may open a selection screen before closing. onResume fills the phone field from
 * WkHelper.getLoginPhone each time the screen returns to the front.
 */
package com.dramevia.wk.view.ac.login

import android.content.Intent
import cn.jpush.android.api.JPushInterface
import com.dramevia.wk.AppConfig
import com.dramevia.wk.R
import com.dramevia.wk.WkHelper
import com.dramevia.wk.base.BaseAc
import com.dramevia.wk.http.RequestFactory
import com.dramevia.wk.model.bean.login.LoginBean
import com.dramevia.wk.view.ac.main.SelectCourseActivity
import com.dramevia.wk.view.ac.main.SelectProvinceActivity
import kotlinx.android.synthetic.main.activity_login.*
import win.zwping.plib.basis.mvp.BasePresenter
import win.zwping.plib.basis.mvp.BaseView
import win.zwping.plib.frame.utils.HawkUtil
import win.zwping.plib.natives.comm.Bean
import win.zwping.plib.natives.utils.ActivityUtil
import win.zwping.plib.natives.utils.EmptyUtil
import win.zwping.plib.natives.utils.EnUtil

/**
 * 登录：成功后保存 token，未选课程时先去选择课程，否则回到要求登录的页面
 */
class LoginActivity : BaseAc<BaseView, BasePresenter<BaseView>>() {
    override fun bindLayout(): Int = R.layout.activity_login
    override fun initIntentParameter(intent: Intent?) {}
    override fun initView() {
        mAutoHideKeyboard = true
        imBar.statusBarDarkFont(true)?.fitsSystemWindows(true)?.statusBarColor(R.color.m_status_c)?.keyboardEnable(true)?.init()
        register_tv?.setOnClickListener { ActivityUtil.startActivity(RegisterActivity::class.java) }
        forget_psw_tv?.setOnClickListener { ActivityUtil.startActivity(ForgetPswActivity::class.java) }
    }

    override fun doBusiness() {
        login_btn?.setOnClickListener {
            // No request is sent unless both fields pass their commRegex check, and a failing
            // field leads to nothing further in this method.
            if (phone_pet.commRegex && psw_pet.commRegex) {
                RequestFactory(this, AppConfig.ApiEndpoints.login).createBuilder(LoginBean()).apply {
                    withLoading()
                    addParam("user", phone_pet.content)
                    addParam("pass", psw_pet.content)
                    // Only the success path is set here, and it.data is handed to loginSuc as a
                    // non-null LoginBean.DataBean.
                    setSuccessListener { loginSuc(it.data) }
                }.start()
            }
        }
    }

    private fun loginSuc(data: LoginBean.DataBean) {
        // TOKEN and LOGIN_PHONE are written before any next screen is started, so they are already
        // stored when it opens.
        HawkUtil.put("TOKEN", data.token)
        HawkUtil.put("LOGIN_PHONE", data.phone)
        // Registers the returned phone as this device's push alias, passing AppConfig.envCode() as
        // the other argument.
        JPushInterface.setAlias(this, AppConfig.envCode(), data.phone)
        showToastInfo("登录成功")
        // An empty HAS_SELECT_COURSE_ID means no course was chosen yet. The Jkzx build then goes
        // straight to SelectCourseActivity and other builds go to SelectProvinceActivity, each
        // with fromLogin set to true.
        if (EmptyUtil.isEmpty(HawkUtil.getString("HAS_SELECT_COURSE_ID")))
            ActivityUtil.startActivity(
                EnUtil.covBundle(Bean("fromLogin", true)),
                if (WkHelper.isJkzxApp()) SelectCourseActivity::class.java else SelectProvinceActivity::class.java
            )
        // finish runs on both branches, so the login screen closes whether or not a selection
        // screen was opened.
        finish()
    }

    /** 注册或重置密码后返回时填入手机号 */
    override fun onResume() {
        super.onResume()
        // When the stored phone is empty, the field keeps whatever was already typed.
        if (EmptyUtil.isNotEmpty(WkHelper.getLoginPhone())) phone_pet?.setText(WkHelper.getLoginPhone())
    }
}
