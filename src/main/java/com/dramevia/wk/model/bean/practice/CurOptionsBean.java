/*
 * Quiz option that the app builds itself, not a server response type, since it does not extend
 * BaseBean. The constructor sets all five fields at once, and two Boolean flags track whether the
 * option is selected and whether it is marked wrong.
 */
package com.dramevia.wk.model.bean.practice;

/** 当前题目的一个选项 */
public class CurOptionsBean {
    private String letter;
    private String text;
    private String type_id;
    /**
     * select and error are boxed Booleans and hold whatever the constructor received, including
     * null. Reading them with unboxing throws in that case.
     */
    private Boolean select;
    private Boolean error;

    /**
     * Takes every field. Passing Boolean.FALSE for both flags gives an option that is not selected
     * and not marked wrong.
     */
    public CurOptionsBean(String letter, String text, String type_id, Boolean select, Boolean error) {
        this.letter = letter;
        this.text = text;
        this.type_id = type_id;
        this.select = select;
        this.error = error;
    }

    public String getLetter() {
        return letter;
    }

    public void setLetter(String letter) {
        this.letter = letter;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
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
