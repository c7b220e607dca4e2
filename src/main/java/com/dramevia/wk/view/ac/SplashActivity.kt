/*
 * Starts PreLoadLocationService, then requests the home configuration for the selected course id
 * and moves on whether the request succeeds or fails. next() is the only exit. It reads
 * HAS_SELECT_COURSE_ID from Hawk and opens either province selection or MainActivity, then
 * finishes the splash.
 */
package com.dramevia.wk.view.ac

import android.content.Intent
import com.dramevia.wk.AppConfig
import com.dramevia.wk.R
import com.dramevia.wk.base.BaseAc
import com.dramevia.wk.http.RequestFactory
import com.dramevia.wk.model.bean.main.MainConfigBean
import com.dramevia.wk.services.PreLoadLocationService
import com.dramevia.wk.view.ac.main.SelectProvinceActivity
import win.zwping.plib.basis.mvp.BasePresenter
import win.zwping.plib.basis.mvp.BaseView
import win.zwping.plib.frame.utils.HawkUtil
import win.zwping.plib.frame.utils.okgo.lis.OnSuccessListener
import win.zwping.plib.natives.comm.Bean
import win.zwping.plib.natives.utils.ActivityUtil
import win.zwping.plib.natives.utils.EmptyUtil
import win.zwping.plib.natives.utils.EnUtil

/**
 * 启动页：取首页配置存入 MAIN_CONFIG，预先定位，未选课程先选省份和课程，否则进首页
 */
class SplashActivity : BaseAc<BaseView, BasePresenter<BaseView>>() {
    override fun bindLayout(): Int = R.layout.activity_splash

    override fun initIntentParameter(intent: Intent?) {
    }

    override fun initView() {
        imBar.statusBarColor(R.color.m_status_c)?.init()
    }

    override fun doBusiness() {
        // Started before the request, so the location lookup runs alongside the config fetch
        // instead of after it.
        startService(Intent(this, PreLoadLocationService::class.java))
        val builder = RequestFactory(this, AppConfig.ApiEndpoints.getMainIndex()).createBuilder(MainConfigBean())
        builder.addParam("profession_id", HawkUtil.getString("HAS_SELECT_COURSE_ID"))
        // Both the success and the error listener call next(), so the splash waits on this one
        // request and no longer.
        builder.setSuccessListener(OnSuccessListener<MainConfigBean> {
            // Stored before next() so the screen opened next can read the fresh config.
            HawkUtil.put("MAIN_CONFIG", it)
            next()
        })
        // Without a fresh config the one of an earlier start is used; with none, MainFm asks to restart.
        builder.setErrorListener { next() }
        builder.start()
    }

    private fun next() {
        // visitor is worked out here from TOKEN being empty at this moment, and fromLogin is
        // always true on this path.
        if (EmptyUtil.isEmpty(HawkUtil.getString("HAS_SELECT_COURSE_ID")))
            ActivityUtil.startActivity(EnUtil.covBundle(Bean("fromLogin", true),
                    Bean("visitor", EmptyUtil.isEmpty(HawkUtil.getString("TOKEN")))), SelectProvinceActivity::class.java)
        else ActivityUtil.startActivity(MainActivity::class.java)
        // Finishing removes the splash from the back stack, so back on the next screen does not
        // return here.
        finish()
    }
}
