/*
 * Holds share content: data carries a title, a description, a link and an icon given either as a
 * String (icon) or as an int resource id (iconResource). DataBean implements Serializable, so it
 * can travel as a serialized extra in an Intent or Bundle. Its two four-argument constructors
 * differ only in the icon type, and each leaves the other icon field at null or 0.
 */
package com.dramevia.wk.model.bean.user;

import com.dramevia.wk.base.BaseBean;

import java.io.Serializable;

/** 分享内容 */
public class ShareBean extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {
        private String title;
        private String describe;
        private String url;
        private String icon;
        /**
         * 0 means unset here, since neither the String-icon constructor nor the no-argument one
         * assigns it.
         */
        private int iconResource;

        public DataBean() {
        }

        /**
         * Used when the icon is a local resource id; icon stays null, so a reader must check which
         * of the two icon fields was set.
         */
        public DataBean(String title, String describe, String url, int iconResource) {
            this.title = title;
            this.describe = describe;
            this.url = url;
            this.iconResource = iconResource;
        }

        /**
         * The String-icon variant; iconResource stays 0.
         */
        public DataBean(String title, String describe, String url, String icon) {
            this.title = title;
            this.describe = describe;
            this.url = url;
            this.icon = icon;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getDescribe() {
            return describe;
        }

        public void setDescribe(String describe) {
            this.describe = describe;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public int getIconResource() {
            return iconResource;
        }

        public void setIconResource(int iconResource) {
            this.iconResource = iconResource;
        }
    }
}
