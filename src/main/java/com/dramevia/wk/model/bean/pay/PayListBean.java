/*
 * Recharge package response. Packages sit at data, then result, as a list of ResultBean entries,
 * each with a coin amount, a price and a select flag for the list.
 */
package com.dramevia.wk.model.bean.pay;

import com.dramevia.wk.base.BaseBean;

import java.util.List;

/** 建筑币充值套餐 */
public class PayListBean extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private List<ResultBean> result;

        public List<ResultBean> getResult() {
            return result;
        }

        public void setResult(List<ResultBean> result) {
            this.result = result;
        }

        /**
         * One package. coin and price are Strings, so the caller has to parse them for any
         * calculation.
         */
        public static class ResultBean {
            private String coin;
            private String price;
            /**
             * A primitive boolean, so it can never be null and starts as false. Marking one
             * package as selected means clearing the flag on the others.
             */
            private boolean select;

            public String getCoin() {
                return coin;
            }

            public void setCoin(String coin) {
                this.coin = coin;
            }

            public String getPrice() {
                return price;
            }

            public void setPrice(String price) {
                this.price = price;
            }

            public boolean isSelect() {
                return select;
            }

            public void setSelect(boolean select) {
                this.select = select;
            }
        }
    }
}
