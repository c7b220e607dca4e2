/*
 * Help or FAQ response whose data is a list of article entries, each holding an id, a title and a
 * url.
 */
package com.dramevia.wk.model.bean;

import com.dramevia.wk.base.BaseBean;

import java.util.List;

/** 使用帮助/常见问题文章列表 */
public class FAQBean extends BaseBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * All three fields are Strings and stay null until set; the url is stored beside the id, so
     * nothing here maps one to the other.
     */
    public static class DataBean {
        private String article_id;
        private String article_title;
        private String url;

        public String getArticle_id() {
            return article_id;
        }

        public void setArticle_id(String article_id) {
            this.article_id = article_id;
        }

        public String getArticle_title() {
            return article_title;
        }

        public void setArticle_title(String article_title) {
            this.article_title = article_title;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
