/*
 * Region list response whose data is a list of DataBean entries, each with an id, a name and a
 * code, all stored as Strings.
 */
package com.dramevia.wk.model.bean.main;

import com.dramevia.wk.base.BaseBean;

import java.util.List;

/** 地区列表 */
public class SelectProvinceBean extends BaseBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One region. region_id and region_code are separate strings, and nothing here links or
     * converts one to the other.
     */
    public static class DataBean {
        private String region_id;
        private String region_name;
        private String region_code;

        public String getRegion_id() {
            return region_id;
        }

        public void setRegion_id(String region_id) {
            this.region_id = region_id;
        }

        public String getRegion_name() {
            return region_name;
        }

        public void setRegion_name(String region_name) {
            this.region_name = region_name;
        }

        public String getRegion_code() {
            return region_code;
        }

        public void setRegion_code(String region_code) {
            this.region_code = region_code;
        }
    }
}
