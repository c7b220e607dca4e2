/*
 * Book list response whose data is a list of DataBean entries, each with a title, an address, a
 * cover, a summary and a page-view count. Every field is a nullable String, and the class only
 * stores values without checking or converting them.
 */
package com.dramevia.wk.model.bean.must_see;

import com.dramevia.wk.base.BaseBean;

import java.util.List;

/** 宝典列表 */
public class BibleBean extends BaseBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One book. book_url and cover are separate addresses, so showing the cover does not depend on
     * having book_url.
     */
    public static class DataBean {
        private String book_title;
        private String book_url;
        private String cover;
        private String summary;
        /**
         * pageview is a count held as a String. Code that sorts by it or adds to it must parse it
         * and handle null or non-numeric text.
         */
        private String pageview;

        public String getBook_title() {
            return book_title;
        }

        public void setBook_title(String book_title) {
            this.book_title = book_title;
        }

        public String getBook_url() {
            return book_url;
        }

        public void setBook_url(String book_url) {
            this.book_url = book_url;
        }

        public String getCover() {
            return cover;
        }

        public void setCover(String cover) {
            this.cover = cover;
        }

        public String getSummary() {
            return summary;
        }

        public void setSummary(String summary) {
            this.summary = summary;
        }

        public String getPageview() {
            return pageview;
        }

        public void setPageview(String pageview) {
            this.pageview = pageview;
        }
    }
}
