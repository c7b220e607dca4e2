/*
 * Trial-viewing response. data holds an is_bought flag and a list of course sections, and each
 * section has a name and its own list of video entries. The nesting is data → lists → video_list,
 * so reaching a video means null-checking each level, since every reference starts null. Only
 * VideoListBean implements Serializable; ListsBean and DataBean do not, so single video entries
 * can go through Java serialization while whole sections cannot.
 */
package com.dramevia.wk.model.bean.course;

import com.dramevia.wk.base.BaseBean;

import java.io.Serializable;
import java.util.List;

/** 课程试听：章节与视频 */
public class AuditionsBean extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * A primitive int, so it reads 0 when never set, whereas the video entries' free field is
         * a String.
         */
        private int is_bought;
        private List<ListsBean> lists;

        public int getIs_bought() {
            return is_bought;
        }

        public void setIs_bought(int is_bought) {
            this.is_bought = is_bought;
        }

        public List<ListsBean> getLists() {
            return lists;
        }

        public void setLists(List<ListsBean> lists) {
            this.lists = lists;
        }

        /**
         * One course section; course_name labels the group and video_list holds its entries in the
         * order they were set.
         */
        public static class ListsBean {
            private String course_name;
            private List<VideoListBean> video_list;

            public String getCourse_name() {
                return course_name;
            }

            public void setCourse_name(String course_name) {
                this.course_name = course_name;
            }

            public List<VideoListBean> getVideo_list() {
                return video_list;
            }

            public void setVideo_list(List<VideoListBean> video_list) {
                this.video_list = video_list;
            }

            public static class VideoListBean implements Serializable {
                /**
                 * There are two separate id fields, video_id and v_id, and nothing here relates
                 * them to each other.
                 */
                private String video_id;
                private String v_id;
                private String v_name;
                /**
                 * Kept as text, so checking it means comparing strings.
                 */
                private String free;
                /**
                 * The playback url, cover and size are Strings with no parsing or validation here.
                 */
                private String mp4_url;
                private String cover;
                private String size;
                /**
                 * Defaults to false. It is the only boolean in the entry and is read through
                 * isHasWatch rather than a get-prefixed accessor.
                 */
                private boolean hasWatch;

                public String getVideo_id() {
                    return video_id;
                }

                public void setVideo_id(String video_id) {
                    this.video_id = video_id;
                }

                public String getV_id() {
                    return v_id;
                }

                public void setV_id(String v_id) {
                    this.v_id = v_id;
                }

                public String getV_name() {
                    return v_name;
                }

                public void setV_name(String v_name) {
                    this.v_name = v_name;
                }

                public String getFree() {
                    return free;
                }

                public void setFree(String free) {
                    this.free = free;
                }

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

                public boolean isHasWatch() {
                    return hasWatch;
                }

                public void setHasWatch(boolean hasWatch) {
                    this.hasWatch = hasWatch;
                }
            }
        }
    }
}
