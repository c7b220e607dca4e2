/*
 * Holds one exam result item, which is given through setData, and inflates fm_exam_de.
 */
package com.dramevia.wk.view.fm.exam

import com.dramevia.wk.R
import com.dramevia.wk.base.BaseFragment as BaseFm
import com.dramevia.wk.model.bean.practice.ExamBean
import com.dramevia.wk.pi.IExam
import win.zwping.plib.basis.mvp.BasePresenter
import win.zwping.plib.basis.mvp.BaseView

class ExamDeFm : BaseFm<BaseView, BasePresenter<BaseView>>(), IExam.IExam.IExamDe<ExamDeFm> {
    /**
     * Starts as an empty ResultBean, so bean is never null, even before setData is called.
     */
    private var bean: ExamBean.DataBean.ResultBean = ExamBean.DataBean.ResultBean()

    /**
     * Returns this, so setData can be chained right after the fragment is built.
     */
    override fun setData(bean: ExamBean.DataBean.ResultBean): ExamDeFm {
        this.bean = bean
        return this
    }

    override fun initView() {
    }

    override fun bindLayout(): Int = R.layout.fm_exam_de
    override fun doBusiness() {
    }
}
