/*
 * Holds the wrong answers of one paper: data carries a single result, whose answer is one String,
 * and a list of questions that reuse the ExamDeDeBean fields. QustionBean adds only is-prefixed
 * accessors that forward to the inherited getters.
 */
package com.dramevia.wk.model.bean.practice;

import com.dramevia.wk.base.BaseBean;

import java.util.List;

/** 一套试卷的错题 */
public class WrongDeBean extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private ResultBean result;
        private List<QustionBean> qustion;

        public ResultBean getResult() {
            return result;
        }

        public void setResult(ResultBean result) {
            this.result = result;
        }

        public List<QustionBean> getQustion() {
            return qustion;
        }

        public void setQustion(List<QustionBean> qustion) {
            this.qustion = qustion;
        }

        public static class ResultBean {
            private String answer;

            public String getAnswer() {
                return answer;
            }

            public void setAnswer(String answer) {
                this.answer = answer;
            }
        }

        public static class QustionBean extends ExamDeDeBean {
            /**
             * Returns the inherited value unchanged as a boxed Boolean, so it can be null, and a
             * caller that unboxes it into a boolean must handle null first.
             */
            public Boolean isLook_Answer() {
                return getLook_Answer();
            }

            public Boolean isCov() {
                return getCov();
            }
        }
    }
}
