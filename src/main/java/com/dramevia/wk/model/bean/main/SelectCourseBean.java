/*
 * Response listing professions. Each DataBean carries an id, a name, an icon and a list of
 * CourseDirectionBean entries. CourseDirectionBean adds a select flag and a constructor that takes
 * only a name, so entries can be built locally as well as filled by setters. All nested types are
 * Serializable, so a profession can be serialized together with its directions.
 */
package com.dramevia.wk.model.bean.main;

import com.dramevia.wk.base.BaseBean;

import java.io.Serializable;
import java.util.List;

/** 地区下的专业及其科目 */
public class SelectCourseBean extends BaseBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One profession and its directions. Serializing it also serializes the nested
     * course_direction list and every entry in it.
     */
    public static class DataBean implements Serializable {
        private String profession_id;
        private String profession_name;
        private String icon;
        /**
         * This list may be null or empty. Callers that iterate it or index into it must check both
         * cases first.
         */
        private List<CourseDirectionBean> course_direction;

        public String getProfession_id() {
            return profession_id;
        }

        public void setProfession_id(String profession_id) {
            this.profession_id = profession_id;
        }

        public String getProfession_name() {
            return profession_name;
        }

        public void setProfession_name(String profession_name) {
            this.profession_name = profession_name;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public List<CourseDirectionBean> getCourse_direction() {
            return course_direction;
        }

        public void setCourse_direction(List<CourseDirectionBean> course_direction) {
            this.course_direction = course_direction;
        }

        /**
         * One direction. Unlike the other fields, select holds selection state rather than text.
         */
        public static class CourseDirectionBean implements Serializable {
            private String direction_id;
            private String direction_name;
            /**
             * A boxed Boolean with no initial value, so it is null until set. Unboxing it with a
             * plain if (getSelect()) throws a NullPointerException, so
             * Boolean.TRUE.equals(getSelect()) is the form that tolerates null.
             */
            private Boolean select;

            /**
             * Leaves every field null, including select.
             */
            public CourseDirectionBean() {
            }

            /**
             * Sets only the name, so direction_id and select stay null. An entry built this way
             * has no id to look up and no selection state until setters run.
             */
            public CourseDirectionBean(String direction_name) {
                this.direction_name = direction_name;
            }

            public String getDirection_id() {
                return direction_id;
            }

            public void setDirection_id(String direction_id) {
                this.direction_id = direction_id;
            }

            public String getDirection_name() {
                return direction_name;
            }

            public void setDirection_name(String direction_name) {
                this.direction_name = direction_name;
            }

            public Boolean getSelect() {
                return select;
            }

            public void setSelect(Boolean select) {
                this.select = select;
            }
        }
    }
}
