/*
 * Wraps a list of ExamDeDeBean; setData returns this, so a package can be built and filled in one
 * chained expression.
 */
package com.dramevia.wk.model.bean.practice;

import java.util.List;

public class PackageExamDeDeBean {

    private List<ExamDeDeBean> data;

    public List<ExamDeDeBean> getData() {
        return data;
    }

    public PackageExamDeDeBean setData(List<ExamDeDeBean> data) {
        this.data = data;
        return this;
    }
}
