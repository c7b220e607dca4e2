/*
 * Wraps one LiveReviewMultiBean.DataBean.ValueBean as a list row with item type 1, so a multi-type
 * adapter can pick its layout from getItemType. setBean returns this, so a row can be created and
 * filled in one chained expression.
 */
package com.dramevia.wk.model.bean.multi.live;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.dramevia.wk.model.bean.live.LiveReviewMultiBean;

public class LiveMulti1 implements MultiItemEntity {
    private LiveReviewMultiBean.DataBean.ValueBean bean;

    public LiveReviewMultiBean.DataBean.ValueBean getBean() {
        return bean;
    }

    public LiveMulti1 setBean(LiveReviewMultiBean.DataBean.ValueBean bean) {
        this.bean = bean;
        return this;
    }

    @Override
    public int getItemType() {
        return 1;
    }
}
