package com.dramevia.wk.pi

import com.dramevia.wk.model.bean.practice.ExamBean

/** Contracts of the exam screens. */
interface IExam {
    /**
     * The nested type repeats the outer name, so it is reached as IExam.IExam.
     */
    interface IExam {
        /** A page that shows one question of a paper. */
        interface IExamDe<T> {
            /**
             * Returns T, the type the page declares.
             */
            fun setData(bean: ExamBean.DataBean.ResultBean): T
        }
    }
}
