/*
 * Stores and queries per-user play history, playback progress and offline-video cache records
 * through LitePal, and maps video ids to files in the app's video cache directory. Most queries
 * are scoped to WkHelper.getLoginPhone(), so results follow whichever user is signed in. VCacheLv1
 * rows hold course data matched on goodId, and VCacheLv2 rows hold per-video data matched on
 * videoId, including the cache flag and progress. Deleting videos and loading cached courses run
 * as RxJava streams that hand each item to separate consumer objects.
 */
package com.dramevia.wk.cache

import android.annotation.SuppressLint
import io.reactivex.Observable
import com.dramevia.wk.AppConfig
import com.dramevia.wk.WkHelper
import com.dramevia.wk.model.bean.cus.PlayRecordBean
import com.dramevia.wk.model.bean.cus.VCacheLv1
import com.dramevia.wk.model.bean.cus.VCacheLv2
import org.litepal.LitePal
import win.zwping.plib.frame.utils.HawkUtil
import win.zwping.plib.natives.utils.ConversionUtil
import win.zwping.plib.natives.utils.EmptyUtil
import win.zwping.plib.natives.utils.FileUtil
import win.zwping.plib.natives.utils.Log

object CacheManager {
    //保存最近播放记录和缓存记录开始======================================================
    /**
     * 保存最近播放记录
     */
    fun savePlayRecord(bean: PlayRecordBean) {
        // saveOrUpdate updates the rows that match phone and goodId, or inserts the bean if none
        // match. It matches on the bean's own phone, while the other methods here use the
        // signed-in phone.
        val saveOrUpdate = bean.saveOrUpdate("phone=? and goodId=?", bean.phone, bean.goodId)
        Log.i("最近播放记录" + bean.goodId + "更新：" + saveOrUpdate)
    }

    /**
     * 查找已缓存的课堂
     *
     * @param bFinish 筛选未完成或已完成
     */
    fun findCachedVideos(bFinish: Boolean, goodId: String?): List<VCacheLv2> {
        // A bFinish of true matches cache_success "0" and false matches "1". Rows come newest
        // first by time.
        return LitePal.where("phone = ? and videoId <> ? and cache = ? and cache_success = ? and goodId = ?",
                WkHelper.getLoginPhone(), "is not null", "1", if (bFinish) "0" else "1", goodId)
                .order("time desc").find(VCacheLv2::class.java)
    }

    /**
     * 最近播放记录总数
     */
    fun countPlayRecords(): Int {
        return LitePal.where("phone = ?", WkHelper.getLoginPhone()).count(PlayRecordBean::class.java)
    }

    /**
     * 最近播放记录
     */
    fun getPlayRecords(): MutableList<PlayRecordBean>? {
        return LitePal.where("phone = ?", WkHelper.getLoginPhone()).order("time desc").find(PlayRecordBean::class.java)
    }
    //保存最近播放记录和缓存记录结束======================================================
    //保存视频播放进度开始======================================================
    /**
     * 视频是否已经加入缓存
     */
    fun isVideoCached(vId: String): Boolean {
        // Returns the last matching row of the signed-in phone.
        val lv2: VCacheLv2? = LitePal.where("phone = ? and videoId <> ? and cache = ? and videoId = ?", WkHelper.getLoginPhone(), "is not null", "1",
                vId).findLast(VCacheLv2::class.java)
        // Returns false when no row exists or its cache field is empty, and true only when cache
        // is exactly "1".
        return EmptyUtil.isNotEmpty(lv2) && EmptyUtil.isNotEmpty(lv2!!.cache) && lv2.cache == "1"
    }

    fun updateProgress(progress: Long, videoId: String) {
        val videoBean = VCacheLv2(videoId)
        videoBean.progress = progress.toString()
        // The row is matched on the signed-in phone and videoId. Progress is stored as text, so
        // 15000 becomes "15000".
        val saveOrUpdate = videoBean.saveOrUpdate("phone=? and videoId=?", WkHelper.getLoginPhone(), videoId)
        Log.i("播放进度" + videoId + "更新：" + saveOrUpdate)
    }

