/*
 * Courses that can be opened, grouped by direction name. data is a list of groups, each holding
 * its name and a list of goods entries. Each goods entry carries an id, title, prices and has_open
 * as Strings, plus a boxed check flag that starts false.
 */
package com.dramevia.wk.model.bean.course;

import com.dramevia.wk.base.BaseBean;

import java.util.List;

/** 可开通的课程（按科目分组） */
public class OpenCourseBean extends BaseBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        private String direction_name;
        private List<GoodsListsBean> goods_lists;

        public String getDirection_name() {
            return direction_name;
        }

        public void setDirection_name(String direction_name) {
            this.direction_name = direction_name;
        }

        public List<GoodsListsBean> getGoods_lists() {
            return goods_lists;
        }

        public void setGoods_lists(List<GoodsListsBean> goods_lists) {
            this.goods_lists = goods_lists;
        }

        public static class GoodsListsBean {
            private String goods_id;
            private String title;
            private String current_price;
            private String original_price;
            /**
             * has_open is text, so callers compare it as a string; it is null until set.
             */
            private String has_open;
            /**
             * A boxed Boolean initialised to false, so new entries read false. setCheck(null) is
             * accepted, and after it, unboxing getCheck() throws a NullPointerException.
             */
            private Boolean check = false;

            public String getGoods_id() {
                return goods_id;
            }

            public void setGoods_id(String goods_id) {
                this.goods_id = goods_id;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getCurrent_price() {
                return current_price;
            }

            public void setCurrent_price(String current_price) {
                this.current_price = current_price;
            }

            public String getOriginal_price() {
                return original_price;
            }

            public void setOriginal_price(String original_price) {
                this.original_price = original_price;
            }

            public String getHas_open() {
                return has_open;
            }

            public void setHas_open(String has_open) {
                this.has_open = has_open;
            }

            public Boolean getCheck() {
                return check;
            }

            public void setCheck(Boolean check) {
                this.check = check;
            }
        }
    }
}
