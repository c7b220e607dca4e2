package com.shuyu.gsyvideoplayer.utils;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.view.OrientationEventListener;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

/**
 * Plain stand-in for GSYVideoPlayer's OrientationUtils: turns the activity to landscape or portrait by hand (click,
 * back) or, while enabled, as the device turns; after a turn by hand the device is followed again once it agrees.
 */
public class OrientationUtils {
    private final Activity activity;
    private final OrientationEventListener sensor;
    private boolean enable = true;
    private boolean land;
    private boolean byHand;

    /**
     * The player argument is ignored here, and the landscape state lives only in this object,
     * unlike the library, which keeps the player it is given.
     */
    public OrientationUtils(Activity activity, StandardGSYVideoPlayer player) {
        this.activity = activity;
        sensor = new OrientationEventListener(activity) {
            @Override
            public void onOrientationChanged(int degrees) {
                boolean deviceLand;
                if (degrees >= 60 && degrees <= 120 || degrees >= 240 && degrees <= 300) deviceLand = true;
                else if (degrees >= 0 && degrees <= 30 || degrees >= 330) deviceLand = false;
                else return;
                if (byHand) byHand = deviceLand != land;
                else if (deviceLand != land) turn(deviceLand);
            }
        };
        sensor.enable();
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
        if (enable) sensor.enable();
        else sensor.disable();
    }

    public void resolveByClick() {
        byHand = true;
        turn(!land);
    }

    public void backToProtVideo() {
        if (!land) return;
        byHand = true;
        turn(false);
    }

    public void releaseListener() {
        sensor.disable();
    }

    private void turn(boolean land) {
        this.land = land;
        activity.setRequestedOrientation(land ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }
}
