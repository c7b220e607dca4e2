/*
 * Loads the user's coin tasks with one request and shows them in two lists. The success callback
 * sorts each result by work_type into a novice list ("0") and a daily list ("3"); results with any
 * other work_type are not shown. Each list then gets a fresh Adapter with an EmptyView, so an
 * empty group shows a placeholder. The nested Adapter turns each ResultBean into a row with a
 * title, reward text and a finished/unfinished badge.
 */
package com.dramevia.wk.view.ac.user

import android.content.Intent
import android.graphics.Color
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dramevia.wk.R
import com.dramevia.wk.base.BaseAc
import com.dramevia.wk.AppConfig
import com.dramevia.wk.http.RequestFactory
import com.dramevia.wk.model.bean.user.MyTaskBean
import com.dramevia.wk.model.bean.user.MyTaskBean.DataBean.ResultBean
import com.dramevia.wk.view.cus.EmptyView
import kotlinx.android.synthetic.main.activity_my_task.*
import win.zwping.plib.basis.mvp.BasePresenter
import win.zwping.plib.basis.mvp.BaseView
import win.zwping.plib.natives.utils.ResourceUtil
import win.zwping.plib.frame.utils.okgo.lis.OnSuccessListener
import win.zwping.plib.natives.cview.SupBg
import win.zwping.plib.natives.utils.ConversionUtil

class MyTaskActivity : BaseAc<BaseView, BasePresenter<BaseView>>() {

    override fun doBusiness() {
        // This code sets no adapter on either list until this request succeeds.
        RequestFactory(this, AppConfig.ApiEndpoints.coinWork())
                .createBuilder(MyTaskBean())
                .apply {
                    setSuccessListener(object : OnSuccessListener<MyTaskBean> {
                        override fun onSuccess(bean: MyTaskBean) {
                            // The data and result lists are forced non-null, so a missing list
                            // crashes here.
                            val noviceTask = ArrayList<ResultBean>()
                            val dailyTask = ArrayList<ResultBean>()
                            bean.data?.result!!.forEach {
                                // work_type is matched as a string, so only the exact values "0"
                                // and "3" are kept.
                                when (it.work_type) {
                                    "0" -> noviceTask.add(it)
                                    "3" -> dailyTask.add(it)
                                }
                            }
                            novice_prv.adapter = Adapter(noviceTask)
                            (novice_prv.adapter as BaseQuickAdapter<*, *>).setEmptyView(EmptyView(this@MyTaskActivity))
                            daily_prv.adapter = Adapter(dailyTask)
                            (daily_prv.adapter as BaseQuickAdapter<*, *>).setEmptyView(EmptyView(this@MyTaskActivity))
                        }
                    })
                }.start()

    }

    override fun initView() {
        imBar.statusBarDarkFont(true)?.fitsSystemWindows(true)?.statusBarColor(R.color.m_status_c)?.init()
    }

    override fun bindLayout(): Int {
        return R.layout.activity_my_task
    }

    override fun initIntentParameter(intent: Intent?) {
    }

    class Adapter(data: List<ResultBean>) : BaseQuickAdapter<ResultBean, BaseViewHolder>(R.layout.item_my_task_rv, data) {
        override fun convert(holder: BaseViewHolder?, bean: ResultBean?) {
            holder?.setText(R.id.title_tv, bean?.title)
                    ?.setText(R.id.reward_tv, bean?.type + ConversionUtil.covInteger(bean?.num) + "建筑币")
                    ?.setText(R.id.state_tv, if (bean?.finish == 0) "未完成" else "已完成")
            // The badge is grey only when finish is exactly 1 and uses m_c otherwise: finish 1
            // gives "已完成" on grey, and finish 0 gives "未完成" on m_c.
            holder?.getView<SupBg>(R.id.state_nbg)?.setBgColor(if (bean?.finish?.equals(1) == true) Color.parseColor("#C2C5CC") else ResourceUtil.getColor(R.color.m_c))?.init()
        }
    }

}
