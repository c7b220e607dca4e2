/*
 * Top-level, expandable list row that wraps one RefineExamListBean ResultBean and holds Multi1
 * sub-items through the library's AbstractExpandableItem. It reports item type 0 and level 0,
 * which lets the adapter tell it apart from Multi1 rows of type 1 and treat it as the parent
 * level.
 */
package com.dramevia.wk.model.bean.multi.refine_exam;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.dramevia.wk.model.bean.practice.RefineExamListBean;

public class Multi0 extends AbstractExpandableItem<Multi1> implements MultiItemEntity {
    private RefineExamListBean.DataBean.ResultBean bean;

    public Multi0(RefineExamListBean.DataBean.ResultBean bean) {
        this.bean = bean;
    }

    public RefineExamListBean.DataBean.ResultBean getBean() {
        return bean;
    }

    public void setBean(RefineExamListBean.DataBean.ResultBean bean) {
        this.bean = bean;
    }

    @Override
    public int getItemType() {
        return 0;
    }

    @Override
    public int getLevel() {
        return 0;
    }
}
