package com.dramevia.wk.model.bean.live;

import com.dramevia.wk.base.BaseBean;

/** 预约直播的结果 */
public class LiveReviewBean extends BaseBean {
}
