/*
 * Order list response. The orders sit at data, then result, as a list of ResultBean entries. Each
 * entry records ids, a title, a cover, a count, two amounts, an end time and a status, all as
 * Strings. The class only holds values. Callers must null-check data and result before iterating,
 * and must parse numeric and time fields themselves.
 */
package com.dramevia.wk.model.bean.pay;

import com.dramevia.wk.base.BaseBean;

import java.util.List;

/** 我的订单 */
public class MyOrderBean extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * A wrapper whose only content is the result list, so an empty order list and a missing one
     * look different: one is an empty list, the other is null.
     */
    public static class DataBean {
        private List<ResultBean> result;

        public List<ResultBean> getResult() {
            return result;
        }

        public void setResult(List<ResultBean> result) {
            this.result = result;
        }

        /**
         * One order. goods_id is the same kind of key as in the course beans, so it can be used to
         * find the course an order belongs to.
         */
        public static class ResultBean {
            private String order_id;
            private String goods_id;
            private String title;
            private String cover;
            private String buy_num;
            /**
             * order_amount and original_price are separate strings. Any discount or difference
             * between them has to be worked out by the caller after parsing both.
             */
            private String order_amount;
            private String original_price;
            /**
             * end_time is a String with no format enforced here, so code that parses it must
             * handle unexpected text.
             */
            private String end_time;
            /**
             * order_status is free text with no known values checked in this class. Code that
             * branches on it should include a default case.
             */
            private String order_status;

            public String getOrder_id() {
                return order_id;
            }

            public void setOrder_id(String order_id) {
                this.order_id = order_id;
            }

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

            public String getBuy_num() {
                return buy_num;
            }

            public void setBuy_num(String buy_num) {
                this.buy_num = buy_num;
            }

            public String getOrder_amount() {
                return order_amount;
            }

            public void setOrder_amount(String order_amount) {
                this.order_amount = order_amount;
            }

            public String getOriginal_price() {
                return original_price;
            }

            public void setOriginal_price(String original_price) {
                this.original_price = original_price;
            }

            public String getEnd_time() {
                return end_time;
            }

            public void setEnd_time(String end_time) {
                this.end_time = end_time;
            }

            public String getOrder_status() {
                return order_status;
            }

            public void setOrder_status(String order_status) {
                this.order_status = order_status;
            }
        }
    }
}
