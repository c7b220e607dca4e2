/*
 * Holds a custom message's type and live_id as two Strings with plain get/set pairs and no other
 * logic.
 */
package com.dramevia.wk.model.bean.jpush;

/**
 * 极光自定义消息--》实体类
 */

public class CusMsgBean {

    private String type;
    private String live_id;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getLive_id() {
        return live_id;
    }

    public void setLive_id(String live_id) {
        this.live_id = live_id;
    }
}
