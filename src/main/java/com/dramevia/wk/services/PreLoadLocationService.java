/*
 * A started service that requests one location fix as soon as it is created and relies on
 * PreLoadLocationCallback to stop it once a result or error arrives.
 */
package com.dramevia.wk.services;

import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.dramevia.wk.cache.LocationHelper;

import win.zwping.plib.Util;
import win.zwping.plib.basis.life_cycle.BasisLifeCycleService;

public class PreLoadLocationService extends BasisLifeCycleService {
    @Override
    public void onCreate() {
        super.onCreate();
        // The location request starts on a new thread, so onCreate returns without waiting for it.
        new Thread(() -> LocationHelper.getInstance()
                .startLocation(Util.getApp(), new PreLoadLocationCallback(this))).start();
    }

    @Override
    @Nullable
    public IBinder onBind(Intent intent) {
        // Returns null, so the service cannot be bound and runs only when started.
        return null;
    }
}
