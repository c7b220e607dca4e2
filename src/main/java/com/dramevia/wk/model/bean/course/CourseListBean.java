/*
 * Carries a course listing as a three-level tree: the outer bean holds minitest and a list of
 * DataBean, each DataBean holds a type label, type and direction ids and a list of GoodsListsBean
 * entries, and each entry holds one item's id, title, cover, prices and counts. Every class only
 * stores and returns values with get/set pairs, so nothing here checks or fills in data. A reader
 * walks getData(), then each getGoods_lists(), and must null-check both levels.
 */
package com.dramevia.wk.model.bean.course;

import com.dramevia.wk.base.BaseBean;

import java.util.List;

/**
 * 课程列表--》实体类
 */

public class CourseListBean extends BaseBean {

    /**
     * Primitive int, so it reads 0 when never set rather than null.
     */
    private int minitest;
    /**
     * Stored and returned as the same reference with no copy, so later edits to the list a caller
     * passed in show through getData; it stays null until setData runs.
     */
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

        private String course_type_cn;
        private String ctype_id;
        private String direction_id;
        /**
         * May be null or empty on its own even when the enclosing entry is filled, so iterating it
         * needs its own check.
         */
        private List<GoodsListsBean> goods_lists;

        public String getCourse_type_cn() {
            return course_type_cn;
        }

        public void setCourse_type_cn(String course_type_cn) {
            this.course_type_cn = course_type_cn;
        }

        public String getCtype_id() {
            return ctype_id;
        }

        public void setCtype_id(String ctype_id) {
            this.ctype_id = ctype_id;
        }

        public String getDirection_id() {
            return direction_id;
        }

        public void setDirection_id(String direction_id) {
            this.direction_id = direction_id;
        }

        public List<GoodsListsBean> getGoods_lists() {
            return goods_lists;
        }

        public void setGoods_lists(List<GoodsListsBean> goods_lists) {
            this.goods_lists = goods_lists;
        }

        public static class GoodsListsBean {

            /**
             * buy_num, video_num and both prices are all kept as String, so arithmetic needs
             * parsing first; Integer.parseInt throws NumberFormatException on null or on text such
             * as "12.50", so a decimal price needs new BigDecimal(...) or Double.parseDouble
             * instead.
             */
            private String buy_num;
            private String cover;
            private String current_price;
            private String goods_id;
            private String original_price;
            private String title;
            private String video_num;

            public String getBuy_num() {
                return buy_num;
            }

            public void setBuy_num(String buy_num) {
                this.buy_num = buy_num;
            }

            public String getCover() {
                return cover;
            }

            public void setCover(String cover) {
                this.cover = cover;
            }

            public String getCurrent_price() {
                return current_price;
            }

            public void setCurrent_price(String current_price) {
                this.current_price = current_price;
            }

            public String getGoods_id() {
                return goods_id;
            }

            public void setGoods_id(String goods_id) {
                this.goods_id = goods_id;
            }

            public String getOriginal_price() {
                return original_price;
            }

            public void setOriginal_price(String original_price) {
                this.original_price = original_price;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getVideo_num() {
                return video_num;
            }

            public void setVideo_num(String video_num) {
                this.video_num = video_num;
            }
        }
    }
}
