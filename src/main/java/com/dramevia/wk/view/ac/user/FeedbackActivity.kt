/*
 * Sends the text typed into the content field to the feedback endpoint when the submit button is
 * tapped. The boolean "live" intent extra switches the screen between plain feedback and a custom
 * online class request. It changes the bar title, the hint, the "type" value sent and the success
 * toast. initView and the submit handler both read live, which initIntentParameter assigns from
 * the intent.
 */
package com.dramevia.wk.view.ac.user

import android.content.Intent
import android.widget.Button
import com.dramevia.wk.AppConfig.ApiEndpoints
import com.dramevia.wk.R
import com.dramevia.wk.base.BaseAc
import com.dramevia.wk.base.BaseBean
import com.dramevia.wk.http.RequestFactory
import com.dramevia.wk.view.cus.Bar
import win.zwping.plib.basis.mvp.BasePresenter
import win.zwping.plib.basis.mvp.BaseView
import win.zwping.plib.natives.review.PEditText

/**
 * 功能：意见反馈
 */
class FeedbackActivity : BaseAc<BaseView, BasePresenter<BaseView>>() {
    private var live: Boolean? = false

    override fun doBusiness() {
        findViewById<Button>(R.id.submit_bt).setOnClickListener {
            val petReg = findViewById<PEditText>(R.id.content_pet)
            // When the field's commRegex check fails, the handler returns and no request is made.
            if (!petReg.commRegex) return@setOnClickListener
            RequestFactory(this, ApiEndpoints.feedbackUrl())
                .createBuilder(BaseBean())
                .withLoading()
                .addParam("msg", findViewById<PEditText>(R.id.content_pet).content)
                .addParam("type", 1)
                .addParam("type", if (live!!) 2 else 1)
                .setSuccessListener {
                    // The toast follows the same flag as the title, and the activity closes only
                    // after the server reports success.
                    showToastInfo(if (live!!) "定制在线课堂内容提交成功！" else "感谢您反馈的建议！")
                    finish()
                }
                .start()
        }
    }

    override fun initIntentParameter(intent: Intent?) {
        // A missing extra gives false, while a null intent leaves live null.
        live = intent?.getBooleanExtra("live", false)
    }

    override fun initView() {
        imBar.statusBarDarkFont(true)?.statusBarColor(R.color.m_status_c)?.fitsSystemWindows(true)?.init()
        mAutoHideKeyboard = true
        // The title and the hint depend on the flag; plain feedback keeps the layout's hint.
        if (live!!) findViewById<Bar>(R.id.bar)?.setTitle("定制在线课堂")
        if (live!!) findViewById<PEditText>(R.id.content_pet)?.hint = "请填写您的定制描述以便于我们提供更好的帮助！"
    }

    override fun bindLayout(): Int {
        return R.layout.activity_feedback
    }
}
