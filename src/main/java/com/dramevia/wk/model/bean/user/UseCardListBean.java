/*
 * Holds data for a card-use screen. The outer bean wraps a DataBean and an int, and DataBean
 * carries one ReBean record plus a list of MajorBean choices. Besides their string fields, both
 * nested types carry a select flag that can be changed through its setter, so the bean can keep
 * selection state next to the received values. Getters and setters do no validation or copying.
 */
package com.dramevia.wk.model.bean.user;

import com.dramevia.wk.base.BaseBean;

import java.util.List;

public class UseCardListBean extends BaseBean {

    private DataBean data;
    /**
     * A primitive int, so it reads 0 until set.
     */
    private int minitest;

    public DataBean getData() {
        return data;
    }

    public int getMinitest() {
        return minitest;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public void setMinitest(int minitest) {
        this.minitest = minitest;
    }

    public static class DataBean {

        private ReBean re;
        private List<MajorBean> major;

        public ReBean getRe() {
            return re;
        }

        /**
         * Returns the stored list itself, so edits through it change this bean.
         */
        public List<MajorBean> getMajor() {
            return major;
        }

        public void setRe(ReBean re) {
            this.re = re;
        }

        public void setMajor(List<MajorBean> major) {
            this.major = major;
        }

        /**
         * Single record whose select flag is a primitive boolean and therefore starts false.
         */
        public static class ReBean {

            private String created_time;
            private String id;
            private String info_id;
            private String status;
            private String uid;
            private String valid_day;
            private boolean select;

            public String getCreated_time() {
                return created_time;
            }

            public String getId() {
                return id;
            }

            public String getInfo_id() {
                return info_id;
            }

            public String getStatus() {
                return status;
            }

            public String getUid() {
                return uid;
            }

            public String getValid_day() {
                return valid_day;
            }

            public boolean isSelect() {
                return select;
            }

            public void setCreated_time(String created_time) {
                this.created_time = created_time;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setInfo_id(String info_id) {
                this.info_id = info_id;
            }

            public void setSelect(boolean select) {
                this.select = select;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public void setUid(String uid) {
                this.uid = uid;
            }

            public void setValid_day(String valid_day) {
                this.valid_day = valid_day;
            }
        }

        /**
         * One entry in the major list, with an id, a name and its own selection flag.
         */
        public static class MajorBean {

            private String id;
            private String name;
            /**
             * A boxed Boolean set to false at creation, so getSelect returns false, not null, on a
             * fresh object; after setSelect(null), unboxing the value in a condition throws
             * NullPointerException.
             */
            private Boolean select = false;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public Boolean getSelect() {
                return select;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setSelect(Boolean select) {
                this.select = select;
            }
        }
    }
}
