/*
 * Downloads an install package as a File through OkGo and hands progress and completion to
 * ApkDownloadCallback. The request is tagged with this service instance, which OkGo can use to
 * find or cancel it. The service is started only, never bound, since onBind returns null.
 */
package com.dramevia.wk.services;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.text.format.Formatter;

import com.dramevia.wk.WkHelper;
import com.lzy.okgo.OkGo;

import java.io.File;

/**
 * 下载新版本安装包（extra "apk_url"）：ApkDownloadCallback 在通知栏显示进度，下载完成后交给安装程序
 */
public class DownAPKService extends Service {
    /**
     * This class never assigns these package-visible fields; they stay null unless other code in
     * the package sets them.
     */
    NotificationManager notificationManager;
    NotificationCompat.Builder notificationBuilder;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_NOT_STICKY means the system does not restart the service with a null intent, so
        // intent is non-null here; a missing apk_url extra passes null to OkGo.get.
        OkGo.<File>get(intent.getStringExtra("apk_url")).tag(this).execute(new ApkDownloadCallback(this));
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    String getAppName() {
        return WkHelper.INSTANCE.getAppName();
    }

    /** 例如 "1.2 MB/3.4 MB" */
    static String getProgressText(DownAPKService service, int current, int total) {
        // Formats both sizes separately through the service Context, so each part picks its own
        // unit and follows the device locale.
        return Formatter.formatFileSize(service, current) + "/" + Formatter.formatFileSize(service, total);
    }
}
