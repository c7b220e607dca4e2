/*
 * Handles the single location result for PreLoadLocationService. On success the province is saved
 * to Hawk under "AMAP_PROVINCE". Both success and error stop location updates and stop the
 * service, so the service lasts for one fix.
 */
package com.dramevia.wk.services;

import com.amap.api.location.AMapLocation;
import com.dramevia.wk.cache.LocationHelper;

import win.zwping.plib.frame.utils.HawkUtil;
import win.zwping.plib.natives.utils.Log;

class PreLoadLocationCallback implements LocationHelper.LocationCallback {
    final PreLoadLocationService service;

    PreLoadLocationCallback(PreLoadLocationService service) {
        this.service = service;
    }

    @Override
    public void onLocationStart() {

    }

    @Override
    public void onLocationSuccess(AMapLocation aMapLocation) {
        Log.i("定位成功：" + aMapLocation.getProvince());
        // Only the province is stored, and each success overwrites the previous value under the
        // same key.
        HawkUtil.put("AMAP_PROVINCE", aMapLocation.getProvince());
        LocationHelper.getInstance().stopLocating();
        service.stopSelf();
    }

    @Override
    public void onLocationError(int errorCode, String errorInfo) {
        // The error code and text are ignored and nothing is written, so any province stored
        // earlier stays in place.
        LocationHelper.getInstance().stopLocating();
        service.stopSelf();
    }
}
