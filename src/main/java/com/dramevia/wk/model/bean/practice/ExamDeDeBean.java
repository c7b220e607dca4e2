/*
 * Holds one question together with per-user status: the question text, answers, analysis, image
 * and score fields found in ExamBean's ResultBean, plus fields such as user_answer, state,
 * hasWrong and look_Answer that ResultBean does not have. It implements Serializable, so single
 * beans or lists of them can travel in an Intent or Bundle extra or go through Java serialization.
 * An instance initializer gives the Boolean flags, the counters and type_id non-null defaults
 * before any setter runs.
 */
package com.dramevia.wk.model.bean.practice;

import java.io.Serializable;

public class ExamDeDeBean implements Serializable {

    private String id;
    private String parent_id;
    private String exam_id;
    private String question;
    private String answer;
    private String std_answer;
    private String analysis;
    private String type_id;
    private String question_img;
    private String analysis_img;
    private String score;
    /**
     * Neither the initializer nor ExamBean.DataBean.apply sets case_content or user_answer, so
     * both start null.
     */
    private String case_content;
    private String user_answer;
    private int cur_position;//在大病例中的相对位置
    /**
     * Set together with cur_position through chainable setters; it reads 0 until a caller stores
     * another value.
     */
    private int total_num;
    private Boolean hasWrong;//该题是否曾经打错
    private Boolean look_Answer;//该题是否曾经看过答案
    private int state;//该题是对还是错，还是未答
    private Boolean examType;//模拟考试、试题集练
    /**
     * Starts false from the initializer, but as a boxed Boolean it returns null after
     * setCov(null).
     */
    private Boolean cov;

    {
        look_Answer=false;
        cov=false;
        cur_position = 0;
        total_num = 0;
        state = 0;
        examType=false;
        // The only String with a default; ExamBean.DataBean.apply overwrites it with the source
        // value, which may be null.
        type_id = "0";
        hasWrong = false;
    }

    public String getAnalysis() {
        return analysis;
    }

    public void setAnalysis(String analysis) {
        this.analysis = analysis;
    }

    public String getAnalysis_img() {
        return analysis_img;
    }

    public void setAnalysis_img(String analysis_img) {
        this.analysis_img = analysis_img;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public String getCase_content() {
        return case_content;
    }

    public void setCase_content(String case_content) {
        this.case_content = case_content;
    }

    public Boolean getCov() {
        return cov;
    }

    public void setCov(Boolean cov) {
        this.cov = cov;
    }

    public int getCur_position() {
        return cur_position;
    }

    /**
     * Returns this, so calls chain: bean.setCur_position(2).setTotal_num(5) sets both on the same
     * object.
     */
    public ExamDeDeBean setCur_position(int cur_position) {
        this.cur_position = cur_position;
        return this;
    }

    public Boolean getExamType() {
        return examType;
    }

    public ExamDeDeBean setExamType(Boolean examType) {
        this.examType = examType;
        return this;
    }

    public String getExam_id() {
        return exam_id;
    }

    public void setExam_id(String exam_id) {
        this.exam_id = exam_id;
    }

    /**
     * Boxed getters return null after a setter receives null, and code such as if
     * (bean.getHasWrong()) then throws NullPointerException on unboxing.
     */
    public Boolean getHasWrong() {
        return hasWrong;
    }

    public void setHasWrong(Boolean hasWrong) {
        this.hasWrong = hasWrong;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Boolean getLook_Answer() {
        return look_Answer;
    }

    public void setLook_Answer(Boolean look_Answer) {
        this.look_Answer = look_Answer;
    }

    public String getParent_id() {
        return parent_id;
    }

    public void setParent_id(String parent_id) {
        this.parent_id = parent_id;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public String getQuestion_img() {
        return question_img;
    }

    public void setQuestion_img(String question_img) {
        this.question_img = question_img;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getStd_answer() {
        return std_answer;
    }

    /**
     * Chainable like the other setters that return this, so std_answer can be set in the same
     * expression as type_id or examType.
     */
    public ExamDeDeBean setStd_answer(String std_answer) {
        this.std_answer = std_answer;
        return this;
    }

    public int getTotal_num() {
        return total_num;
    }

    public ExamDeDeBean setTotal_num(int total_num) {
        this.total_num = total_num;
        return this;
    }

    public String getType_id() {
        return type_id;
    }

    public ExamDeDeBean setType_id(String type_id) {
        this.type_id = type_id;
        return this;
    }

    public String getUser_answer() {
        return user_answer;
    }

    public void setUser_answer(String user_answer) {
        this.user_answer = user_answer;
    }
}
