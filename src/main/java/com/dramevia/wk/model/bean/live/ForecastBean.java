/*
 * Response type whose data field carries a list of LiveBean entries. The list stays null until it
 * is set.
 */
package com.dramevia.wk.model.bean.live;

import com.dramevia.wk.base.BaseBean;

import java.util.List;

/** 直播预告列表 */
public class ForecastBean extends BaseBean {
    private List<LiveBean> data;

    public List<LiveBean> getData() {
        return data;
    }

    public void setData(List<LiveBean> data) {
        this.data = data;
    }
}
