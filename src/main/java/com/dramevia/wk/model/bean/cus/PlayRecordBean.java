/*
 * A LitePal-backed row for one recent play. It holds the owning phone, the course goodId and
 * videoId, a title, a thumbnail url and a long time, plus two boxed selection flags. Extending
 * LitePalSupport gives it save and delete on the local database. Nothing in this class enforces
 * the one-row-per-phone-per-course rule, so callers keep it by updating the existing row instead
 * of saving a second one.
 */
package com.dramevia.wk.model.bean.cus;

import org.litepal.crud.LitePalSupport;

/** 最近播放记录，每个手机号每门课一条 */
public class PlayRecordBean extends LitePalSupport {
    private String phone;
    private String goodId;
    private String videoId;
    private String title;
    private String thumb_url;
    /**
     * A primitive long, so an unset value reads as 0 rather than null.
     */
    private long time;
    /**
     * Both flags are boxed Booleans initialised to false. Their setters accept null, and after
     * that, unboxing the getter's result throws.
     */
    private Boolean select = false;
    private Boolean preSelect = false;

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getGoodId() {
        return goodId;
    }

    public void setGoodId(String goodId) {
        this.goodId = goodId;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getThumb_url() {
        return thumb_url;
    }

    public void setThumb_url(String thumb_url) {
        this.thumb_url = thumb_url;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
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
