/*
 * A LitePal-backed row for a cached course. It holds goodId, the owning phone, title, thumbnail, a
 * course flag, a creation time and two count strings, plus two boxed selection flags. The
 * four-argument constructor stamps the row with the current login phone and the current time. The
 * no-argument constructor leaves both unset, so rows built that way get them through setters.
 */
package com.dramevia.wk.model.bean.cus;

import com.dramevia.wk.WkHelper;
import org.litepal.crud.LitePalSupport;

/** 已缓存的课程（一级），属于当前登录手机号 */
public class VCacheLv1 extends LitePalSupport {
    private String goodId;
    private String phone;
    private String title;
    private String thumbUrl;
    /**
     * A primitive boolean, false unless the constructor or setCourse sets it; it is read through
     * isCourse.
     */
    private boolean course;
    private long time;
    /**
     * Both counts are Strings that stay null until set, so adding to them needs parsing.
     */
    private String cacheIngNum;
    private String hasCacheNum;
    private Boolean select = false;
    private Boolean preSelect = false;

    /**
     * Leaves every field at its default: phone and the Strings null, time 0 and course false.
     */
    public VCacheLv1() {
    }

    /**
     * phone comes from WkHelper.INSTANCE.getLoginPhone() at construction, so the row keeps
     * whichever phone was current then. time is the construction moment in milliseconds since the
     * epoch.
     */
    public VCacheLv1(String goodId, boolean course, String thumbUrl, String title) {
        this.goodId = goodId;
        this.course = course;
        this.thumbUrl = thumbUrl;
        this.title = title;
        phone = WkHelper.INSTANCE.getLoginPhone();
        time = System.currentTimeMillis();
    }

    public String getGoodId() {
        return goodId;
    }

    public void setGoodId(String goodId) {
        this.goodId = goodId;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

    public boolean isCourse() {
        return course;
    }

    public void setCourse(boolean course) {
        this.course = course;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getCacheIngNum() {
        return cacheIngNum;
    }

    public void setCacheIngNum(String cacheIngNum) {
        this.cacheIngNum = cacheIngNum;
    }

    public String getHasCacheNum() {
        return hasCacheNum;
    }

    public void setHasCacheNum(String hasCacheNum) {
        this.hasCacheNum = hasCacheNum;
    }

    public Boolean getSelect() {
        return select;
    }

    public void setSelect(Boolean select) {
        this.select = select;
    }

    public Boolean getPreSelect() {
        return preSelect;
    }

    public void setPreSelect(Boolean preSelect) {
        this.preSelect = preSelect;
    }
}
