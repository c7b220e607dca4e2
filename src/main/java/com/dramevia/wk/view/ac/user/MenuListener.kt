/*
 * Opens WebViewAc with the recharge-records title and an address made of the api_base_url string
 * plus "recharge", passed through WkHelper.buildUrlWithToken. The listener is a single shared
 * object with no state of its own.
 */
package com.dramevia.wk.view.ac.user

import android.view.View
import com.dramevia.wk.R
import com.dramevia.wk.WkHelper
import com.dramevia.wk.view.ac.WebViewAc
import win.zwping.plib.natives.comm.Bean
import win.zwping.plib.natives.utils.ActivityUtil
import win.zwping.plib.natives.utils.EnUtil

/**
 * 充值页标题栏菜单“充值记录”
 */
internal object MenuListener : View.OnClickListener {
    override fun onClick(v: View) {
        ActivityUtil.startActivity(EnUtil.covBundle(Bean("title", "充值记录"),
                Bean("url", WkHelper.buildUrlWithToken(v.context.getString(R.string.api_base_url) + "recharge"))),
                WebViewAc::class.java)
    }
}
