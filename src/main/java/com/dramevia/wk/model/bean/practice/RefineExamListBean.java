/*
 * Holds one page of exam sets: data carries per_page, total and a list of ResultBean entries, and
 * each entry may hold a list of ChildBean entries, so the tree is at most two levels deep. Multi0
 * wraps a ResultBean as the expandable parent row and Multi1 wraps a ChildBean, matching those two
 * levels. The two levels repeat almost the same fields, so a field added to one is not seen in the
 * other. Most counts, scores and times are Strings that need parsing; right_percent is the only
 * int at each level.
 */
package com.dramevia.wk.model.bean.practice;

import com.dramevia.wk.base.BaseBean;

import java.util.List;

public class RefineExamListBean extends BaseBean {

    /**
     * Null until setData stores a value; per_page, total and result are all read through it.
     */
    private DataBean data;
    /**
     * Plain int, reading 0 until setMinitest stores another value.
     */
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
     * Paging values plus this page's entries.
     */
    public static class DataBean {

        /**
         * per_page and total are ints, unlike most values below, so they need no parsing; both
         * read 0 when never set.
         */
        private int per_page;
        private int total;
        /**
         * Entries in the order received; each one is the kind of object Multi0 wraps.
         */
        private List<ResultBean> result;

        public int getPer_page() {
            return per_page;
        }

        public void setPer_page(int per_page) {
            this.per_page = per_page;
        }

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public List<ResultBean> getResult() {
            return result;
        }

        public void setResult(List<ResultBean> result) {
            this.result = result;
        }

        /**
         * One top-level exam set; its ChildBean entries are the type Multi1 wraps.
         */
        public static class ResultBean {

            /**
             * id, course_id, kind_id, region_id and major_id are Strings, so comparing them needs
             * equals rather than ==.
             */
            private String id;
            /**
             * year is a String too, so sorting by year compares text unless it is parsed first.
             */
            private String year;
            private String course_id;
            private String kind_id;
            private String title;
            /**
             * valid_time is kept as raw text; any date handling starts by parsing it.
             */
            private String valid_time;
            /**
             * right_num, num, use_num, all_num and rank are Strings; Integer.parseInt on them
             * throws NumberFormatException for null or non-numeric text.
             */
            private String right_num;
            private String num;
            private String use_num;
            /**
             * score and total_score are Strings, so compare them only after parsing: as text,
             * "9".compareTo("10") is positive and "9" would sort after "10".
             */
            private String score;
            private String total_score;
            /**
             * status is a String, so a check against a particular value must use equals.
             */
            private String status;
            private String rank;
            private String all_num;
            /**
             * all_time is a String rather than a numeric or duration type, so any formatting
             * starts by parsing it.
             */
            private String all_time;
            /**
             * The only int in ResultBean; it reads 0 when never set, which looks the same as a
             * real 0.
             */
            private int right_percent;
            private String region_id;
            private String major_id;
            /**
             * if_buy is a String, so code that branches on it compares text rather than reading a
             * boolean.
             */
            private String if_buy;
            /**
             * parent is only a String; nothing here links it to another entry's id or object.
             */
            private String parent;
            /**
             * Null until setChild stores a list, so code that walks it checks for null first.
             */
            private List<ChildBean> child;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getYear() {
                return year;
            }

            public void setYear(String year) {
                this.year = year;
            }

            public String getCourse_id() {
                return course_id;
            }

            public void setCourse_id(String course_id) {
                this.course_id = course_id;
            }

            public String getKind_id() {
                return kind_id;
            }

