/*
 * Exam submission response whose data holds one id string, the identifier returned for the saved
 * submission.
 */
package com.dramevia.wk.model.bean.practice;

import com.dramevia.wk.base.BaseBean;

/** 交卷结果 */
public class ExamSaveBean extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private String id;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }
    }
}
