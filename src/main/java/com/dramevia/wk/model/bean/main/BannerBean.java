/*
 * Banner response whose data is a list of DataBean entries. Each entry carries a title, an image
 * address, a page type with its target address, and optional cover and goods name strings. The
 * classes only store values and do not check, convert or cross-link any field.
 */
package com.dramevia.wk.model.bean.main;

import com.dramevia.wk.base.BaseBean;

import java.util.List;

/** 轮播图 */
public class BannerBean extends BaseBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One banner entry. Every field is a nullable String, so a missing value simply reads back as
     * null.
     */
    public static class DataBean {
        private String title;
        private String image_url;
        /**
         * page_type and page_url are stored separately. Nothing here checks that the address fits
         * the type, so code that branches on page_type must handle unknown or null values itself.
         */
        private String page_type;
        private String page_url;
        /**
         * cover and goods_name sit beside the image and page fields. They can be set on any entry
         * whatever its page_type.
         */
        private String cover;
        private String goods_name;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getImage_url() {
            return image_url;
        }

        public void setImage_url(String image_url) {
            this.image_url = image_url;
        }

        public String getPage_type() {
            return page_type;
        }

        public void setPage_type(String page_type) {
            this.page_type = page_type;
        }

        public String getPage_url() {
            return page_url;
        }

        public void setPage_url(String page_url) {
            this.page_url = page_url;
        }

        public String getCover() {
            return cover;
        }

        public void setCover(String cover) {
            this.cover = cover;
        }

        public String getGoods_name() {
            return goods_name;
        }

        public void setGoods_name(String goods_name) {
            this.goods_name = goods_name;
        }
    }
}
