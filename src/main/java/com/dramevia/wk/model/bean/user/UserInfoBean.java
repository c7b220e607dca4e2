/*
 * Holds the user profile response: data wraps one ResultBean with username, avatars and coin, all
 * as Strings. Callers walk getData().getResult() and must check both levels for null, since
 * nothing here fills in defaults.
 */
package com.dramevia.wk.model.bean.user;

import com.dramevia.wk.base.BaseBean;

/** 用户信息 */
public class UserInfoBean extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private ResultBean result;

        public ResultBean getResult() {
            return result;
        }

        public void setResult(ResultBean result) {
            this.result = result;
        }

        public static class ResultBean {
            private String username;
            private String avatars;
            /**
             * Held as text, so showing it needs no conversion, but any arithmetic on the coin
             * count needs parsing first.
             */
            private String coin;

            public String getUsername() {
                return username;
            }

            public void setUsername(String username) {
                this.username = username;
            }

            public String getAvatars() {
                return avatars;
            }

            public void setAvatars(String avatars) {
                this.avatars = avatars;
            }

            public String getCoin() {
                return coin;
            }

            public void setCoin(String coin) {
                this.coin = coin;
            }
        }
    }
}
