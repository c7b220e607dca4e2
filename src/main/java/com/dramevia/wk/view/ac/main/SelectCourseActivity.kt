/*
 * Lets the user choose a course for a province and stores that choice. doBusiness shows loading,
 * then either loads courses directly (when WkHelper.isJkzxApp() is true) or first fetches regions
 * and takes the one whose name contains "江西" before loading courses for that region id. Province
 * fields come from the intent, and initView fills any still null from values saved in Hawk.
 * Tapping a course posts the region and profession ids; on success changeSuc saves the province
 * and course and then either opens MainActivity or closes SelectProvinceActivity.
 */
package com.dramevia.wk.view.ac.main

import android.content.Intent
import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dramevia.wk.AppConfig
import com.dramevia.wk.R
import com.dramevia.wk.WkHelper
import com.dramevia.wk.base.BaseAc
import com.dramevia.wk.base.BaseBean
import com.dramevia.wk.http.RequestFactory
import com.dramevia.wk.model.bean.main.SelectCourseBean
import com.dramevia.wk.model.bean.main.SelectProvinceBean
import com.dramevia.wk.view.ac.MainActivity
import com.dramevia.wk.view.cus.EmptyView

import kotlinx.android.synthetic.main.activity_select_course.*

import win.zwping.plib.basis.mvp.BasePresenter
import win.zwping.plib.basis.mvp.BaseView
import win.zwping.plib.frame.utils.HawkUtil
import win.zwping.plib.natives.utils.ActivityUtil
import win.zwping.plib.natives.utils.EmptyUtil

/**
 * 选择课程
 */
class SelectCourseActivity : BaseAc<BaseView, BasePresenter<BaseView>>() {
    private var adapter: Adapter? = null
    private var emptyView: EmptyView? = null
    private var provinceCode: String? = null
    private var provinceId: String? = null
    private var provinceName: String? = null
    /**
     * Decides where changeSuc goes after a successful selection: MainActivity when true, otherwise
     * back past SelectProvinceActivity.
     */
    private var fromLogin: Boolean? = false

    /** 游客的进入 */
    private var visitor: Boolean? = false

    override fun doBusiness() {
        switch_layout?.showLoading()
        if (WkHelper.isJkzxApp()){
            getCourse()
        }else{
            getProvince()
        }
    }

    /**
     * 选取名称包含“江西”的省份，再加载课程
     */
    private fun getProvince() {
        val builder = RequestFactory(this, AppConfig.region).createBuilder(SelectProvinceBean())
        // If several regions match, the last one wins; if none match, the province fields keep
        // whatever they held before, and getCourse still runs with them.
        builder.setSuccessListener { bean ->
            emptyView?.setEmptyTv("数据为空")
            val data = bean.data
            if (data != null) {
                for (region in data) {
                    if (region.region_name.contains("江西")) {
                        provinceId = region.region_id
                        provinceCode = region.region_code
                        provinceName = region.region_name
                    }
                }
            }
            getCourse()
        }
        builder.setErrorListener {
            switch_layout?.showErrorOfSmart()
            emptyView?.setEmptyTv("网络错误")
        }
        builder.start()
    }

    private fun getCourse() {
        val builder = RequestFactory(this, AppConfig.profession).createBuilder(SelectCourseBean())
        // Sends whichever provinceId is current at call time, whether it came from the intent,
        // from Hawk or from getProvince.
        builder.addParam("region_id", provinceId)
        builder.setSuccessListener { bean ->
            switch_layout?.showContent()
            emptyView?.setEmptyTv("数据为空")
            // Replaces the whole list; an empty result shows emptyView, whose text was just set to
            // "数据为空".
            adapter?.setNewData(bean.data)
        }
        builder.setErrorListener {
            switch_layout?.showErrorOfSmart()
            emptyView?.setEmptyTv("网络错误")
        }
        builder.start()
    }

    override fun initIntentParameter(intent: Intent?) {
        provinceId = intent?.getStringExtra("provinceId")
        provinceCode = intent?.getStringExtra("provinceCode")
        provinceName = intent?.getStringExtra("provinceName")
        fromLogin = intent?.getBooleanExtra("fromLogin", false)
        visitor = intent?.getBooleanExtra("visitor", false)
    }

