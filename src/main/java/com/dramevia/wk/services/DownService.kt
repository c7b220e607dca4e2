/*
 * Drives video cache downloads through the OkDownload task map and posts an update notice when the
 * server reports a newer version. addTask uses videoId as both the task tag and the file name.
 * When check is true, it scans the progress of every queued task through VideoTagFilter and lets
 * ExistingTaskHandler set a shared flag that decides whether a new request is built. retryDownload
 * fetches a fresh address and hands the reply to VodUrlRetryListener. The service keeps no fields:
 * each helper class gets the service and the VCacheLv2 it works on.
 */
package com.dramevia.wk.services

import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.IBinder
import android.support.v4.app.NotificationCompat
import android.widget.Toast
import com.dramevia.wk.AppConfig
import com.dramevia.wk.R
import com.dramevia.wk.WkHelper
import com.dramevia.wk.cache.CacheManager
import com.dramevia.wk.http.RequestFactory
import com.dramevia.wk.model.bean.AboutBean
import com.dramevia.wk.model.bean.course.VodUrlBean
import com.dramevia.wk.model.bean.cus.VCacheLv2
import com.dramevia.wk.view.ac.user.AboutActivity
import com.lzy.okgo.OkGo
import com.lzy.okserver.OkDownload
import io.reactivex.Observable
import win.zwping.plib.frame.utils.okgo.lis.OnSuccessListener
import win.zwping.plib.natives.utils.AppUtil
import java.io.File
import java.util.concurrent.atomic.AtomicBoolean

/**
 * 视频缓存下载服务：带 "bean"（VCacheLv2）启动时把该视频加入下载队列；无参启动时继续未完成的缓存并检查更新
 */
class DownService : Service() {

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // The cast is to a nullable type, so a null intent or a missing extra yields null instead
        // of throwing; an extra of any other type would throw ClassCastException.
        val bean = intent?.getSerializableExtra("bean") as VCacheLv2?
        if (bean != null) addTask(this, bean)
        else {
            // Keeps the cached entries that UncachedVideoFilter passes and hands each one to
            // DownloadStarter; an error in the stream goes to CacheErrorNotifier and ends the
            // stream.
            Observable.fromIterable(CacheManager.getCachedVideos()).filter(UncachedVideoFilter)
                    .subscribe(DownloadStarter(this), CacheErrorNotifier(this))
            // Runs only on a start without a bean, so queuing a single video never sends an update
            // request.
            checkUpdate()
        }
        // The service is not restarted after its process is killed; unfinished caches resume on
        // the next start without a bean, through the branch above.
        return START_NOT_STICKY
    }

    /**
     * 检查更新：版本比较同关于页（逐段按整数比较），有新版本时发通知，点开进入关于页更新
     */
    private fun checkUpdate() {
        RequestFactory(this, AppConfig.ApiEndpoints.getServiceInfo()).createBuilder(AboutBean())
                .addParam("os_type", "android")
                .setSuccessListener(OnSuccessListener<AboutBean> {
                    // data may be null; the safe calls then pass a null version on to
                    // compareVersions.
                    val version = it.data?.version
                    // A result of 0 or below ends here without a notice; for example, a server
                    // 1.2.10 against a local 1.2.9 compares 10 with 9 in the last segment, is
                    // greater, and goes on.
                    if (WkHelper.compareVersions(version?.new_version, AppUtil.getAppVersionName()) <= 0)
                        return@OnSuccessListener
                    // setAutoCancel clears the notice once it is tapped, and the tap opens
                    // AboutActivity through the PendingIntent.
                    val builder = NotificationCompat.Builder(this)
                            .setSmallIcon(if (WkHelper.isJkzxApp()) R.mipmap.proxy_ic_launcher else R.mipmap.ic_launcher)
                            .setContentTitle(WkHelper.getAppName())
                            .setContentText("发现新版本 ${version?.new_version}，点击更新")
                            .setAutoCancel(true)
                            .setContentIntent(PendingIntent.getActivity(this, 0, Intent(this, AboutActivity::class.java), 0))
                    (getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).notify(65537, builder.build())
                }).start()
    }

    companion object {
        /**
         * Uses the service as the Toast Context; the caller must be on a thread with a Looper,
         * normally the main thread.
         */
        fun showStatus(service: DownService, msg: String) {
            Toast.makeText(service, msg, Toast.LENGTH_SHORT).show()
        }

        /**
         * 以 videoId 为 tag 下载到缓存目录（文件名 videoId，完成后由 CacheDownloadListener 改名）。check 为 true 时已在队列中的
         * 任务交给 ExistingTaskHandler 继续；为 false（换了地址重下）时先移除旧任务及其文件
         */
        fun addTask(service: DownService, cache: VCacheLv2, check: Boolean = true) {
            // fromIterable without a scheduler runs synchronously, so the flag is settled before
            // the check below reads it; AtomicBoolean gives the callback a flag it can set.
            val exist = AtomicBoolean()
            // With check false the flag is never set, so a new task is always built below.
            if (check)
                Observable.fromIterable(OkDownload.getInstance().taskMap.values).map { it.progress }
                        .filter(VideoTagFilter(cache)).subscribe(ExistingTaskHandler(service, exist), CacheErrorHandler(service))
            else OkDownload.getInstance().getTask(cache.videoId)?.remove(true)
            // Only ExistingTaskHandler can set the flag; when it is set, the queued task is kept
            // and no second request is built for the same videoId.
            if (exist.get()) return
            // Each task takes a new priority from CacheManager.nextPriority(), and extra1 keeps
            // the video name on the task's Progress record.
            OkDownload.request(cache.videoId, OkGo.get<File>(cache.url))
                    .folder(AppConfig.INSTANCE.getVideoCacheDir())
                    .fileName(cache.videoId)
                    .priority(CacheManager.nextPriority())
                    .extra1(cache.name)
                    .register(CacheDownloadListener(service, cache, cache.videoId))
                    .start()
        }

        /**
         * 下载的文件过小时重新获取视频地址再下载
         */
        fun retryDownload(service: DownService, cache: VCacheLv2) {
            // Asks again for the address of this video_id; only a success listener is set, so a
            // failed request leaves the download as it was.
            RequestFactory(service, AppConfig.ApiEndpoints.vodUrl).createBuilder(VodUrlBean())
                    .addParam("video_id", cache.videoId)
                    .setSuccessListener(VodUrlRetryListener(service, cache))
                    .start()
        }
    }
}
