/*
 * Share check response. The answer sits at data, then result, as a String, so the caller must
 * null-check data before comparing the text.
 */
package com.dramevia.wk.model.bean.practice;

import com.dramevia.wk.base.BaseBean;

/** 能否分享领红包（result 为 yes） */
public class CanYouShareBean extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * Compare this as text. A null data or result counts as no answer.
         */
        private String result;

        public String getResult() {
            return result;
        }

        public void setResult(String result) {
            this.result = result;
        }
    }
}
