/*
 * Holds the wrong-question record list: data wraps a list of ResultBean entries, each with an id,
 * a title and wrong_ids. wrong_ids is a single String rather than a list, so any splitting into
 * single ids is left to the caller.
 */
package com.dramevia.wk.model.bean.practice;

import com.dramevia.wk.base.BaseBean;

import java.util.List;

/** 错题记录 */
public class WrongListBean extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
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
             * Stored as received with no format check; it reads null if it was never set.
             */
            private String wrong_ids;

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

            public String getWrong_ids() {
                return wrong_ids;
            }

            public void setWrong_ids(String wrong_ids) {
                this.wrong_ids = wrong_ids;
            }
        }
    }
}
