/*
 * Holds a response with one int my_reward inside data, plus BaseBean's fields and an int minitest.
 * Both ints read 0 until set, and data stays null until setData is called.
 */
package com.dramevia.wk.model.bean.practice;

import com.dramevia.wk.base.BaseBean;

public class ReceiveRedPacketBean extends BaseBean {

    private DataBean data;
    private int minitest;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public int getMinitest() {
        return minitest;
    }

    public void setMinitest(int minitest) {
        this.minitest = minitest;
    }

    public static class DataBean {

        private int my_reward;

        public int getMy_reward() {
            return my_reward;
        }

        public void setMy_reward(int my_reward) {
            this.my_reward = my_reward;
        }
    }
}
