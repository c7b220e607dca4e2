/*
 * Course detail response: a single data object with the goods id, title, cover and url, buy and
 * video counts, validity text, current and original price, coin, and an is_bought int. Every value
 * except is_bought is a String, so screens show the counts and prices as given and must parse them
 * for any arithmetic. The data reference and every String start null.
 */
package com.dramevia.wk.model.bean.course;

import com.dramevia.wk.base.BaseBean;

/** 课程详情 */
public class CourseDeBean extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private String goods_id;
        private String title;
        private String cover;
        private String url;
        /**
         * The counts are Strings, e.g. "12", and need parsing before they can be summed or
         * compared.
         */
        private String buy_num;
        private String video_num;
        private String validity_cn;
        /**
         * Both prices are text; comparing current_price with original_price numerically needs
         * parsing first.
         */
        private String current_price;
        private String original_price;
        private String coin;
        /**
         * A primitive int that defaults to 0 when unset, unlike the String fields beside it, which
         * default to null.
         */
        private int is_bought;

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

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getBuy_num() {
            return buy_num;
        }

        public void setBuy_num(String buy_num) {
            this.buy_num = buy_num;
        }

        public String getVideo_num() {
            return video_num;
        }

        public void setVideo_num(String video_num) {
            this.video_num = video_num;
        }

        public String getValidity_cn() {
            return validity_cn;
        }

        public void setValidity_cn(String validity_cn) {
            this.validity_cn = validity_cn;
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

        public String getCoin() {
            return coin;
        }

        public void setCoin(String coin) {
            this.coin = coin;
        }

        public int getIs_bought() {
            return is_bought;
        }

        public void setIs_bought(int is_bought) {
            this.is_bought = is_bought;
        }
    }
}
