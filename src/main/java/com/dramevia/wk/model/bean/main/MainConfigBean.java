/*
 * Home configuration response: data is one DataBean holding a logo address and three lists, push,
 * navbar and foot. The DataBean and each nested type implement Serializable, so the whole
 * configuration can be serialized as one graph. The classes only hold values, and any list may be
 * null as well as empty.
 */
package com.dramevia.wk.model.bean.main;

import com.dramevia.wk.base.BaseBean;

import java.io.Serializable;
import java.util.List;

/** 首页配置：推荐课程、导航、logo、底部入口 */
public class MainConfigBean extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Serializable is declared here and on each nested type, not on the outer class. Serializing
     * this object includes its lists, and serialization only works if every element type in them
     * is serializable too.
     */
    public static class DataBean implements Serializable {
        private String logo;
        /**
         * push, navbar and foot are independent lists. Their sizes are unrelated, and each may be
         * null when it was never set.
         */
        private List<PushBean> push;
        private List<NavbarBean> navbar;
        private List<FootBean> foot;

        public String getLogo() {
            return logo;
        }

        public void setLogo(String logo) {
            this.logo = logo;
        }

        public List<PushBean> getPush() {
            return push;
        }

        public void setPush(List<PushBean> push) {
            this.push = push;
        }

        public List<NavbarBean> getNavbar() {
            return navbar;
        }

        public void setNavbar(List<NavbarBean> navbar) {
            this.navbar = navbar;
        }

        public List<FootBean> getFoot() {
            return foot;
        }

        public void setFoot(List<FootBean> foot) {
            this.foot = foot;
        }

        /**
         * A pushed course entry. goods_id appears in the same form as in the course list beans, as
         * a String.
         */
        public static class PushBean implements Serializable {
            private String goods_id;
            private String title;
            private String cover;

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
        }

        public static class NavbarBean implements Serializable {
            /**
             * key is a plain String with no set of known values checked here. Code that switches
             * on it needs a default branch for unknown or null keys.
             */
            private String key;
            private String title;
            private String icon;
            private String url;

            public String getKey() {
                return key;
            }

            public void setKey(String key) {
                this.key = key;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getIcon() {
                return icon;
            }

            public void setIcon(String icon) {
                this.icon = icon;
            }

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }
        }

        /**
         * A footer entry that holds only an address string.
         */
        public static class FootBean implements Serializable {
            private String url;

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }
        }
    }
}
