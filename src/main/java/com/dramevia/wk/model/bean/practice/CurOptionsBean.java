package com.dramevia.wk.model.bean.practice;

/** 当前题目的一个选项 */
public class CurOptionsBean {
    private String a;
    private String b;
    private String type_id;
    private Boolean select;
    private Boolean error;

    public CurOptionsBean(String a, String b, String type_id, Boolean select, Boolean error) {
        this.a = a;
        this.b = b;
        this.type_id = type_id;
        this.select = select;
        this.error = error;
    }

    public String getA() {
        return a;
    }

    public void setA(String a) {
        this.a = a;
    }

    public String getB() {
        return b;
    }

    public void setB(String b) {
        this.b = b;
    }

    public String getType_id() {
        return type_id;
    }

    public void setType_id(String type_id) {
        this.type_id = type_id;
    }

    public Boolean getSelect() {
        return select;
    }

    public void setSelect(Boolean select) {
        this.select = select;
    }

    public Boolean getError() {
        return error;
    }

    public void setError(Boolean error) {
        this.error = error;
    }
}
