/*
 * Login response that holds a nested DataBean with the token, phone and username. The class only
 * stores values and contains no logic. data, and each of its fields, stays null until set.
 */
package com.dramevia.wk.model.bean.login;

import com.dramevia.wk.base.BaseBean;

/** 登录结果 */
public class LoginBean extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * token is kept as an opaque string. Nothing here checks its format or expiry, so callers that
     * store or send it must handle null.
     */
    public static class DataBean {
        private String token;
        private String phone;
        private String username;

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }
    }
}
