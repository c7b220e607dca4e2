/*
 * Handles the pay button on MyCoinActivity. It reads which pay method is checked and stops early
 * when WkHelper reports that app as not installed. Otherwise it posts a recharge order and opens
 * WebViewAc with the returned pay URL. The order's pay_id is stored on the activity before the
 * page opens, so the activity still holds it afterwards.
 */
package com.dramevia.wk.view.ac.user

import android.support.v7.widget.AppCompatCheckBox
import android.view.View
import com.dramevia.wk.AppConfig
import com.dramevia.wk.R
import com.dramevia.wk.WkHelper
import com.dramevia.wk.http.RequestFactory
import com.dramevia.wk.model.bean.pay.RechargeOrderBean
import com.dramevia.wk.view.ac.WebViewAc
import win.zwping.plib.frame.utils.okgo.lis.OnSuccessListener
import win.zwping.plib.natives.comm.Bean
import win.zwping.plib.natives.utils.ActivityUtil
import win.zwping.plib.natives.utils.EnUtil

/**
 * 立即付款：用勾选的微信或支付宝（须已安装）为 pay_btn 的 tag 中的金额下充值订单，再打开支付页；
 * 支付结果由 WebViewAc 回到前台时查询
 */
internal class PayClickListener(private val ac: MyCoinActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        // Only the WeChat box is read, so whenever it is unchecked the order goes out as Alipay.
        val isWechat = ac.findViewById<AppCompatCheckBox>(R.id.wechat_pay_cb).isChecked
        if (!WkHelper.isPayAppInstalled(isWechat)) return
        RequestFactory(ac, AppConfig.ApiEndpoints.rechargeOrder)
                .createBuilder(RechargeOrderBean())
                .withLoading()
                .addParam("price", v.tag)
                .addParam("pay_type", if (isWechat) 1 else 2)
                .setSuccessListener(OnSuccessListener<RechargeOrderBean> {
                    // pay_id and url come from it.data, so both are null when the reply has no
                    // data.
                    ac.pay_id = it.data?.pay_id
                    ActivityUtil.startActivity(EnUtil.covBundle(Bean("title", if (isWechat) "微信支付" else "支付宝支付"),
                            Bean("url", it.data?.url), Bean("pay_id", ac.pay_id)), WebViewAc::class.java)
                })
                .start()
    }
}
