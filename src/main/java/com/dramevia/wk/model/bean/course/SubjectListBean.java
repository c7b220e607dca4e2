/*
 * Holds a list of direction entries, each a flat record of id, short name, full name and sort
 * value, under an outer bean that also carries the int minitest, which reads 0 when unset. There
 * are only get/set pairs, and data stays null until setData is called.
 */
package com.dramevia.wk.model.bean.course;

import com.dramevia.wk.base.BaseBean;

import java.util.List;

/**
 * 专业列表--》实体类
 */

public class SubjectListBean extends BaseBean {

    private int minitest;
    private List<DataBean> data;

    public int getMinitest() {
        return minitest;
    }

    public void setMinitest(int minitest) {
        this.minitest = minitest;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        private String direction_id;
        private String direction_name;
        private String full_name;
        /**
         * Kept as String, so sorting on it directly is textual: "10" orders before "9" unless each
         * value is parsed to a number first.
         */
        private String sort;

        public String getDirection_id() {
            return direction_id;
        }

        public void setDirection_id(String direction_id) {
            this.direction_id = direction_id;
        }

        public String getDirection_name() {
            return direction_name;
        }

        public void setDirection_name(String direction_name) {
            this.direction_name = direction_name;
        }

        public String getFull_name() {
            return full_name;
        }

        public void setFull_name(String full_name) {
            this.full_name = full_name;
        }

        public String getSort() {
            return sort;
        }

        public void setSort(String sort) {
            this.sort = sort;
        }
    }


}
