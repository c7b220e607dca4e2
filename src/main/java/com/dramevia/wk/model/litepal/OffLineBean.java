/*
 * Stores through LitePal a minute count per video id (vid). min is a primitive int, so an object
 * built with the empty constructor starts at 0 minutes.
 */
package com.dramevia.wk.model.litepal;

import org.litepal.crud.LitePalSupport;

/** 离线观看分钟数，按视频记录，联网后上报 */
public class OffLineBean extends LitePalSupport {
    private String vid;
    private int min;

    public OffLineBean() {
    }

    public OffLineBean(String vid, int min) {
        this.vid = vid;
        this.min = min;
    }

    public String getVid() {
        return vid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public int getMin() {
        return min;
    }

    public void setMin(int min) {
        this.min = min;
    }
}
