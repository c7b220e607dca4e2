/*
 * Response with the detail of one exam record. data carries a score string, a ResultBean and a
 * list named qustion of ExamDeDeBean entries. ResultBean holds the exam id, the total score, the
 * answer text, the right and wrong id strings and an int share flag. The class only stores values,
 * and callers must null-check each level.
 */
package com.dramevia.wk.model.bean.practice;

import com.dramevia.wk.base.BaseBean;

import java.util.List;

/** 一次做题记录的详情 */
public class DoExamDeBean extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * mul_single_score is a String kept apart from total_score and stored at a different
         * level. The two are not combined here.
         */
        private String mul_single_score;
        private ResultBean result;
        /**
         * The field and accessor names use the spelling qustion. Renaming them changes the getter
         * and setter names that callers depend on.
         */
        private List<ExamDeDeBean> qustion;

        public String getMul_single_score() {
            return mul_single_score;
        }

        public void setMul_single_score(String mul_single_score) {
            this.mul_single_score = mul_single_score;
        }

        public ResultBean getResult() {
            return result;
        }

        public void setResult(ResultBean result) {
            this.result = result;
        }

        public List<ExamDeDeBean> getQustion() {
            return qustion;
        }

        public void setQustion(List<ExamDeDeBean> qustion) {
            this.qustion = qustion;
        }

        public static class ResultBean {
            private String exam_id;
            private String total_score;
            private String answer;
            /**
             * right_ids and wrong_ids are single Strings, not lists. Splitting them into separate
             * ids is left to the caller.
             */
            private String right_ids;
            private String wrong_ids;
            /**
             * if_share is a primitive int, so it defaults to 0 when never set and can never be
             * null.
             */
            private int if_share;

            public String getExam_id() {
                return exam_id;
            }

            public void setExam_id(String exam_id) {
                this.exam_id = exam_id;
            }

            public String getTotal_score() {
                return total_score;
            }

            public void setTotal_score(String total_score) {
                this.total_score = total_score;
            }

            public String getAnswer() {
                return answer;
            }

            public void setAnswer(String answer) {
                this.answer = answer;
            }

            public String getRight_ids() {
                return right_ids;
            }

            public void setRight_ids(String right_ids) {
                this.right_ids = right_ids;
            }

            public String getWrong_ids() {
                return wrong_ids;
            }

            public void setWrong_ids(String wrong_ids) {
                this.wrong_ids = wrong_ids;
            }

            public int getIf_share() {
                return if_share;
            }

            public void setIf_share(int if_share) {
                this.if_share = if_share;
            }
        }
    }
}
