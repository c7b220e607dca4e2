/*
 * Describes one live session as a flat Serializable record: ids, title, teacher, times, prices,
 * stream and app names, purchase and status values as Strings, plus an int index and a Boolean
 * review flag. It is the only class in these packages whose setter returns the object, so setIndex
 * can be chained, as in new LiveBean().setIndex(2). No serialVersionUID is declared, so the JVM
 * derives one from the class shape, and adding or removing a field makes previously serialized
 * copies fail to read back.
 */
package com.dramevia.wk.model.bean.live;

import java.io.Serializable;

/**
 * 直播--》实体类
 */
public class LiveBean implements Serializable {

    private String live_id;
    private String details;
    private String time;
    /**
     * live_status and status are independent Strings; setting one never changes the other, so code
     * that keeps them in step must set both.
     */
    private String live_status;
    private String direction_id;
    private String profession_id;
    private String teacher_name;
    private String live_time;
    private String live_price;
    private String end_time;
    private String stream_name;   //直播流的名称
    private String isbuy;
    private String live_title;
    private String review_price;
    private String app_name; //直播APP的名称
    private String status;
    private String review_video_id;
    private String live_banner;
    /**
     * Primitive int, 0 until set; unlike the String fields it never reads null.
     */
    private int index;
    /**
     * 是否是回看
     */
    private Boolean review = false;

    public String getDetails() {
        return details;
    }

    public void setDetails(String details) {
        this.details = details;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getLive_status() {
        return live_status;
    }

    public void setLive_status(String live_status) {
        this.live_status = live_status;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getLive_id() {
        return live_id;
    }

    public void setLive_id(String live_id) {
        this.live_id = live_id;
    }

    public String getDirection_id() {
        return direction_id;
    }

    public void setDirection_id(String direction_id) {
        this.direction_id = direction_id;
    }

    public String getProfession_id() {
        return profession_id;
    }

    public void setProfession_id(String profession_id) {
        this.profession_id = profession_id;
    }

    public String getTeacher_name() {
        return teacher_name;
    }

    public void setTeacher_name(String teacher_name) {
        this.teacher_name = teacher_name;
    }

    public String getLive_time() {
        return live_time;
    }

    public void setLive_time(String live_time) {
        this.live_time = live_time;
    }

    public String getLive_price() {
        return live_price;
    }

    public void setLive_price(String live_price) {
        this.live_price = live_price;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public String getStream_name() {
        return stream_name;
    }

    public void setStream_name(String stream_name) {
        this.stream_name = stream_name;
    }

    public String getIsbuy() {
        return isbuy;
    }

    public void setIsbuy(String isbuy) {
        this.isbuy = isbuy;
    }

    public String getLive_title() {
        return live_title;
    }

    public void setLive_title(String live_title) {
        this.live_title = live_title;
    }

    public String getReview_price() {
        return review_price;
    }

    public void setReview_price(String review_price) {
        this.review_price = review_price;
    }

    public String getApp_name() {
        return app_name;
    }

    public void setApp_name(String app_name) {
        this.app_name = app_name;
    }


    public Boolean getReview() {
        return review;
    }

    public void setReview(Boolean review) {
        this.review = review;
    }

    public String getReview_video_id() {
        return review_video_id;
    }

    public void setReview_video_id(String review_video_id) {
        this.review_video_id = review_video_id;
    }

    public int getIndex() {
        return index;
    }

    /**
     * Returns this instead of void; java.beans.Introspector only treats void-returning setters as
     * property writers, so tools relying on it see index as read-only.
     */
    public LiveBean setIndex(int index) {
        this.index = index;
        return this;
    }

    public String getLive_banner() {
        return live_banner;
    }

    public void setLive_banner(String live_banner) {
        this.live_banner = live_banner;
    }
}
