/*
 * Child row of the list. It wraps one VideoListBean and reports item type 1, so the adapter draws
 * it differently from the type-0 header.
 */
package com.dramevia.wk.model.bean.multi;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.dramevia.wk.model.bean.course.AuditionsBean;

/** 试听列表的视频行 */
public class AuditionsMulti1 implements MultiItemEntity {
    private AuditionsBean.DataBean.ListsBean.VideoListBean bean;

    public AuditionsBean.DataBean.ListsBean.VideoListBean getBean() {
        return bean;
    }

    /**
     * Returns this so the call can be chained, for example new AuditionsMulti1().setBean(b), with
     * the result used right away.
     */
    public AuditionsMulti1 setBean(AuditionsBean.DataBean.ListsBean.VideoListBean bean) {
        this.bean = bean;
        return this;
    }

    @Override
    public int getItemType() {
        return 1;
    }
}
