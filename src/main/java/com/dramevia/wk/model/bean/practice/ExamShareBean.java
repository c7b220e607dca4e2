/*
 * Holds a share response: BaseBean's fields, an int minitest, and a DataBean with a URL, a numeric
 * id, a title, body text and an icon value for a share.
 */
package com.dramevia.wk.model.bean.practice;

import com.dramevia.wk.base.BaseBean;

public class ExamShareBean extends BaseBean {

    /**
     * Null until setData stores a value, so callers check it before reading the share fields.
     */
    private DataBean data;
    private int minitest;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public int getMinitest() {
        return minitest;
    }

    public void setMinitest(int minitest) {
        this.minitest = minitest;
    }

    public static class DataBean {

        /**
         * Every share value is a String except share_id, which is an int and so reads 0 when never
         * set, not null.
         */
        private String share_url;
        private int share_id;
        private String share_title;
        private String share_content;
        private String share_icon;

        public String getShare_url() {
            return share_url;
        }

        public void setShare_url(String share_url) {
            this.share_url = share_url;
        }

        public int getShare_id() {
            return share_id;
        }

        public void setShare_id(int share_id) {
            this.share_id = share_id;
        }

        public String getShare_title() {
            return share_title;
        }

        public void setShare_title(String share_title) {
            this.share_title = share_title;
        }

        public String getShare_content() {
            return share_content;
        }

        public void setShare_content(String share_content) {
            this.share_content = share_content;
        }

        public String getShare_icon() {
            return share_icon;
        }

        public void setShare_icon(String share_icon) {
            this.share_icon = share_icon;
        }
    }
}
