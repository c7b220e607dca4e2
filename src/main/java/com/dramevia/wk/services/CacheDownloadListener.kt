/*
 * Reacts to download-task callbacks for one cached video and reports the outcome through
 * DownService status messages. Errors show the exception message, while progress and start are
 * only logged. When a download finishes, a file under 5 KiB gets one retry, tracked by a Hawk
 * marker for each videoId. A larger file is renamed, then every cached row for the logged-in phone
 * has its success flag recomputed, and the finished Progress is posted on the event bus.
 */
package com.dramevia.wk.services

import com.lzy.okgo.model.Progress
import com.lzy.okserver.download.DownloadListener
import com.dramevia.wk.WkHelper
import com.dramevia.wk.cache.CacheManager
import com.dramevia.wk.model.bean.cus.VCacheLv2

import java.io.File

import org.litepal.LitePal

import win.zwping.plib.frame.utils.EventBusUtil
import win.zwping.plib.frame.utils.HawkUtil
import win.zwping.plib.natives.utils.EmptyUtil
import win.zwping.plib.natives.utils.FileUtil
import win.zwping.plib.natives.utils.Log

/**
 * 视频缓存下载状态监听类
 */
class CacheDownloadListener internal constructor(
    private val downService: DownService,
    val cache: VCacheLv2,
    tag: Any?
) : DownloadListener(tag) {
    override fun onRemove(progress: Progress?) {}

    /**
     * Only reports the failure; unlike the small-file case in onFinish, nothing is retried or
     * written here.
     */
    override fun onError(progress: Progress?) {
        Log.i("onError   ${progress?.tag}----${progress?.status} --- ${progress?.exception?.message} --- ${progress?.extra1}")
        DownService.showStatus(downService, "下载失败" + progress?.exception?.message)
    }

    override fun onProgress(progress: Progress?) {
        Log.i("onProgress   ${progress?.tag}----${progress?.status} --- ${progress?.extra1}")
    }

    override fun onStart(progress: Progress?) {
        Log.i("onStart   ${progress?.tag}----${progress?.status} --- ${progress?.extra1}")
    }

    override fun onFinish(file: File?, progress: Progress?) {
        // With a null progress, all handling is skipped and only the final log line runs.
        if (EmptyUtil.isNotEmpty(progress)) {
            val fileLength = FileUtil.getFileLength(file)
            // The threshold is 5 * 1024 = 5120 bytes, so a 4,000-byte file goes to the retry
            // branch and a 6,000-byte file is accepted.
            if (fileLength < 5 * 1024) {
                // 文件过小视为下载失败：首次失败时记录标记并重试，再次失败时提示出错
                if (EmptyUtil.isNotEmpty(HawkUtil.getString("CurDownError" + cache.videoId))) {
                    DownService.showStatus(downService, "视频下载出错")
                } else {
                    HawkUtil.put("CurDownError" + cache.videoId, "CurDownError" + cache.videoId)
                    DownService.retryDownload(downService, cache)
                }
                // Returning here skips the completion log at the end of the method.
                return
            } else {
                // The file is renamed to the encoded tag before the rows below are rechecked.
                FileUtil.rename(
                    file,
                    CacheManager.encodeVideoId(progress!!.tag)
                )
                // Each matching row goes through CacheSuccessMarker in turn, and a thrown error
                // ends the stream and is only logged. No scheduler is set, so this runs on the
                // calling thread.
                io.reactivex.Observable.fromIterable(
                    LitePal.where("phone = ? and cache = ?", WkHelper.getLoginPhone(), "1")
                        .find(VCacheLv2::class.java)
                ).subscribe(
                        CacheSuccessMarker,
                        VideoUpdateErrorLogger
                    )
                Log.i("----" + progress)
                DownService.showStatus(downService, progress.extra1 + "缓存完成")
                // Subscribers receive the finished Progress object itself.
                EventBusUtil.post(progress)
            }
        }
        Log.i("onFinish   ${progress?.tag}----${progress?.status} --- ${progress?.extra1} --- ${progress?.totalSize}")
    }
}
