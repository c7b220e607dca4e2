/*
 * Holds a response whose data sorts questions into four ExamDeDeBean lists in ResultBean, with
 * four Strings of the same field names in TypeBean and a String total_score beside them. The two
 * nested classes use the same four names, fuck0 to fuck3, but nothing in them checks that a list
 * and the String of the same name are both present or consistent.
 */
package com.dramevia.wk.model.bean.practice;

import com.dramevia.wk.base.BaseBean;

import java.util.List;

public class ExamDeBean extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * result and type are separate objects and either can be null on its own, so each is
         * checked before its fields are read.
         */
        private ResultBean result;
        private TypeBean type;
        /**
         * A String, not a number, so any sum or comparison must parse it first.
         */
        private String total_score;

        public ResultBean getResult() {
            return result;
        }

        public void setResult(ResultBean result) {
            this.result = result;
        }

        public TypeBean getType() {
            return type;
        }

        public void setType(TypeBean type) {
            this.type = type;
        }

        public String getTotal_score() {
            return total_score;
        }

        public void setTotal_score(String total_score) {
            this.total_score = total_score;
        }

        /**
         * Each list holds ExamDeDeBean items, the same serializable per-question type that
         * ExamBean.DataBean.apply produces, and any of the four may be null.
         */
        public static class ResultBean {
            private List<ExamDeDeBean> fuck0;
            private List<ExamDeDeBean> fuck1;
            private List<ExamDeDeBean> fuck2;
            private List<ExamDeDeBean> fuck3;

            public List<ExamDeDeBean> getFuck0() {
                return fuck0;
            }

            public void setFuck0(List<ExamDeDeBean> fuck0) {
                this.fuck0 = fuck0;
            }

            public List<ExamDeDeBean> getFuck1() {
                return fuck1;
            }

            public void setFuck1(List<ExamDeDeBean> fuck1) {
                this.fuck1 = fuck1;
            }

            public List<ExamDeDeBean> getFuck2() {
                return fuck2;
            }

            public void setFuck2(List<ExamDeDeBean> fuck2) {
                this.fuck2 = fuck2;
            }

            public List<ExamDeDeBean> getFuck3() {
                return fuck3;
            }

            public void setFuck3(List<ExamDeDeBean> fuck3) {
                this.fuck3 = fuck3;
            }

        }

        /**
         * Four plain Strings named like the ResultBean lists; a slot that was never set reads
         * null.
         */
        public static class TypeBean {
            private String fuck0;
            private String fuck1;
            private String fuck2;
            private String fuck3;

            public String getFuck0() {
                return fuck0;
            }

            public void setFuck0(String fuck0) {
                this.fuck0 = fuck0;
            }

            public String getFuck1() {
                return fuck1;
            }

            public void setFuck1(String fuck1) {
                this.fuck1 = fuck1;
            }

            public String getFuck2() {
                return fuck2;
            }

            public void setFuck2(String fuck2) {
                this.fuck2 = fuck2;
            }

            public String getFuck3() {
                return fuck3;
            }

            public void setFuck3(String fuck3) {
                this.fuck3 = fuck3;
            }
        }
    }
}
