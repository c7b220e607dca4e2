/*
 * Carries one page of comments for a live room. The outer bean holds the int minitest and a single
 * DataBean rather than a list. DataBean holds paging values and a list of ListsBean rows, and each
 * row holds one comment's ids, author, avatar, content, add times and counters. The classes only
 * store and return values, so a reader goes getData(), then getLists(), checking each for null.
 */
package com.dramevia.wk.model.bean.live;

import com.dramevia.wk.base.BaseBean;

import java.util.List;

/**
 * 直播间的评论列表--》实体类
 */

public class LiveRoomEvaluateListBean extends BaseBean{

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

        /**
         * perpage is an int but total is a String, so a page count needs total parsed first: with
         * total "45" and perpage 10, (45 + 10 - 1) / 10 gives 5 pages, while a perpage left at 0
         * would divide by zero.
         */
        private int perpage;
        private String time;
        private String total;
        /**
         * Returned as the stored reference with no copy; an empty page and a missing list are
         * different cases, since this reads null until setLists runs.
         */
        private List<ListsBean> lists;

        public int getPerpage() {
            return perpage;
        }

        public void setPerpage(int perpage) {
            this.perpage = perpage;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getTotal() {
            return total;
        }

        public void setTotal(String total) {
            this.total = total;
        }

        public List<ListsBean> getLists() {
            return lists;
        }

        public void setLists(List<ListsBean> lists) {
            this.lists = lists;
        }

        public static class ListsBean {

            private String add_time;
            private String add_time_cn;
            private String avatars;
            private String comment_admin;
            private String like_num;
            private String content;
            private String uid;
            private String username;
            private String id;
            private String live_id;
            /**
             * admire is an int while like_num is a String, so the two counters default
             * differently: admire reads 0 when unset, like_num reads null.
             */
            private int admire;
            private String r_content;

            public String getAdd_time() {
                return add_time;
            }

            public void setAdd_time(String add_time) {
                this.add_time = add_time;
            }

            public String getAdd_time_cn() {
                return add_time_cn;
            }

            public void setAdd_time_cn(String add_time_cn) {
                this.add_time_cn = add_time_cn;
            }

            public String getAvatars() {
                return avatars;
            }

            public void setAvatars(String avatars) {
                this.avatars = avatars;
            }

            public String getComment_admin() {
                return comment_admin;
            }

            public void setComment_admin(String comment_admin) {
                this.comment_admin = comment_admin;
            }

            public String getLike_num() {
                return like_num;
            }

            public void setLike_num(String like_num) {
                this.like_num = like_num;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public String getUid() {
                return uid;
            }

            public void setUid(String uid) {
                this.uid = uid;
            }

            public String getUsername() {
                return username;
            }

            public void setUsername(String username) {
                this.username = username;
            }

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getLive_id() {
                return live_id;
            }

            public void setLive_id(String live_id) {
                this.live_id = live_id;
            }

            public int getAdmire() {
                return admire;
            }

            public void setAdmire(int admire) {
                this.admire = admire;
            }

            public String getR_content() {
                return r_content;
            }

            public void setR_content(String r_content) {
                this.r_content = r_content;
            }
        }
    }
}
