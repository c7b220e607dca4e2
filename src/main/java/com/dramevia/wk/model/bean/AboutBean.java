/*
 * Holds the about-page response: the inherited code and info, plus one data object. That object
 * groups customer-service contact details with the latest-version record. Both nested holders are
 * plain getter/setter pairs with no logic. Every field stays null until a setter fills it, so
 * screens must null-check service and version before reading from them. All values, including the
 * version and the update flag, are kept as Strings.
 */
package com.dramevia.wk.model.bean;

import com.dramevia.wk.base.BaseBean;

/** 关于我们：客服信息与最新版本 */
public class AboutBean extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Static nested, so it can be built without an AboutBean instance. getData returns this same
     * stored object.
     */
    public static class DataBean {
        private ServiceBean service;
        private VersionBean version;

        public ServiceBean getService() {
            return service;
        }

        public void setService(ServiceBean service) {
            this.service = service;
        }

        public VersionBean getVersion() {
            return version;
        }

        public void setVersion(VersionBean version) {
            this.version = version;
        }

        /**
         * Contact and company details; the phone, email and links are plain strings with no format
         * check here.
         */
        public static class ServiceBean {
            /**
             * The snake_case field names carry through to the accessor names, e.g. getWeixin_id
             * and getUrl_agent.
             */
            private String weixin_id;
            private String explain;
            private String phone;
            private String weburl;
            private String email;
            private String url;
            private String url_agent;
            private String company_name;
            private String copyright;

            public String getWeixin_id() {
                return weixin_id;
            }

            public void setWeixin_id(String weixin_id) {
                this.weixin_id = weixin_id;
            }

            public String getExplain() {
                return explain;
            }

            public void setExplain(String explain) {
                this.explain = explain;
            }

            public String getPhone() {
                return phone;
            }

            public void setPhone(String phone) {
                this.phone = phone;
            }

            public String getWeburl() {
                return weburl;
            }

            public void setWeburl(String weburl) {
                this.weburl = weburl;
            }

            public String getEmail() {
                return email;
            }

            public void setEmail(String email) {
                this.email = email;
            }

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            public String getUrl_agent() {
                return url_agent;
            }

            public void setUrl_agent(String url_agent) {
                this.url_agent = url_agent;
            }

            public String getCompany_name() {
                return company_name;
            }

            public void setCompany_name(String company_name) {
                this.company_name = company_name;
            }

            public String getCopyright() {
                return copyright;
            }

            public void setCopyright(String copyright) {
                this.copyright = copyright;
            }
        }

        /**
         * Latest-release data held only as text, so comparing new_version with the installed
         * version is left to callers.
         */
        public static class VersionBean {
            private String new_version;
            private String download_link;
            private String update_description;
            /**
             * Held as a String, not a boolean, so callers decide which text means a forced update;
             * it is null until set.
             */
            private String force_update;

            public String getNew_version() {
                return new_version;
            }

            public void setNew_version(String new_version) {
                this.new_version = new_version;
            }

            public String getDownload_link() {
                return download_link;
            }

            public void setDownload_link(String download_link) {
                this.download_link = download_link;
            }

            public String getUpdate_description() {
                return update_description;
            }

            public void setUpdate_description(String update_description) {
                this.update_description = update_description;
            }

            public String getForce_update() {
                return force_update;
            }

            public void setForce_update(String force_update) {
                this.force_update = force_update;
            }
        }
    }
}
