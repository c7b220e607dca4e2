/*
 * Exam history response. Records sit at data, then result, as a list of ResultBean entries, each
 * with an id, a title and a score.
 */
package com.dramevia.wk.model.bean.practice;

import com.dramevia.wk.base.BaseBean;

import java.util.List;

/** 做题记录 */
public class DoExamBean extends BaseBean {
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

        /**
         * One record. Its id is the key to use when asking for that record's details.
         */
        public static class ResultBean {
            private String id;
            private String title;
            /**
             * The score is held as a String. Ranking or averaging scores needs parsing, plus
             * handling of null or non-numeric text.
             */
            private String score;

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

            public String getScore() {
                return score;
            }

            public void setScore(String score) {
                this.score = score;
            }
        }
    }
}
