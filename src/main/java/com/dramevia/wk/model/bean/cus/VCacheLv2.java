/*
 * Holds one cached video record that LitePal persists as a table row, because the class extends
 * LitePalSupport. Each record stores the owner's phone number, the creation time, descriptive
 * strings and the state of two selection flags. The one-argument constructor fills in the owner
 * and the time. The no-argument constructor leaves them unset. Because the class implements
 * Serializable, an instance can also be written through Java serialization.
 */
package com.dramevia.wk.model.bean.cus;

import com.dramevia.wk.WkHelper;
import org.litepal.crud.LitePalSupport;

import java.io.Serializable;

/** 已缓存的视频（二级）及其播放进度，属于当前登录手机号 */
public class VCacheLv2 extends LitePalSupport implements Serializable {
    private String videoId;
    private String vId;
    private String goodId;
    private String phone;
    private String name;
    private String cover;
    private String url;
    private String totalSize;
    private String progress;
    /**
     * cache and cache_success are plain strings with no parsing or checks here, so callers decide
     * what values they hold and how to compare them.
     */
    private String cache;
    private String cache_success;
    /**
     * Milliseconds since the epoch, as returned by System.currentTimeMillis. The value stays 0
     * when the object comes from the no-argument constructor and setTime is never called.
     */
    private long time;
    /**
     * Both flags are boxed Booleans that start as false. A setter can still store null, and a
     * getter then returns null, so unboxing that result into a boolean would throw a
     * NullPointerException.
     */
    private Boolean select = false;
    private Boolean preSelect = false;

    /**
     * LitePal needs a public no-argument constructor to build objects from stored rows. An
     * instance made this way has null phone and videoId and a time of 0 until setters run.
     */
    public VCacheLv2() {
    }

    /**
     * The owner is fixed when the object is built. If the login changes afterwards, the record
     * keeps the earlier phone until setPhone is called.
     */
    public VCacheLv2(String videoId) {
        this.videoId = videoId;
        phone = WkHelper.INSTANCE.getLoginPhone();
        time = System.currentTimeMillis();
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getVId() {
        return vId;
    }

    public void setVId(String vId) {
        this.vId = vId;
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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTotalSize() {
        return totalSize;
    }

    public void setTotalSize(String totalSize) {
        this.totalSize = totalSize;
    }

    public String getProgress() {
        return progress;
    }

    public void setProgress(String progress) {
        this.progress = progress;
    }

    public String getCache() {
        return cache;
    }

    public void setCache(String cache) {
        this.cache = cache;
    }

    public String getCache_success() {
        return cache_success;
    }

    public void setCache_success(String cache_success) {
        this.cache_success = cache_success;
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
