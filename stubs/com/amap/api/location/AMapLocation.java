package com.amap.api.location;

import android.location.Address;
import android.location.Location;

/** Plain stand-in for AMap's location result: an Android Location, AMap's error code and the geocoded address. */
public class AMapLocation extends Location {
    private int errorCode;
    private String errorInfo = "success";
    private String province;
    private String address;

    AMapLocation(Location fix, Address place) {
        super(fix);
        if (place != null) {
            province = place.getAdminArea();
            address = place.getAddressLine(0);
        }
    }

    AMapLocation(int errorCode, String errorInfo) {
        super("lbs");
        this.errorCode = errorCode;
        this.errorInfo = errorInfo;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public String getProvince() {
        return province;
    }

    public String getAddress() {
        return address;
    }
}
