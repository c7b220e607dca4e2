/*
 * Response that holds a nested DataBean with two address strings. Both stay null until set, so
 * callers opening either address should check for null first.
 */
package com.dramevia.wk.model.bean.login;

import com.dramevia.wk.base.BaseBean;

/** 用户协议地址 */
public class UrlBean extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private String url;
        /**
         * A second address kept alongside url. The two are independent, and neither is derived
         * from the other.
         */
        private String url_agent;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getUrl_agent() {
            return url_agent;
        }

        public void setUrl_agent(String url_agent) {
            this.url_agent = url_agent;
        }
    }
}
