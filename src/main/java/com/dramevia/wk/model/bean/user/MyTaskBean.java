/*
 * Holds the coin task list: data wraps a list of ResultBean tasks, and each task is grouped by its
 * work_type value. Every field is a String except finish, which is an int.
 */
package com.dramevia.wk.model.bean.user;

import com.dramevia.wk.base.BaseBean;

import java.util.List;

/** 建筑币任务（work_type 0 新手，3 每日） */
public class MyTaskBean extends BaseBean {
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
            /**
             * Held as text, so a caller testing for a group compares strings, for example
             * "0".equals(getWork_type()), not ints.
             */
            private String work_type;
            private String title;
            private String type;
            private String num;
            /**
             * Unlike the String fields, this is a primitive int, so an absent value reads as 0 and
             * cannot be told apart from an explicit 0.
             */
            private int finish;

            public String getWork_type() {
                return work_type;
            }

            public void setWork_type(String work_type) {
                this.work_type = work_type;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            public String getNum() {
                return num;
            }

            public void setNum(String num) {
                this.num = num;
            }

            public int getFinish() {
                return finish;
            }

            public void setFinish(int finish) {
                this.finish = finish;
            }
        }
    }
}
