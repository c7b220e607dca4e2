/*
 * Lets a user reset a forgotten password by phone. The code button asks the verifyCode endpoint to
 * send a code to the entered phone. The reset button sends phone, new password and code to the
 * resetPwd endpoint. Both requests run only when every field they use passes its commRegex check.
 * A successful reset saves the phone and closes the screen.
 */
package com.dramevia.wk.view.ac.login

import android.content.Intent
import com.dramevia.wk.AppConfig
import com.dramevia.wk.R
import com.dramevia.wk.base.BaseAc
import com.dramevia.wk.base.BaseBean
import com.dramevia.wk.http.RequestFactory
import kotlinx.android.synthetic.main.activity_forget_psw.*
import win.zwping.plib.basis.mvp.BasePresenter
import win.zwping.plib.basis.mvp.BaseView
import win.zwping.plib.frame.utils.HawkUtil
import win.zwping.plib.natives.utils.StringUtil

class ForgetPswActivity : BaseAc<BaseView, BasePresenter<BaseView>>() {
    override fun bindLayout(): Int = R.layout.activity_forget_psw
    override fun initIntentParameter(intent: Intent?) {}
    override fun initView() {
        mAutoHideKeyboard = true
        imBar.statusBarDarkFont(true)?.fitsSystemWindows(true)?.statusBarColor(R.color.m_status_c)?.keyboardEnable(true)?.init()
        code_btn?.setOnClickListener {
            if (phone_pet.commRegex) {
                RequestFactory(this, AppConfig.ApiEndpoints.verifyCode).createBuilder(BaseBean()).apply {
                    withLoading()
                    addParam("phone", phone_pet?.content)
                    addParam("type", 2)
                    setSuccessListener {
                        showToastInfo("验证码获取成功，请注意查收")
                        // The countdown starts only when the server reports success, not on the
                        // click itself.
                        code_btn?.startCountDown()
                    }
                }.start()
            }
        }
    }

    override fun doBusiness() {
        et_psw_pet?.setOnClickListener {
            // If any of the four fields fails its check, this click does nothing here.
            if (phone_pet.commRegex && verify_code_pet.commRegex && psw_pet.commRegex && second_psw_pet.commRegex) {
                if (!StringUtil.equals(psw_pet.content, second_psw_pet.content)) {
                    showToastInfo("两次密码输入不同，请核对后重新输入")
                } else {
                    RequestFactory(this@ForgetPswActivity, AppConfig.ApiEndpoints.resetPwd).createBuilder(BaseBean()).apply {
                        addParam("user", phone_pet?.content)
                        // The confirmation field is sent, which equals psw_pet once the comparison
                        // above has passed.
                        addParam("pass",second_psw_pet?.content)
                        addParam("code", verify_code_pet?.content)
                        withLoading()
                        setSuccessListener {
                            // The phone is stored under the LOGIN_PHONE key before the activity
                            // finishes.
                            HawkUtil.put("LOGIN_PHONE", phone_pet.content)
                            showToastInfo("密码已重置，请重新登录")
                            finish()
                        }
                    }.start()
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // This stops a countdown that may still be running when the activity is destroyed.
        code_btn?.stopCountDown()
    }
}
