/*
 * Runs a phone-number registration screen. The code button checks the phone field, asks the server
 * for a verification code and starts the button's countdown on success. The register button checks
 * four fields and that both passwords match, then sends user, pass and code; on success it saves
 * the phone and closes the screen. The agreement URL is fetched silently at start and cached in
 * the agreement view's tag, which later taps read, and a tap with no cached URL fetches it again
 * visibly.
 */
package com.dramevia.wk.view.ac.login

import android.content.Intent
import android.view.View
import android.widget.Button
import com.dramevia.wk.AppConfig
import com.dramevia.wk.R
import com.dramevia.wk.WkHelper
import com.dramevia.wk.base.BaseAc
import com.dramevia.wk.base.BaseBean
import com.dramevia.wk.http.RequestFactory
import com.dramevia.wk.model.bean.login.UrlBean
import com.dramevia.wk.view.ac.WebViewAc
import win.zwping.plib.basis.mvp.BasePresenter
import win.zwping.plib.basis.mvp.BaseView
import win.zwping.plib.frame.utils.HawkUtil
import win.zwping.plib.frame.utils.okgo.lis.OnSuccessListener
import win.zwping.plib.natives.comm.Bean
import win.zwping.plib.natives.review.PButton
import win.zwping.plib.natives.review.PEditText
import win.zwping.plib.natives.review.PTextView
import win.zwping.plib.natives.utils.ActivityUtil
import win.zwping.plib.natives.utils.EmptyUtil
import win.zwping.plib.natives.utils.EnUtil
import win.zwping.plib.natives.utils.SpanUtil
import win.zwping.plib.natives.utils.StringUtil

class RegisterActivity : BaseAc<BaseView, BasePresenter<BaseView>>() {

    override fun initIntentParameter(intent: Intent?) {
    }

    override fun initView() {
        mAutoHideKeyboard = true
        imBar.statusBarDarkFont(true)?.fitsSystemWindows(true)?.statusBarColor(R.color.m_status_c)?.keyboardEnable(true)?.init()
        findViewById<PButton>(R.id.code_btn)?.setOnClickListener {
            // Nothing is sent unless the phone field passes its own commRegex check.
            if (findViewById<PEditText>(R.id.phone_pet).commRegex) {
                val builder = RequestFactory(
                    this,
                    AppConfig.ApiEndpoints.verifyCode
                )
                    .createBuilder(BaseBean())
                builder.withLoading()
                builder.addParam("phone", findViewById<PEditText>(R.id.phone_pet)?.content)
                builder.addParam("type", 1)
                builder.setSuccessListener(object : OnSuccessListener<BaseBean> {
                    override fun onSuccess(bean: BaseBean?) {
                        showToastInfo("验证码获取成功，请注意查收")
                        // The countdown starts only after a successful response, so a failed
                        // request leaves the button usable at once.
                        findViewById<PButton>(R.id.code_btn)?.startCountDown()
                    }
                })
                builder.start()
            }
        }
        // 预请求
        preGetAgreement()
        findViewById<PTextView>(R.id.agreement_ptv)?.setMovementMethod()
        findViewById<PTextView>(R.id.agreement_ptv)?.text = SpanUtil()
            .append("注册即表示您同意")
            .append("《${WkHelper.getAppName()}注册协议》")
            .setClickSpan(object : SpanUtil.ClickableSpan() {
                override fun onClick(it: View) {
                    // An empty tag means the silent fetch has not yet succeeded or returned no
                    // URL; for example, if the prefetch failed, the tap calls
                    // preGetAgreement(false), which shows a loader and opens the page when the URL
                    // arrives.
                    if (EmptyUtil.isEmpty(findViewById<PTextView>(R.id.agreement_ptv)?.tag))
                        preGetAgreement(false)
                    else lookAgreement()
                }
            }).create()
    }

    override fun doBusiness() {
        findViewById<Button>(R.id.register_btn)?.setOnClickListener {
            // The checks run in order, and the first field that fails stops the click.
            if (!findViewById<PEditText>(R.id.phone_pet).commRegex) return@setOnClickListener
            if (!findViewById<PEditText>(R.id.verify_code_pet).commRegex) return@setOnClickListener
            if (!findViewById<PEditText>(R.id.psw_pet).commRegex) return@setOnClickListener
            if (!findViewById<PEditText>(R.id.second_psw_pet).commRegex) return@setOnClickListener
            if (!StringUtil.equals(findViewById<PEditText>(R.id.psw_pet).content, findViewById<PEditText>(R.id.second_psw_pet).content))
                return@setOnClickListener showToastInfo("两次密码输入不同，请核对后重新输入")
            val builder = RequestFactory(
                this,
                AppConfig.ApiEndpoints.register
            ).createBuilder(BaseBean())
            builder.withLoading()
            builder.addParam("user", findViewById<PEditText>(R.id.phone_pet).content)
            // Sending the second field is equivalent to sending the first, because the check above
            // requires both to be equal.
            builder.addParam("pass", findViewById<PEditText>(R.id.second_psw_pet).content)
            builder.addParam("code", findViewById<PEditText>(R.id.verify_code_pet).content)
            builder.setSuccessListener(object : OnSuccessListener<BaseBean> {
                override fun onSuccess(bean: BaseBean?) {
                    // The registered phone is saved with HawkUtil under LOGIN_PHONE before
                    // finish() closes the screen.
                    HawkUtil.put("LOGIN_PHONE", findViewById<PEditText>(R.id.phone_pet).content)
                    showToastInfo("用户注册成功，请登录")
                    finish()
                }
            })
            builder.start()
        }
    }

    override fun bindLayout(): Int = R.layout.activity_register

    private fun preGetAgreement(silent: Boolean = true) {
        val builder = RequestFactory(this, AppConfig.ApiEndpoints.agreement).createBuilder(UrlBean())
        // The loader is shown only for a fetch the user started by tapping.
        builder.setLoading(!silent)
        builder.setSuccessListener(object : OnSuccessListener<UrlBean> {
            override fun onSuccess(bean: UrlBean) {
                // The tag gets url_agent when isJkzxApp() is true and url otherwise; it is null
                // when the response has no data.
                findViewById<PTextView>(R.id.agreement_ptv)?.tag =
                    if (WkHelper.isJkzxApp()) bean.data?.url_agent else bean.data?.url
                // Only a user-triggered fetch opens the agreement, and only when there is a URL;
                // the silent pre-request just caches the URL in the tag.
                if (!silent && EmptyUtil.isNotEmpty(findViewById<PTextView>(R.id.agreement_ptv)?.tag)) lookAgreement()
            }
        })
        builder.start()
        // Called right after start(), and only for a non-silent fetch.
        if (!silent) showProLoading()
    }

    /**
     * Requires a non-null tag, because the !! below throws otherwise; both callers reach this only
     * after checking that the tag is not empty.
     */
    private fun lookAgreement() {
        ActivityUtil.startActivity(
            EnUtil.covBundle(
                Bean("title", "${WkHelper.getAppName()}注册协议"),
                Bean(
                    "url", WkHelper.buildUrlWithToken(
                        findViewById<PTextView>(R.id.agreement_ptv)?.tag!!.toString()
                    )
                )
            ), WebViewAc::class.java
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the countdown on the code button when the screen is destroyed, so it does not keep
        // running after the activity is gone.
        findViewById<PButton>(R.id.code_btn)?.stopCountDown()
    }
}
