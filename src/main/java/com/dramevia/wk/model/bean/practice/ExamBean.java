/*
 * Holds one exam response: BaseBean's fields, an int minitest, and a DataBean with the exam's
 * title, score strings, two string lists and its question list. DataBean.apply turns each
 * ResultBean question into a new ExamDeDeBean, the serializable per-question type also used by
 * ExamDeBean and PackageExamDeDeBean, and appends it to a list the caller supplies. result must be
 * set before apply is called. Fields that apply does not copy keep ExamDeDeBean's defaults in each
 * new bean.
 */
package com.dramevia.wk.model.bean.practice;

import android.support.annotation.NonNull;

import com.dramevia.wk.base.BaseBean;

import java.util.List;

public class ExamBean extends BaseBean {

    /**
     * Stays null until setData stores a value, and apply can only be reached through it, so
     * callers check it before use.
     */
    private DataBean data;

    /**
     * Plain int, so it reads 0 until setMinitest stores another value.
     */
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
         * Times and scores here are Strings, so arithmetic on total_score or mul_single_score must
         * parse them first and handle null or non-numeric text there.
         */
        private String valid_time;
        private String title;
        private String total_score;
        private String mul_single_score;
        /**
         * score and type are separate string lists; nothing in this class ties their sizes or
         * order to each other or to result.
         */
        private List<String> score;
        private List<String> type;
        /**
         * Source list for apply; its order is the order in which the copies are appended.
         */
        private List<ResultBean> result;

        public String getValid_time() {
            return valid_time;
        }

        public void setValid_time(String valid_time) {
            this.valid_time = valid_time;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getTotal_score() {
            return total_score;
        }

        public void setTotal_score(String total_score) {
            this.total_score = total_score;
        }

        public String getMul_single_score() {
            return mul_single_score;
        }

        public void setMul_single_score(String mul_single_score) {
            this.mul_single_score = mul_single_score;
        }

        public List<String> getScore() {
            return score;
        }

        public void setScore(List<String> score) {
            this.score = score;
        }

        public List<String> getType() {
            return type;
        }

        public void setType(List<String> type) {
            this.type = type;
        }

        public List<ResultBean> getResult() {
            return result;
        }

        public void setResult(List<ResultBean> result) {
            this.result = result;
        }

        /**
         * One question as received. apply copies eleven of its twelve fields into an ExamDeDeBean;
         * examType is the one left out.
         */
        public static class ResultBean {

            private String id;
            private String exam_id;
            private String question;
            private String answer;
            private String type_id;
            private String std_answer;
            private String analysis;
            private String parent_id;
            private String question_img;
            private String analysis_img;
            private String score;
            /**
             * Boxed Boolean, so it can be null, and unboxing a null value into a boolean throws
             * NullPointerException.
             */
            private Boolean examType;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getExam_id() {
                return exam_id;
            }

            public void setExam_id(String exam_id) {
                this.exam_id = exam_id;
            }

            public String getQuestion() {
                return question;
            }

            public void setQuestion(String question) {
                this.question = question;
            }

            public String getAnswer() {
                return answer;
            }

            public void setAnswer(String answer) {
                this.answer = answer;
            }

            public String getType_id() {
                return type_id;
            }

            public void setType_id(String type_id) {
                this.type_id = type_id;
            }

            public String getStd_answer() {
                return std_answer;
            }

            public void setStd_answer(String std_answer) {
                this.std_answer = std_answer;
            }

            public String getAnalysis() {
                return analysis;
            }

            public void setAnalysis(String analysis) {
                this.analysis = analysis;
            }

            public String getQuestion_img() {
                return question_img;
            }

            public void setQuestion_img(String question_img) {
                this.question_img = question_img;
            }

            public String getAnalysis_img() {
                return analysis_img;
            }

            public void setAnalysis_img(String analysis_img) {
                this.analysis_img = analysis_img;
            }

            public String getScore() {
                return score;
            }

            public void setScore(String score) {
                this.score = score;
            }

            public String getParent_id() {
                return parent_id;
            }

            public void setParent_id(String parent_id) {
                this.parent_id = parent_id;
            }

            public Boolean getExamType() {
                return examType;
            }

            /**
             * Returns this, so setting examType can be chained with further calls on the same
             * ResultBean.
             */
            public ResultBean setExamType(Boolean examType) {
                this.examType = examType;
                return this;
            }
        }

        // Copies every result entry into a new ExamDeDeBean appended to the given list.
        public void apply(@NonNull List<ExamDeDeBean> list) {
            // getResult() is read on every pass and indexed with get(i), so the list must be
            // non-null; an empty list appends nothing and leaves the target list as it was.
            for (int i = 0; i < getResult().size(); i++) {
                ExamDeDeBean bean;
                ResultBean resultBean = getResult().get(i);
                // A fresh bean per entry, so later setter calls on a copy, such as setUser_answer
                // or setState, change neither the ResultBean nor the other copies.
                bean = new ExamDeDeBean();
                // Some fields are read directly and some through getters; both give the same value
                // here because each getter only returns its field.
                bean.setId(resultBean.id);
                bean.setExam_id(resultBean.exam_id);
                bean.setQuestion(resultBean.question);
                bean.setAnswer(resultBean.answer);
                bean.setStd_answer(resultBean.std_answer);
                // Overwrites ExamDeDeBean's initializer default "0" for type_id, so a null type_id
                // in the source becomes null in the copy.
                bean.setType_id(resultBean.type_id);
                bean.setParent_id(resultBean.getParent_id());
                bean.setAnalysis(resultBean.getAnalysis());
                bean.setQuestion_img(resultBean.getQuestion_img());
                bean.setAnalysis_img(resultBean.getAnalysis_img());
                bean.setScore(resultBean.getScore());
                // Appends in source order after whatever the list already holds. Example: a list
                // of 2 beans and a result of 3 entries ends with 5 beans, the new ones at indexes
                // 2 to 4.
                list.add(bean);
            }
        }
    }
}
