/*
 * Course evaluation response: data holds a total and a list of comment entries. Each entry has an
 * id, user name, avatar, time text, content, like count, an admire int, and comment_admin and
 * r_content fields. total and like_num are Strings, while admire is the only int, so counters and
 * flags differ in type.
 */
package com.dramevia.wk.model.bean.course;

import com.dramevia.wk.base.BaseBean;

import java.util.List;

/** 课程评价列表 */
public class EvaluateBean extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * total is a String, separate from the size of lists, and nothing here keeps the two in
         * step.
         */
        private String total;
        private List<ListsBean> lists;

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
            private String id;
            private String username;
            private String avatars;
            private String add_time_cn;
            private String content;
            /**
             * like_num is text while admire is an int, and no setter updates the other, so a
             * caller that flips admire must change like_num itself.
             */
            private String like_num;
            /**
             * A primitive int that defaults to 0 when unset.
             */
            private int admire;
            private String comment_admin;
            private String r_content;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getUsername() {
                return username;
            }

            public void setUsername(String username) {
                this.username = username;
            }

            public String getAvatars() {
                return avatars;
            }

            public void setAvatars(String avatars) {
                this.avatars = avatars;
            }

            public String getAdd_time_cn() {
                return add_time_cn;
            }

            public void setAdd_time_cn(String add_time_cn) {
                this.add_time_cn = add_time_cn;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public String getLike_num() {
                return like_num;
            }

            public void setLike_num(String like_num) {
                this.like_num = like_num;
            }

            public int getAdmire() {
                return admire;
            }

            public void setAdmire(int admire) {
                this.admire = admire;
            }

            public String getComment_admin() {
                return comment_admin;
            }

            public void setComment_admin(String comment_admin) {
                this.comment_admin = comment_admin;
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
