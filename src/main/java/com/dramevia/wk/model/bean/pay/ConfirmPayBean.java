/*
 * Payment check response. The status sits three levels down, at data, then result, then status,
 * and any level may be null. Reading it therefore needs a null check at each step.
 */
package com.dramevia.wk.model.bean.pay;

import com.dramevia.wk.base.BaseBean;

/** 支付结果（status 1 为已支付） */
public class ConfirmPayBean extends BaseBean {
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
            /**
             * A String, so it has to be compared as text, for example "1".equals(status), which
             * also tolerates null.
             */
            private String status;

            public String getStatus() {
                return status;
            }

            public void setStatus(String status) {
                this.status = status;
            }
        }
    }
}
