/*
 * Order creation response whose data holds an order id, a coin value and a money value. All three
 * are Strings, so any sum or comparison needs parsing first.
 */
package com.dramevia.wk.model.bean.course;

import com.dramevia.wk.base.BaseBean;

/** 创建订单（code 201 时 data 为差额） */
public class OrderCreateBean extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private String order_id;
        private String coin;
        /**
         * Both coin and money are Strings that stay null until set.
         */
        private String money;

        public String getOrder_id() {
            return order_id;
        }

        public void setOrder_id(String order_id) {
            this.order_id = order_id;
        }

        public String getCoin() {
            return coin;
        }

        public void setCoin(String coin) {
            this.coin = coin;
        }

        public String getMoney() {
            return money;
        }

        public void setMoney(String money) {
            this.money = money;
        }
    }
}