    /**
     * 获取视频播放进度
     *
     * @return 进度
     */
    fun getVideoProgress(vid: String?): Long {
        val lv2: VCacheLv2? = LitePal.where("phone=? and videoId=?", WkHelper.getLoginPhone(),
                vid).findLast(VCacheLv2::class.java)
        // With no row the result is 0; otherwise the stored text goes through
        // ConversionUtil.covLong, so "15000" gives 15000.
        return if (EmptyUtil.isNotEmpty(lv2)) ConversionUtil.covLong(lv2?.progress) else 0
    }
    //保存视频播放进度结束======================================================
    //保存视频缓存开始======================================================
    /**
     * 该视频是否已经下载
     */
    fun isVideoDownloaded(vid: String?): Boolean {
        // A null or empty id returns false before the !! is reached. The file must also be larger
        // than 5 * 1024 = 5120 bytes, so a 4000-byte partial file does not count as downloaded.
        return EmptyUtil.isNotEmpty(vid)
                && FileUtil.isFileExists(getVideoFilePath(vid!!)) && FileUtil.getFileLength(getVideoFilePath(vid)) > 5 * 1024
    }

    /**
     * 获取视频缓存路径
     *
     * @param vid 视频ID
     * @return 返回该视频缓存路径
     */
    fun getVideoFilePath(vid: String): String {
        // The directory and the encoded id are joined with no separator added, so id abc gives the
        // cache directory followed by abc==. DeleteVideoConsumer deletes this same path.
        return AppConfig.INSTANCE.getVideoCacheDir() + encodeVideoId(vid)
    }

    fun encodeVideoId(vid: String): String {
        return "$vid=="
    }
    //保存视频缓存结束======================================================

    /**
     * 保存课程信息
     */
    fun saveCourse(bean: VCacheLv1) {
        val saveOrUpdate = bean.saveOrUpdate("phone= ? and goodId = ?", WkHelper.getLoginPhone(), bean.goodId)
        Log.i("课程/课堂信息" + bean.goodId + "更新：" + saveOrUpdate)
    }

    /**
     * 保存Video信息
     */
    fun saveVideo(bean: VCacheLv2) {
        val saveOrUpdate = bean.saveOrUpdate("phone=? and videoId=?", WkHelper.getLoginPhone(), bean.videoId)
        Log.i("Video信息" + bean.videoId + "更新：" + saveOrUpdate)
    }

    @SuppressLint("CheckResult")
    fun loadCachedCourses(cacheAll: Boolean): MutableList<VCacheLv1> {
        val mutableList = mutableListOf<VCacheLv1>()
        // With no scheduler, the stream runs on the calling thread. CacheLv2SaveConsumer gets each
        // cached row, and VideoCacheTask runs on completion and receives mutableList to fill. If a
        // consumer call throws, ErrorLogConsumer logs it and VideoCacheTask never runs, so the
        // returned list stays empty.
        Observable.fromIterable(LitePal.where("phone = ? and cache = ?", WkHelper.getLoginPhone(), "1")//查询lv2缓存信息
                .find(VCacheLv2::class.java)).subscribe(CacheLv2SaveConsumer, ErrorLogConsumer, VideoCacheTask(cacheAll, mutableList))

        return mutableList
    }

    fun nextPriority(): Int {
        // The counter is kept in Hawk, so it persists across calls. Each call adds 10 and stores
        // the result: a stored 30 is returned and saved as 40.
        var priority = HawkUtil.getInt("getPrioritygetPrioritygetPriority")
        priority += 10
        HawkUtil.put("getPrioritygetPrioritygetPriority", priority)
        return priority
    }

    fun getCachedVideos(): List<VCacheLv2> {
        return try {
            // Any exception from the query gives an empty list instead of propagating to the
            // caller.
            LitePal.where("phone = ? and videoId <> ? and cache = ?", WkHelper.getLoginPhone(), "is not null", "1")
                    .order("time desc").find(VCacheLv2::class.java)
        } catch (e: Exception) {
            emptyList()
        }
    }

    /**
     * 筛选未完成或已完成的视频总数
     */
    fun countCachedVideos(bFinish: Boolean, goodId: String?): String {
        // Uses the same bFinish mapping as findCachedVideos. The count is returned as text, so 3
        // matching rows give "3".
        return LitePal.where("phone = ? and cache = ? and cache_success = ? and goodId = ?",
                WkHelper.getLoginPhone(), "1", if (bFinish) "0" else "1", goodId)
                .count(VCacheLv2::class.java).toString()
    }

    @SuppressLint("CheckResult")
    fun deleteVideos(vids: MutableList<VCacheLv2>) {
        // The work runs on the IO scheduler, so this method returns before any file or row is
        // removed. An exception for one video ends the stream, DeleteErrorLogger logs it, and the
        // videos after it are left in place.
        Observable.fromIterable(vids).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe(DeleteVideoConsumer, DeleteErrorLogger)
    }
}
