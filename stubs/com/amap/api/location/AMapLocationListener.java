package com.amap.api.location;

/** Plain stand-in for AMap's location listener (AMap's SDK is not used here). */
public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
