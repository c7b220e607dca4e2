/*
 * Common response envelope that AboutBean, VodUrlBean and the other response types extend. code is
 * a String, so it is compared as text, e.g. "200".
 */
package com.dramevia.wk.base;

import win.zwping.plib.basis.BasisBean;

/** 接口返回的基类：code 为 "200" 即成功，info 为提示信息 */
public class BaseBean extends BasisBean {
    private String code;
    private String info;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }
}
