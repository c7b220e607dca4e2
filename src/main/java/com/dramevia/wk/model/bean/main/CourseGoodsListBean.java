/*
 * Course list response whose data is a list of DataBean entries, each with a goods id, title,
 * cover, buy count, current price and video count. The class only holds values. An empty list and
 * a null list are different states that callers must tell apart.
 */
package com.dramevia.wk.model.bean.main;

import com.dramevia.wk.base.BaseBean;

import java.util.List;

/** 某分类下的课程列表 */
public class CourseGoodsListBean extends BaseBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One course in the list. goods_id is the value to keep for later lookups of this course.
     */
    public static class DataBean {
        private String goods_id;
        private String title;
        private String cover;
        /**
         * buy_num, current_price and video_num are numbers held as Strings. Code that needs
         * arithmetic must parse them and cope with null or non-numeric text, for example by
         * catching NumberFormatException.
         */
        private String buy_num;
        private String current_price;
        private String video_num;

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

        public String getCover() {
            return cover;
        }

        public void setCover(String cover) {
            this.cover = cover;
        }

        public String getBuy_num() {
            return buy_num;
        }

        public void setBuy_num(String buy_num) {
            this.buy_num = buy_num;
        }

        public String getCurrent_price() {
            return current_price;
        }

        public void setCurrent_price(String current_price) {
            this.current_price = current_price;
        }

        public String getVideo_num() {
            return video_num;
        }

        public void setVideo_num(String video_num) {
            this.video_num = video_num;
        }
    }
}
