package com.amap.api.location;

/**
 * Plain stand-in for AMap's location options. The client honours once, interval, the time-out (how long it waits for a
 * fix), mock and cache (whether a last known fix may answer); mode and purpose choose nothing here: every enabled
 * provider of the device is asked.
 */
public class AMapLocationClientOption {
    public enum AMapLocationMode { Hight_Accuracy }

    public enum AMapLocationPurpose { SignIn }

    boolean once;
    long interval = 2000;
    long timeOut = 30000;
    boolean mock = true;
    boolean cache = true;

    public void setOnceLocation(boolean once) {
        this.once = once;
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }

    /**
     * In AMap a network-request time-out, not a wait for fixes.
     */
    public void setHttpTimeOut(long timeOut) {
        this.timeOut = timeOut;
    }

    public void setMockEnable(boolean mock) {
        this.mock = mock;
    }

    public void setLocationCacheEnable(boolean cache) {
        this.cache = cache;
    }

    public void setLocationMode(AMapLocationMode mode) {
    }

    public void setLocationPurpose(AMapLocationPurpose purpose) {
    }
}
