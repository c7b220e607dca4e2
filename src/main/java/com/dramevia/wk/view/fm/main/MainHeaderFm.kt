/*
 * Shows a list of course groups for one direction id, loaded from the goods index endpoint.
 * initView binds each row to a course group item and attaches a white empty view. doBusiness then
 * cancels OkGo requests tagged with this fragment and sends one filtered by the stored profession
 * and province ids plus the direction id. The id sent is whatever setId stored at the time
 * doBusiness runs.
 */
package com.dramevia.wk.view.fm.main

import android.graphics.Color
import com.lzy.okgo.OkGo
import com.dramevia.wk.AppConfig.ApiEndpoints
import com.dramevia.wk.R
import com.dramevia.wk.base.BaseFragment
import com.dramevia.wk.model.bean.course.CourseListBean
import com.dramevia.wk.http.RequestFactory
import com.dramevia.wk.view.cus.EmptyView
import com.dramevia.wk.view.cus.course.CourseGroupPRvItem
import kotlinx.android.synthetic.main.fm_main_header.*
import win.zwping.plib.basis.mvp.BasePresenter
import win.zwping.plib.basis.mvp.BaseView
import win.zwping.plib.frame.utils.HawkUtil
import win.zwping.plib.natives.utils.EmptyUtil

class MainHeaderFm : BaseFragment<BaseView, BasePresenter<BaseView>>() {
    private var emptyView: EmptyView? = null
    var id: String? = null

    override fun initView() {
        prv?.setAdapterSup<CourseListBean.DataBean>(
            CourseListBean.DataBean()
        ) { bean ->
            bean?.helper?.getView<CourseGroupPRvItem>(R.id.course_group)
                ?.setData(bean.item)
        }
        emptyView = EmptyView(context!!).setEmptyLBg(Color.WHITE)
        prv?.adapterSup?.emptyView = emptyView
    }

    override fun doBusiness() {
        // Clears requests tagged with this fragment before starting a new one.
        OkGo.getInstance().cancelTag(this)
        emptyView?.setEmptyTv("该课程分类下无教学视频")
        val builder = RequestFactory(context!!, ApiEndpoints.goodsIndex)
            .createBuilder<CourseListBean>(CourseListBean())
        builder.addParam("profession_id", HawkUtil.getString("HAS_SELECT_COURSE_ID"))
        builder.addParam("direction_id", id)
        builder.addParam("region_id", HawkUtil.getString("HAS_SELECT_PROVINCE_ID"))
        builder.setSuccessListener { bean ->
            if (EmptyUtil.isNotEmpty(bean.data))
                // Stamps this fragment's id on each returned item, so every row carries the
                // direction it was loaded for; a null or empty list skips this loop.
                for (d in bean.data!!)
                    d.direction_id = id
            prv?.setNewData(bean.data)
            // Returns to the top after each reload.
            prv?.smoothScrollToPosition(0)
        }
        builder.setErrorListener {
            // On error only the empty-state text changes; list data is left as it was.
            emptyView?.setEmptyTv("异常错误")
        }
        builder.start()
    }

    /** Sets the direction id and returns this fragment for chaining. */
    fun setId(id: String): MainHeaderFm {
        this.id = id
        return this
    }

    override fun bindLayout(): Int = R.layout.fm_main_header

    override fun setIsLazyLoad(): Boolean = false
}
