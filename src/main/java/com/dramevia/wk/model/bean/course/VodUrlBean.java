/*
 * Playback address response whose data holds an mp4 url, a cover and a size. All three are Strings
 * and start null.
 */
package com.dramevia.wk.model.bean.course;

import com.dramevia.wk.base.BaseBean;

/** 视频播放地址 */
public class VodUrlBean extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private String mp4_url;
        private String cover;
        /**
         * size is text, so showing or comparing it as a number needs parsing.
         */
        private String size;

        public String getMp4_url() {
            return mp4_url;
        }

        public void setMp4_url(String mp4_url) {
            this.mp4_url = mp4_url;
        }

        public String getCover() {
            return cover;
        }

        public void setCover(String cover) {
            this.cover = cover;
        }

        public String getSize() {
            return size;
        }

        public void setSize(String size) {
            this.size = size;
        }
    }
}
