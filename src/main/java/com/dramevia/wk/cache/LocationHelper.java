/*
 * Keeps one shared location helper that runs a single high-accuracy fix through the AMap client
 * and reports it to one callback. startLocation tears down any earlier client, stores the
 * callback, builds a new client with this object as listener, applies the cached options and
 * starts it. The client then calls onLocationChanged, which forwards success or error.
 * stopLocating stops and destroys the client so that the next start builds a fresh one.
 */
package com.dramevia.wk.cache;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

import win.zwping.plib.natives.utils.TimeUtil;

public class LocationHelper implements AMapLocationListener {
    private AMapLocationClient client = null;//声明AMapLocationClient类对象
    private AMapLocationClientOption clientOption = null;//声明AMapLocationClientOption对象

    private static LocationHelper instance;

    private LocationHelper() {
    }

    /**
     * Creates the instance lazily on the first call; later calls return the same object with
     * whatever client and callback it holds.
     */
    public static LocationHelper getInstance() {
        if (instance == null) {
            instance = new LocationHelper();
        }
        return instance;
    }

    public void stopLocating() {
        if (client == null) {
            return;
        }
        client.stopLocation();//停止定位后，本地定位服务并不会被销毁
        client.onDestroy();//销毁定位客户端，同时销毁本地定位服务。
        client = null;
        System.out.println("定位暂停");
    }

    @Override
    public void onLocationChanged(AMapLocation loc) {
        // With no callback registered, the result is dropped without logging.
        if (locationCallback == null) return;
        // An error code of zero is the success case; any other code goes to onLocationError with
        // the client's error text.
        if (loc.getErrorCode() == 0) {
            //解析定位结果
            System.out.println("定位成功：" + loc.getAddress() + "----" + loc.getLongitude() + "-----" + loc.getLatitude());
            locationCallback.onLocationSuccess(loc);
            System.out.println("定位成功：" + TimeUtil.getNowString());
        } else {
            //异常定位错误不成功
            System.out.println("高德定位失败：" + loc.getErrorCode() + "--" + loc.getErrorInfo());
            locationCallback.onLocationError(loc.getErrorCode(), loc.getErrorInfo());
            System.out.println("高德定位失败：" + TimeUtil.getNowString());
        }
    }

    public void startLocation(Context context, LocationCallback callback) {
        if (context == null) return;
        // Stopping first nulls the client, so the client block below always runs; clientOption is
        // kept and applied to each new client.
        stopLocating();
        // Replaces any earlier callback, so only the latest caller hears about later results.
        locationCallback = callback;
        if (client == null) {
            client = new AMapLocationClient(context);
            //设置定位回调监听
            client.setLocationListener(this);
        }
        // Options are built once and reused: a single fix, a 10000 ms network timeout, mock
        // locations rejected and cached results not used.
        if (clientOption == null) {
            clientOption = new AMapLocationClientOption();
            clientOption.setOnceLocation(true);
            clientOption.setInterval(5000);
            clientOption.setHttpTimeOut(10000);
            clientOption.setMockEnable(false);
            clientOption.setLocationCacheEnable(false);

            clientOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            clientOption.setLocationPurpose(AMapLocationClientOption.AMapLocationPurpose.SignIn);
        }
        client.setLocationOption(clientOption);
        client.stopLocation();
        client.startLocation();
        System.out.println("开始定位：" + TimeUtil.getNowString());
        if (locationCallback != null) {
            // Called right after the client is started, and only when a callback was given.
            locationCallback.onLocationStart();
        }
    }


    private LocationCallback locationCallback = null;

    public interface LocationCallback {
        void onLocationStart();

        void onLocationSuccess(AMapLocation aMapLocation);

        void onLocationError(int errorCode, String errorInfo);
    }
}
