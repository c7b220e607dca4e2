package com.amap.api.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * Plain stand-in for AMap's location client (AMap's cloud can't be reached here): the position comes from Android's
 * LocationManager (the enabled providers' last known fix when the cache is allowed, else a fresh one), the province and
 * address from Android's Geocoder (see {@link #getGeocoder}); results reach the listener on the main thread.
 */
public class AMapLocationClient implements LocationListener {
    private static Geocoder geocoder;
    private final Context context;
    private final LocationManager manager;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Runnable locate = this::locate;
    private final Runnable timeOut = () -> fail(13, "定位失败，未取得位置");
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private AMapLocationListener listener;
    private boolean located;

    public AMapLocationClient(Context context) {
        this.context = context.getApplicationContext();
        manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    /** The one Geocoder the clients ask: a test or a run feeds it with Robolectric's ShadowGeocoder.setFromLocation. */
    public static synchronized Geocoder getGeocoder(Context context) {
        if (geocoder == null) geocoder = new Geocoder(context.getApplicationContext(), Locale.CHINA);
        return geocoder;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void startLocation() {
        main.post(locate);
    }

    public void stopLocation() {
        main.removeCallbacks(locate);
        main.removeCallbacks(timeOut);
        manager.removeUpdates(this);
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    private void locate() {
        located = false;
        try {
            List<String> providers = manager.getProviders(true);
            if (providers.isEmpty()) {
                fail(13, "定位失败，设备没有可用的定位方式");
                return;
            }
            Location last = null;
            if (option.cache) for (String provider : providers) {
                Location fix = manager.getLastKnownLocation(provider);
                if (fix != null && (last == null || fix.getTime() > last.getTime())) last = fix;
            }
            if (last != null) {
                onLocationChanged(last);
                if (option.once) return;
            }
            for (String provider : providers)
                if (!provider.equals(LocationManager.PASSIVE_PROVIDER)) manager.requestLocationUpdates(provider, option.interval, 0, this, Looper.getMainLooper());
            if (last == null) main.postDelayed(timeOut, option.timeOut);
        } catch (SecurityException e) {
            fail(12, "缺少定位权限");
        }
    }

    @Override
    public void onLocationChanged(Location fix) {
        if (option.once && located) return;
        located = true;
        main.removeCallbacks(timeOut);
        if (option.once) manager.removeUpdates(this);
        if (!option.mock && fix.isMock()) {
            fail(15, "定位结果被模拟");
            return;
        }
        Address place = null;
        try {
            List<Address> places = getGeocoder(context).getFromLocation(fix.getLatitude(), fix.getLongitude(), 1);
            if (places != null && !places.isEmpty()) place = places.get(0);
        } catch (IOException e) {
            // no address: the fix is reported with its position alone, as AMap does when its cloud is out of reach
        }
        if (listener != null) listener.onLocationChanged(new AMapLocation(fix, place));
    }

    private void fail(int code, String info) {
        stopLocation();
        if (listener != null) listener.onLocationChanged(new AMapLocation(code, info));
    }
}