            public void setKind_id(String kind_id) {
                this.kind_id = kind_id;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getValid_time() {
                return valid_time;
            }

            public void setValid_time(String valid_time) {
                this.valid_time = valid_time;
            }

            public String getRight_num() {
                return right_num;
            }

            public void setRight_num(String right_num) {
                this.right_num = right_num;
            }

            public String getNum() {
                return num;
            }

            public void setNum(String num) {
                this.num = num;
            }

            public String getUse_num() {
                return use_num;
            }

            public void setUse_num(String use_num) {
                this.use_num = use_num;
            }

            public String getScore() {
                return score;
            }

            public void setScore(String score) {
                this.score = score;
            }

            public String getTotal_score() {
                return total_score;
            }

            public void setTotal_score(String total_score) {
                this.total_score = total_score;
            }

            public String getStatus() {
                return status;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public String getRank() {
                return rank;
            }

            public void setRank(String rank) {
                this.rank = rank;
            }

            public String getAll_num() {
                return all_num;
            }

            public void setAll_num(String all_num) {
                this.all_num = all_num;
            }

            public String getAll_time() {
                return all_time;
            }

            public void setAll_time(String all_time) {
                this.all_time = all_time;
            }

            public int getRight_percent() {
                return right_percent;
            }

            public void setRight_percent(int right_percent) {
                this.right_percent = right_percent;
            }

            public String getRegion_id() {
                return region_id;
            }

            public void setRegion_id(String region_id) {
                this.region_id = region_id;
            }

            public String getMajor_id() {
                return major_id;
            }

            public void setMajor_id(String major_id) {
                this.major_id = major_id;
            }

            public String getIf_buy() {
                return if_buy;
            }

            public void setIf_buy(String if_buy) {
                this.if_buy = if_buy;
            }

            public String getParent() {
                return parent;
            }

            public void setParent(String parent) {
                this.parent = parent;
            }

            public List<ChildBean> getChild() {
                return child;
            }

            public void setChild(List<ChildBean> child) {
                this.child = child;
            }

            /**
             * Second-level entry: the same fields as ResultBean except child, plus total_num, top
             * and bottom. Having no child list, it ends the nesting.
             */
            public static class ChildBean {

                /**
                 * These ids are Strings as in ResultBean, so matching a child to other data uses
                 * equals.
                 */
                private String id;
                private String year;
                private String course_id;
                private String kind_id;
                private String title;
                private String valid_time;
                /**
                 * total_num exists only at this level and is a String here, unlike the int
                 * total_num in ExamDeDeBean.
                 */
                private String total_num;
                private String right_num;
                private String num;
                private String use_num;
                /**
                 * score and total_score follow the same rule as in ResultBean: parse before
                 * comparing or adding.
                 */
                private String score;
                private String total_score;
                private String status;
                private String rank;
                private String all_num;
                private String all_time;
                /**
                 * An int like the parent's right_percent, reading 0 when never set.
                 */
                private int right_percent;
                private String region_id;
                private String major_id;
                private String if_buy;
                /**
                 * top and bottom are primitive booleans, so they default to false and can never be
                 * null; nothing here keeps them exclusive, so both can be true at once.
                 */
                private boolean top;
                private boolean bottom;
                /**
                 * A child holds only this String, not a reference to its ResultBean object.
                 */
                private String parent;

                public String getId() {
                    return id;
                }

                public void setId(String id) {
                    this.id = id;
                }

                public String getYear() {
                    return year;
                }

                public void setYear(String year) {
                    this.year = year;
                }

                public String getCourse_id() {
                    return course_id;
                }

                public void setCourse_id(String course_id) {
                    this.course_id = course_id;
                }

                public String getKind_id() {
                    return kind_id;
                }

                public void setKind_id(String kind_id) {
                    this.kind_id = kind_id;
                }

                public String getTitle() {
                    return title;
                }

                public void setTitle(String title) {
                    this.title = title;
                }

                public String getValid_time() {
                    return valid_time;
                }

                public void setValid_time(String valid_time) {
                    this.valid_time = valid_time;
                }

                public String getTotal_num() {
                    return total_num;
                }

                public void setTotal_num(String total_num) {
                    this.total_num = total_num;
                }

                public String getRight_num() {
                    return right_num;
                }

                public void setRight_num(String right_num) {
                    this.right_num = right_num;
                }

                public String getNum() {
                    return num;
                }

                public void setNum(String num) {
                    this.num = num;
                }

                public String getUse_num() {
                    return use_num;
                }

                public void setUse_num(String use_num) {
                    this.use_num = use_num;
                }

                public String getScore() {
                    return score;
                }

                public void setScore(String score) {
                    this.score = score;
                }

                public String getTotal_score() {
                    return total_score;
                }

                public void setTotal_score(String total_score) {
                    this.total_score = total_score;
                }

                public String getStatus() {
                    return status;
                }

                public void setStatus(String status) {
                    this.status = status;
                }

                public String getRank() {
                    return rank;
                }

                public void setRank(String rank) {
                    this.rank = rank;
                }

                public String getAll_num() {
                    return all_num;
                }

                public void setAll_num(String all_num) {
                    this.all_num = all_num;
                }

                public String getAll_time() {
                    return all_time;
                }

                public void setAll_time(String all_time) {
                    this.all_time = all_time;
                }

                public int getRight_percent() {
                    return right_percent;
                }

                public void setRight_percent(int right_percent) {
                    this.right_percent = right_percent;
                }

                public String getRegion_id() {
                    return region_id;
                }

                public void setRegion_id(String region_id) {
                    this.region_id = region_id;
                }

                public String getMajor_id() {
                    return major_id;
                }

                public void setMajor_id(String major_id) {
                    this.major_id = major_id;
                }

                public String getIf_buy() {
                    return if_buy;
                }

                public void setIf_buy(String if_buy) {
                    this.if_buy = if_buy;
                }

                /**
                 * Boolean fields use the is prefix for their getters rather than get.
                 */
                public boolean isTop() {
                    return top;
                }

                /**
                 * Plain setter; top is not derived from the child's position in the list, so
                 * whoever builds the list sets it.
                 */
                public void setTop(boolean top) {
                    this.top = top;
                }

                public boolean isBottom() {
                    return bottom;
                }

                public void setBottom(boolean bottom) {
                    this.bottom = bottom;
                }

                public String getParent() {
                    return parent;
                }

                public void setParent(String parent) {
                    this.parent = parent;
                }
            }

        }
    }
}
