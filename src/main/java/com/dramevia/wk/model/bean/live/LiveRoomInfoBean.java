/*
 * Describes one live room in detail: the outer bean holds the int minitest and a single DataBean.
 * DataBean carries the room's ids, title, teacher, prices, status flags, timing strings, three
 * playback address strings, the int free_time and six fields typed Object. Both classes implement
 * Serializable, so ObjectOutputStream can write the whole tree as long as every field value is
 * serializable. If BaseBean is not Serializable, its fields are skipped on write and its no-arg
 * constructor runs on read.
 */
package com.dramevia.wk.model.bean.live;

import com.dramevia.wk.base.BaseBean;

import java.io.Serializable;

/**
 * 直播间的信息--》实体类
 */

public class LiveRoomInfoBean extends BaseBean implements Serializable {

    /**
     * DataBean must itself be Serializable because this field is written with the outer object; if
     * it were not, writing would throw NotSerializableException.
     */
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

    /**
     * Neither class declares serialVersionUID, so the JVM computes one from each class's shape;
     * adding, removing or retyping a field changes it, and older serialized copies then fail with
     * InvalidClassException.
     */
    public static class DataBean implements Serializable{

        private String live_id;
        private String app_name;
        private String teacher_name;
        private String live_status;
        private String isbuy;
        private String live_title;
        private String live_banner;
        private String live_time;
        private String live_price;
        private String status;
        private String direction_id;
        private String review_price;
        private String profession_id;
        private String stream_name;
        private String is_display;
        private String end_time;
        private String review_video_id;
        private String open_time;
        /**
         * Three separate address fields follow; nothing here picks one or keeps them consistent,
         * so a caller wanting a given format must use that getter and handle null.
         */
        private String url;
        private String url_m3u8;
        private String url_flv;
        private String is_delete;
        private String details;
        /**
         * Primitive int that reads 0 when never set, so a zero from the data cannot be told apart
         * from a value that was never filled in.
         */
        private int free_time;
        /**
         * The six Object fields accept any value. Serializing this bean throws
         * NotSerializableException if one holds a non-serializable object, and reading one needs
         * an instanceof check before casting.
         */
        private Object updated_by;
        private Object created_time;
        private Object review_url;
        private Object updated_time;
        private Object created_by;
        /**
         * Object here but String in LiveReviewMultiBean.DataBean.ValueBean, so copying across
         * needs a cast or conversion; String.valueOf on a null Object yields the text "null"
         * rather than null.
         */
        private Object live_url;

        public String getLive_id() {
            return live_id;
        }

        public void setLive_id(String live_id) {
            this.live_id = live_id;
        }

        public String getApp_name() {
            return app_name;
        }

        public void setApp_name(String app_name) {
            this.app_name = app_name;
        }

        public String getTeacher_name() {
            return teacher_name;
        }

        public void setTeacher_name(String teacher_name) {
            this.teacher_name = teacher_name;
        }

        public String getLive_status() {
            return live_status;
        }

        public void setLive_status(String live_status) {
            this.live_status = live_status;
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

        public String getLive_banner() {
            return live_banner;
        }

        public void setLive_banner(String live_banner) {
            this.live_banner = live_banner;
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

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getDirection_id() {
            return direction_id;
        }

        public void setDirection_id(String direction_id) {
            this.direction_id = direction_id;
        }

        public String getReview_price() {
            return review_price;
        }

        public void setReview_price(String review_price) {
            this.review_price = review_price;
        }

        public String getProfession_id() {
            return profession_id;
        }

        public void setProfession_id(String profession_id) {
            this.profession_id = profession_id;
        }

        public String getStream_name() {
            return stream_name;
        }

        public void setStream_name(String stream_name) {
            this.stream_name = stream_name;
        }

        public String getIs_display() {
            return is_display;
        }

        public void setIs_display(String is_display) {
            this.is_display = is_display;
        }

        public String getEnd_time() {
            return end_time;
        }

        public void setEnd_time(String end_time) {
            this.end_time = end_time;
        }

        public String getReview_video_id() {
            return review_video_id;
        }

        public void setReview_video_id(String review_video_id) {
            this.review_video_id = review_video_id;
        }

        public String getOpen_time() {
            return open_time;
        }

        public void setOpen_time(String open_time) {
            this.open_time = open_time;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getUrl_m3u8() {
            return url_m3u8;
        }

        public void setUrl_m3u8(String url_m3u8) {
            this.url_m3u8 = url_m3u8;
        }

        public String getUrl_flv() {
            return url_flv;
        }

        public void setUrl_flv(String url_flv) {
            this.url_flv = url_flv;
        }

        public String getIs_delete() {
            return is_delete;
        }

        public void setIs_delete(String is_delete) {
            this.is_delete = is_delete;
        }

        public String getDetails() {
            return details;
        }

        public void setDetails(String details) {
            this.details = details;
        }

        public int getFree_time() {
            return free_time;
        }

        public void setFree_time(int free_time) {
            this.free_time = free_time;
        }

        public Object getUpdated_by() {
            return updated_by;
        }

        public void setUpdated_by(Object updated_by) {
            this.updated_by = updated_by;
        }

        public Object getCreated_time() {
            return created_time;
        }

        public void setCreated_time(Object created_time) {
            this.created_time = created_time;
        }

        public Object getReview_url() {
            return review_url;
        }

        public void setReview_url(Object review_url) {
            this.review_url = review_url;
        }

        public Object getUpdated_time() {
            return updated_time;
        }

        public void setUpdated_time(Object updated_time) {
            this.updated_time = updated_time;
        }

        public Object getCreated_by() {
            return created_by;
        }

        public void setCreated_by(Object created_by) {
            this.created_by = created_by;
        }

        public Object getLive_url() {
            return live_url;
        }

        public void setLive_url(Object live_url) {
            this.live_url = live_url;
        }
    }
}