    override fun initView() {
        imBar.statusBarDarkFont(true)?.fitsSystemWindows(true)?.statusBarColor(R.color.m_status_c)?.init()
        // These keys are the same ones changeSuc writes, so an earlier selection is restored when
        // the intent carries no province.
        if (provinceId == null) provinceId = HawkUtil.getString("HAS_SELECT_PROVINCE_ID")
        if (provinceCode == null) provinceCode = HawkUtil.getString("HAS_SELECT_PROVINCE_CODE")
        if (provinceName == null) provinceName = HawkUtil.getString("HAS_SELECT_PROVINCE_NAME")
        adapter = Adapter(null)
        prv.adapter = adapter
        // The placeholder text "数据加载中..." stays until a success or error callback replaces it.
        emptyView = EmptyView(this).setEmptyTv("数据加载中...")
        adapter?.emptyView = emptyView
        adapter?.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, i: Int) {
                // A course cannot be bound without a region, so the tap stops here when no
                // province is known.
                if (EmptyUtil.isEmpty(provinceId)) {
                    showToastInfo("请先选择省份")
                    return
                }
                val builder = RequestFactory(this@SelectCourseActivity, AppConfig.goodsChange)
                        .createBuilder(BaseBean())
                builder.addParam("region_id", provinceId)
                // i is the tapped row's position in adapter.data, and changeSuc reads the same row
                // again.
                builder.addParam("profession_id", this@SelectCourseActivity.adapter!!.data[i].profession_id)
                // Nothing is saved and the screen stays open unless this request succeeds.
                builder.setSuccessListener { changeSuc(i) }
                builder.start()
            }
        })
        // Retry runs the whole loading path again, including the loading state.
        switch_layout?.setOnRetryClickListener { doBusiness() }
    }

    private fun changeSuc(i: Int) {
        HawkUtil.put("HAS_SELECT_PROVINCE_ID", provinceId)
        HawkUtil.put("HAS_SELECT_PROVINCE_CODE", provinceCode)
        // The name is written only when non-empty, so a blank name never overwrites one stored
        // earlier; the id and code are always written.
        if (EmptyUtil.isNotEmpty(provinceName)) HawkUtil.put("HAS_SELECT_PROVINCE_NAME", provinceName)

        HawkUtil.put("HAS_SELECT_COURSE_ID", this@SelectCourseActivity.adapter?.data!![i].profession_id)
        HawkUtil.put("HAS_SELECT_COURSE_NAME", this@SelectCourseActivity.adapter?.data!![i].profession_name)
        val courseDirection = this@SelectCourseActivity.adapter?.data!![i].course_direction
        WkHelper.saveSelectedCourseDirections(courseDirection)

        /** 判断+跳转 */
        if (visitor!!) {
            // Storing this fixed token marks the session as a visitor entry.
            HawkUtil.put("VISITOR_TOKEN", "123")
        }

        if (fromLogin!!) {
            ActivityUtil.startActivity(MainActivity::class.java)
            this@SelectCourseActivity.finish()
        } else {
            // Finishing the province screen and then this one returns the user to whatever screen
            // opened the province picker.
            ActivityUtil.finishActivity(SelectProvinceActivity::class.java)
            this@SelectCourseActivity.finish()
        }
    }

    override fun bindLayout(): Int {
        return R.layout.activity_select_course
    }

    private inner class Adapter(data: List<SelectCourseBean.DataBean>?) : BaseQuickAdapter<SelectCourseBean.DataBean, BaseViewHolder>(R.layout.item_select_course, data) {
        override fun convert(helper: BaseViewHolder, item: SelectCourseBean.DataBean) {
            // Each row shows the course name and loads its icon through WkHelper.
            helper.setText(com.dramevia.jkzx.R.id.title_tv, item.profession_name)
            WkHelper.loadImage(helper.getView(com.dramevia.jkzx.R.id.piv), item.icon)
        }
    }
}
