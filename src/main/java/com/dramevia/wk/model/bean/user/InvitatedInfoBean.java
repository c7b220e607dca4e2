/*
 * Carries invitation statistics as nested plain data. The outer bean wraps one DataBean, which
 * groups counts kept as strings, an AllRewardBean with coin and money values, a NeedMoreBean and a
 * list of LevelBean tiers. Getters hand back the stored references and setters replace them
 * without checks, so the nested objects and the list are null until something assigns them.
 */
package com.dramevia.wk.model.bean.user;

import com.dramevia.wk.base.BaseBean;

import java.util.List;

/**
 * Inherits from BaseBean; only the data field is added here.
 */
public class InvitatedInfoBean extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * The counts invited_num, inviting_num and reward_num are strings, so comparing or summing
     * them requires parsing first; compared as text, "10" sorts before "9" because '1' is less
     * than '9'.
     */
    public static class DataBean {

        private AllRewardBean all_reward;
        private String invited_num;
        private String inviting_num;
        private NeedMoreBean need_more;
        private String reward_num;
        private List<LevelBean> level;

        public AllRewardBean getAll_reward() {
            return all_reward;
        }

        public String getInvited_num() {
            return invited_num;
        }

        public String getInviting_num() {
            return inviting_num;
        }

        public NeedMoreBean getNeed_more() {
            return need_more;
        }

        public String getReward_num() {
            return reward_num;
        }

        /**
         * Returns the same list object the bean holds, not a copy.
         */
        public List<LevelBean> getLevel() {
            return level;
        }

        public void setAll_reward(AllRewardBean all_reward) {
            this.all_reward = all_reward;
        }

        public void setInvited_num(String invited_num) {
            this.invited_num = invited_num;
        }

        public void setInviting_num(String inviting_num) {
            this.inviting_num = inviting_num;
        }

        public void setNeed_more(NeedMoreBean need_more) {
            this.need_more = need_more;
        }

        public void setReward_num(String reward_num) {
            this.reward_num = reward_num;
        }

        public void setLevel(List<LevelBean> level) {
            this.level = level;
        }

        /**
         * Both values are strings, so no rounding, currency or numeric handling happens in this
         * class.
         */
        public static class AllRewardBean {

            private String coin;
            private String money;

            public String getCoin() {
                return coin;
            }

            public String getMoney() {
                return money;
            }

            public void setCoin(String coin) {
                this.coin = coin;
            }

            public void setMoney(String money) {
                this.money = money;
            }
        }

        /**
         * Both fields are stored exactly as given, as strings, with no conversion.
         */
        public static class NeedMoreBean {

            private String num;
            private String will_reward;

            public String getNum() {
                return num;
            }

            public String getWill_reward() {
                return will_reward;
            }

            public void setNum(String num) {
                this.num = num;
            }

            public void setWill_reward(String will_reward) {
                this.will_reward = will_reward;
            }
        }

        /**
         * One tier entry; it shares the field name num with NeedMoreBean, but the two are separate
         * classes with no link in code.
         */
        public static class LevelBean {

            private String num;
            private String reward;

            public String getNum() {
                return num;
            }

            public String getReward() {
                return reward;
            }

            public void setNum(String num) {
                this.num = num;
            }

            public void setReward(String reward) {
                this.reward = reward;
            }
        }
    }
}
