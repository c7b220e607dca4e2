/*
 * Recharge order response: data holds a payment id and the address of the payment page. Both are
 * nullable Strings.
 */
package com.dramevia.wk.model.bean.pay;

import com.dramevia.wk.base.BaseBean;

/** 建筑币充值订单：支付单号与支付页地址 */
public class RechargeOrderBean extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * pay_id identifies the payment that this order created.
         */
        private String pay_id;
        private String url;

        public String getPay_id() {
            return pay_id;
        }

        public void setPay_id(String pay_id) {
            this.pay_id = pay_id;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
