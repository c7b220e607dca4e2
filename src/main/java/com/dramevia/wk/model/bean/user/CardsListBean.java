/*
 * Holds a paged list of card records as plain data. The outer bean keeps a DataBean and an int.
 * DataBean keeps per-page and total counts plus a list of ResultBean entries, and each ResultBean
 * keeps nine string fields. No method computes anything: every getter returns the stored field and
 * every setter overwrites it, so whatever fills the object decides all values. Nothing is
 * validated, so reading a card means checking data and result for null first.
 */
package com.dramevia.wk.model.bean.user;

import com.dramevia.wk.base.BaseBean;

import java.util.List;

/**
 * Extends BaseBean, so any fields or behaviour shared through that base class come with it on top
 * of the two fields declared here.
 */
public class CardsListBean extends BaseBean {

    private DataBean data;
    /**
     * A primitive int, so it reads 0 until setMinitest is called.
     */
    private int minitest;

    public DataBean getData() {
        return data;
    }

    public int getMinitest() {
        return minitest;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public void setMinitest(int minitest) {
        this.minitest = minitest;
    }

    /**
     * Page wrapper: per_page and total are ints that stay 0 if never set, while result stays null
     * rather than becoming an empty list.
     */
    public static class DataBean {

        private int per_page;
        private int total;
        private List<ResultBean> result;

        public int getPer_page() {
            return per_page;
        }

        /**
         * Returns the live list reference, not a copy, so changes a caller makes to it show up in
         * this bean too.
         */
        public List<ResultBean> getResult() {
            return result;
        }

        public int getTotal() {
            return total;
        }

        public void setPer_page(int per_page) {
            this.per_page = per_page;
        }

        public void setResult(List<ResultBean> result) {
            this.result = result;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        /**
         * One card record; every field, including the time and day values, is kept as a string, so
         * any arithmetic or date handling must parse it first.
         */
        public static class ResultBean {

            private String content;
            private String created_time;
            private String id;
            private String info_id;
            private String status;
            private String title;
            private String uid;
            private String valid_day;
            private String valid_text;

            public String getContent() {
                return content;
            }

            public String getCreated_time() {
                return created_time;
            }

            public String getId() {
                return id;
            }

            public String getInfo_id() {
                return info_id;
            }

            public String getStatus() {
                return status;
            }

            public String getTitle() {
                return title;
            }

            public String getUid() {
                return uid;
            }

            public String getValid_day() {
                return valid_day;
            }

            public String getValid_text() {
                return valid_text;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public void setCreated_time(String created_time) {
                this.created_time = created_time;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setInfo_id(String info_id) {
                this.info_id = info_id;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public void setUid(String uid) {
                this.uid = uid;
            }

            public void setValid_day(String valid_day) {
                this.valid_day = valid_day;
            }

            public void setValid_text(String valid_text) {
                this.valid_text = valid_text;
            }
        }
    }
}
