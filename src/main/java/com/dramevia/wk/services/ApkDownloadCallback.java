/*
 * Drives the notification and events for an APK download through OkGo's FileCallback hooks.
 * onStart creates the notification manager and builder and stores them on the DownAPKService, and
 * the later hooks reuse those fields, so onStart must run before any progress, success or error
 * callback. Each progress tick updates one notification and posts a DownApkEvent. Success attaches
 * an install intent, launches it, stops the service and removes the notification, while an error
 * removes the notification and shows a toast.
 */
package com.dramevia.wk.services;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;
import android.support.v4.app.NotificationCompat;
import android.widget.Toast;

import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.dramevia.wk.R;
import com.dramevia.wk.WkHelper;
import com.dramevia.wk.model.event.DownApkEvent;

import java.io.File;

import win.zwping.plib.frame.utils.EventBusUtil;
import win.zwping.plib.natives.utils.AppUtil;
import win.zwping.plib.natives.utils.IntentUtil;
import win.zwping.plib.natives.utils.Log;

/**
 * Package-private and tied to one service; it writes notificationManager and notificationBuilder
 * onto that service rather than keeping them in its own fields.
 */
class ApkDownloadCallback extends FileCallback {
    final DownAPKService service;

    ApkDownloadCallback(DownAPKService service) {
        this.service = service;
    }

    @Override
    public void onStart(Request<File, ? extends Request> request) {
        super.onStart(request);
        Log.i("开始下载文件");
        // These fields live on the service and the later callbacks read them from there; if
        // onStart had not run, they would be null when downloadProgress uses them.
        service.notificationManager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        service.notificationBuilder = new NotificationCompat.Builder(service.getApplicationContext());
        // The small icon depends on WkHelper.INSTANCE.isJkzxApp(): the proxy launcher icon when it
        // returns true, the normal launcher icon otherwise.
        service.notificationBuilder.setSmallIcon(WkHelper.INSTANCE.isJkzxApp() ?
                R.mipmap.proxy_ic_launcher : R.mipmap.ic_launcher);
        service.notificationBuilder.setTicker("正在下载新版本");
        service.notificationBuilder.setContentTitle(service.getAppName());
        service.notificationBuilder.setContentText("正在下载,请稍后...");
        service.notificationBuilder.setNumber(0);
        service.notificationBuilder.setAutoCancel(true);
        // Every notify and cancel in this class uses the same id, 65536, so each call replaces or
        // removes this one notification rather than stacking new ones.
        service.notificationManager.notify(65536, service.notificationBuilder.build());
    }

    @Override
    public void onSuccess(Response<File> fileResponse) { // 下载完成,弹出安装对话框
        Log.i("文件下载完成");
        Log.i(fileResponse.body().getPath());
        // Points the install intent at the downloaded file through a FileProvider authority built
        // as the app package name plus ".fileprovider", which must match the provider the app
        // declares.
        Intent intent = IntentUtil.getInstallAppIntent(new File(fileResponse.body().getPath()),
                AppUtil.getAppPackageName() + ".fileprovider", true);
        PendingIntent pendingIntent = PendingIntent.getActivity(service, 0, intent, 0);
        service.notificationBuilder.setContentText("下载完成,请点击安装");
        service.notificationBuilder.setContentIntent(pendingIntent);
        service.notificationManager.notify(65536, service.notificationBuilder.build());
        // 震动提醒,通知已建立
        Vibrator vibrator = (Vibrator) service.getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(1000);
        // The installer is opened at once as well as placed on the notification. The service then
        // stops and the notification is cancelled, so the content intent set above is visible only
        // briefly.
        service.startActivity(intent);
        service.stopSelf();
        service.notificationManager.cancel(65536);
        // Success reports progress 1 of total 1, not byte counts, so the sizes from earlier
        // progress ticks are not carried into this event.
        EventBusUtil.post(new DownApkEvent(true, false, 1, 1, new File(fileResponse.body().getPath())));
    }

    @Override
    public void downloadProgress(Progress progress) {
        super.downloadProgress(progress);
        Log.i("文件下载中");
        // Both sizes are narrowed from long to int; a size above Integer.MAX_VALUE (2147483647
        // bytes) would wrap to a wrong, possibly negative value.
        int currentSize = Long.valueOf(progress.currentSize).intValue();
        int totalSize = Long.valueOf(progress.totalSize).intValue();
        // Indeterminate is false, so the bar shows currentSize against totalSize; for example, 5
        // MB of 20 MB fills a quarter of it.
        service.notificationBuilder.setProgress(totalSize, currentSize, false);
        // The info text comes from DownAPKService.getProgressText, which is given the same two int
        // sizes.
        service.notificationBuilder.setContentInfo(DownAPKService.getProgressText(service,currentSize, totalSize));
        service.notificationManager.notify(65536, service.notificationBuilder.build());
        EventBusUtil.post(new DownApkEvent(false, false, currentSize, totalSize, null));
    }

    @Override
    public void onError(Response<File> response) {
        super.onError(response);
        Log.i("文件下载失败" + response.message());
        service.notificationManager.cancel(65536);
        // The exception's message is appended after the fixed failure text.
        Toast.makeText(service.getApplicationContext(), "下载失败，请检查网络！" + response.getException().getMessage(), Toast.LENGTH_SHORT)
                .show();
        // The failure event carries 0 of 0 and no file, with only the error flag set.
        EventBusUtil.post(new DownApkEvent(false, true, 0, 0, null));
    }
}
