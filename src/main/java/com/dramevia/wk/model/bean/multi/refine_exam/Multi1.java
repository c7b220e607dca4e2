/*
 * Child row that wraps one RefineExamListBean ChildBean and is typed to sit under a Multi0. Its
 * item type 1 differs from Multi0's 0, so the adapter can give the two levels different layouts.
 */
package com.dramevia.wk.model.bean.multi.refine_exam;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.dramevia.wk.model.bean.practice.RefineExamListBean;

public class Multi1 implements MultiItemEntity {
    private RefineExamListBean.DataBean.ResultBean.ChildBean bean;

    public Multi1(RefineExamListBean.DataBean.ResultBean.ChildBean bean) {
        this.bean = bean;
    }

    public RefineExamListBean.DataBean.ResultBean.ChildBean getBean() {
        return bean;
    }

    public void setBean(RefineExamListBean.DataBean.ResultBean.ChildBean bean) {
        this.bean = bean;
    }

    @Override
    public int getItemType() {
        return 1;
    }
}
