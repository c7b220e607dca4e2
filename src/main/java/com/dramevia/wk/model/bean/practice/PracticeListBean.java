/*
 * Holds the parsed question bank list response: the BaseBean envelope carries data, and data
 * carries a result list with one ResultBean per bank. Every ResultBean field is a String, so
 * values such as use_num, if_buy and valid_time arrive as text and callers compare or parse them
 * themselves.
 */
package com.dramevia.wk.model.bean.practice;

import com.dramevia.wk.base.BaseBean;

import java.util.List;

/** 题库列表 */
public class PracticeListBean extends BaseBean {
    /**
     * Null unless setData has run or the parser filled it, so callers must check it before calling
     * getResult().
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * Null when never set, which is a different value from an empty list; callers must handle
         * both.
         */
        private List<ResultBean> result;

        public List<ResultBean> getResult() {
            return result;
        }

        public void setResult(List<ResultBean> result) {
            this.result = result;
        }

        public static class ResultBean {
            private String id;
            private String title;
            /**
             * Kept exactly as received, with no parsing or defaulting, so an absent value reads
             * back as null rather than 0 or an empty string.
             */
            private String use_num;
            private String if_buy;
            private String major_id;
            private String valid_time;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getUse_num() {
                return use_num;
            }

            public void setUse_num(String use_num) {
                this.use_num = use_num;
            }

            public String getIf_buy() {
                return if_buy;
            }

            public void setIf_buy(String if_buy) {
                this.if_buy = if_buy;
            }

            public String getMajor_id() {
                return major_id;
            }

            public void setMajor_id(String major_id) {
                this.major_id = major_id;
            }

            public String getValid_time() {
                return valid_time;
            }

            public void setValid_time(String valid_time) {
                this.valid_time = valid_time;
            }
        }
    }
}
