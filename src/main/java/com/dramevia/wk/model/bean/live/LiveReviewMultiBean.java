/*
 * Holds a list of named groups: each DataBean pairs a name String with a list of ValueBean rows
 * describing single live sessions by ids, title, prices, stream and app names, flags, and day and
 * month strings. The classes only store and return references and never create, copy or validate
 * lists. data and each value list therefore stay null until their setters run, and any change to a
 * passed-in list shows through the getter. A reader walks getData(), then each group's getValue(),
 * checking both levels for null.
 */
package com.dramevia.wk.model.bean.live;

import com.dramevia.wk.base.BaseBean;

import java.util.List;

/**
 * Holds the data list only; it has no minitest field, unlike the live room beans in this package.
 */
public class LiveReviewMultiBean extends BaseBean{


    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        private String name;
        /**
         * Rows keep the order of the list given; nothing here sorts them or removes duplicates.
         */
        private List<ValueBean> value;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public List<ValueBean> getValue() {
            return value;
        }

        public void setValue(List<ValueBean> value) {
            this.value = value;
        }

        /**
         * Shares many field names with LiveBean, but this class has no end_time, time, details or
         * status and adds live_url, is_display, is_delete, hasWatch, day and month, so copying
         * between the two must skip the fields only one side has.
         */
        public static class ValueBean {

            private String profession_id;
            private String direction_id;
            /**
             * A String here, whereas LiveRoomInfoBean.DataBean holds live_url as Object, so
             * copying from that bean needs a cast or conversion plus a null check.
             */
            private String live_url;
            /**
             * Flag held as String, like is_delete below, so tests compare text with equals called
             * on the expected constant; that way a null field yields false instead of a
             * NullPointerException.
             */
            private String is_display;
            private String live_title;
            private String live_price;
            private String review_price;
            private String teacher_name;
            private String live_banner;
            private String live_time;
            private String app_name;
            private String live_status;
            private String is_delete;
            private String stream_name;
            private String live_id;
            private String review_video_id;
            private String isbuy;
            /**
             * The one primitive field here: it reads false until setHasWatch(true) runs and can
             * never be null, unlike the Strings around it.
             */
            private boolean hasWatch;
            /**
             * day and month are separate Strings with no link kept between them or to live_time;
             * setting one leaves the others unchanged.
             */
            private String day;
            private String month;

            public String getProfession_id() {
                return profession_id;
            }

            public void setProfession_id(String profession_id) {
                this.profession_id = profession_id;
            }

            public String getDirection_id() {
                return direction_id;
            }

            public void setDirection_id(String direction_id) {
                this.direction_id = direction_id;
            }

            public String getLive_url() {
                return live_url;
            }

            public void setLive_url(String live_url) {
                this.live_url = live_url;
            }

            public String getIs_display() {
                return is_display;
            }

            public void setIs_display(String is_display) {
                this.is_display = is_display;
            }

            public String getLive_title() {
                return live_title;
            }

            public void setLive_title(String live_title) {
                this.live_title = live_title;
            }

            public String getLive_price() {
                return live_price;
            }

            public void setLive_price(String live_price) {
                this.live_price = live_price;
            }

            public String getReview_price() {
                return review_price;
            }

            public void setReview_price(String review_price) {
                this.review_price = review_price;
            }

            public String getTeacher_name() {
                return teacher_name;
            }

            public void setTeacher_name(String teacher_name) {
                this.teacher_name = teacher_name;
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

            public String getApp_name() {
                return app_name;
            }

            public void setApp_name(String app_name) {
                this.app_name = app_name;
            }

            public String getLive_status() {
                return live_status;
            }

            public void setLive_status(String live_status) {
                this.live_status = live_status;
            }

            public String getIs_delete() {
                return is_delete;
            }

            public void setIs_delete(String is_delete) {
                this.is_delete = is_delete;
            }

            public String getStream_name() {
                return stream_name;
            }

            public void setStream_name(String stream_name) {
                this.stream_name = stream_name;
            }

            public String getLive_id() {
                return live_id;
            }

            public void setLive_id(String live_id) {
                this.live_id = live_id;
            }

            public String getReview_video_id() {
                return review_video_id;
            }

            public void setReview_video_id(String review_video_id) {
                this.review_video_id = review_video_id;
            }

            public String getIsbuy() {
                return isbuy;
            }

            public void setIsbuy(String isbuy) {
                this.isbuy = isbuy;
            }

            /**
             * Uses the is prefix allowed for boolean getters, so under JavaBeans naming it pairs
             * with setHasWatch as the hasWatch property.
             */
            public boolean isHasWatch() {
                return hasWatch;
            }

            public void setHasWatch(boolean hasWatch) {
                this.hasWatch = hasWatch;
            }

            public String getDay() {
                return day;
            }

            public void setDay(String day) {
                this.day = day;
            }

            public String getMonth() {
                return month;
            }

            public void setMonth(String month) {
                this.month = month;
            }
        }
    }
}
