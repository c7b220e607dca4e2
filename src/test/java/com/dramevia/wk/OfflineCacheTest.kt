/*
 * Checks offline caching: course records (VCacheLv1) and video records (VCacheLv2) that
 * CacheManager keeps in LitePal, together with the video files on disk. Downloads run in
 * DownService, which fetches from BackendServer. The tests also cover the My cache screens,
 * offline playback, the minute records it writes and the upload of those records, and deleting
 * videos. Most tests create records through `cached` instead of the UI. Started services are only
 * recorded, so each test builds and runs DownService or reads its start intent by hand.
 */
package com.dramevia.wk

import android.Manifest
import android.app.NotificationManager
import android.content.Intent
import android.os.Looper
import android.support.v4.view.ViewPager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.dramevia.wk.cache.CacheManager
import com.dramevia.wk.model.bean.cus.VCacheLv1
import com.dramevia.wk.model.bean.cus.VCacheLv2
import com.dramevia.wk.model.litepal.OffLineBean
import com.dramevia.wk.services.DownService
import com.dramevia.wk.view.ac.user.AboutActivity
import com.dramevia.wk.view.ac.user.MyCacheActivity
import com.dramevia.wk.view.ac.video.CacheIngActivity
import com.dramevia.wk.view.ac.video.FullPlayerActivity
import com.dramevia.wk.view.ac.video.HasCacheActivity
import com.dramevia.wk.view.cus.Bar
import com.dramevia.wk.view.fm.de.AuditionsFm
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.litepal.LitePal
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import win.zwping.plib.frame.utils.HawkUtil
import win.zwping.plib.natives.utils.FragmentUtil
import java.io.File
import java.time.Duration

/** Issue 10: downloads, My cache, offline playback and deletion, against the backend stand-in. */
class OfflineCacheTest : MeTestBase() {

    /** A video of course 1 as AuditionsFm records it; done: its file is already downloaded. */
    private fun cached(vid: String, done: Boolean): VCacheLv2 {
        // The course record is saved so the cache screens can show the video's course title and
        // cover.
        CacheManager.saveCourse(VCacheLv1("1", true, base + "files/cover1.png", "一建经济精讲班"))
        val v = VCacheLv2(vid).apply {
            cache = "1"; goodId = "1"; name = "视频$vid"; url = base + "files/video/$vid.mp4"; vId = "v$vid"
            // "1" marks a finished download and "0" one still waiting.
            cache_success = if (done) "1" else "0"
        }
        CacheManager.saveVideo(v)
        // A finished video also gets an 8 KiB file at CacheManager's path, with its folders
        // created first, like a completed download.
        if (done) File(CacheManager.getVideoFilePath(vid)).apply { parentFile!!.mkdirs() }.writeBytes(ByteArray(8 * 1024))
        return v
    }

    /**
     * Looks the video record up by `videoId`; the result is null once the record is deleted.
     */
    private fun video(vid: String) = LitePal.where("videoId = ?", vid).findFirst(VCacheLv2::class.java)

    /**
     * Searches only the rows currently attached to the list and throws when no row shows that
     * text.
     */
    private fun row(list: RecyclerView, text: String) = (0 until list.childCount).map { list.getChildAt(it) }.first { text in texts(it) }

    /**
     * Waits until a service start has been recorded, then takes it from the queue.
     */
    private fun nextService(): Intent {
        var i: Intent? = null
        await { i = shadowOf(app).nextStartedService; i != null }
        return i!!
    }

    @Test fun downloadFromTheCourseSavesTheRecordsAndTheFile() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val ac = Robolectric.buildActivity(HostAc::class.java).setup().get()
        // AuditionsFm for course 1 is hosted in HostAc on its own.
        FragmentUtil.add(ac.supportFragmentManager, AuditionsFm().setData("1", "一建经济精讲班", null, null), R.id.main_frame_layout, false)
        await { ac.findViewById<RecyclerView>(R.id.prv)?.let { "1.1 利息的计算" in texts(it) } == true }
        val download = row(ac.findViewById(R.id.prv), "1.1 利息的计算").findViewById<View>(R.id.r_cl)
        download.performClick()
        val start = nextService()
        // The click starts DownService with the video as a serializable bean and has already saved
        // the course record.
        assertEquals("1", (start.getSerializableExtra("bean") as VCacheLv2).videoId)
        assertEquals("一建经济精讲班", LitePal.where("goodId = ?", "1").findFirst(VCacheLv1::class.java).title)
        Robolectric.buildService(DownService::class.java, start).create().startCommand(0, 1)
        await { video("1").cache_success == "1" }
        assertTrue(CacheManager.isVideoDownloaded("1"))
        assertEquals("1.1 利息的计算缓存完成", ShadowToast.getTextOfLatestToast())
        // A second click on a finished video is refused with a toast and starts no new download.
        download.performClick()
        assertEquals("该视频已缓存", ShadowToast.getTextOfLatestToast())
    }

    @Test fun aTooSmallFileIsFetchedAgainFromTheVideoAddressAndAQueuedOneIsNotAddedTwice() {
        // The record's URL points at a small image file, so the download goes through the
        // too-small path.
        val v = cached("1", false).apply { url = base + "files/icon.png" }
        val service = Robolectric.buildService(DownService::class.java).create().get()
        service.onStartCommand(Intent().putExtra("bean", v), 0, 1)
        await { CacheManager.isVideoDownloaded("1") }
        // After that error, the key `CurDownError1` is stored with its own name as its value.
        assertEquals("CurDownError1", HawkUtil.getString("CurDownError1"))
        // The same video is sent again while still queued; the service refuses it with a toast.
        service.onStartCommand(Intent().putExtra("bean", v), 0, 2)
        assertEquals("当前任务已在下载列表中", ShadowToast.getTextOfLatestToast())
    }

    @Test fun aPlainStartResumesUnfinishedDownloadsAndReportsTheNewVersion() {
        // 1.0.1 is newer than 0.10.2 part by part, though its digits 101 are fewer than 102
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).versionName = "0.10.2"
        cached("3", false)
        // A start with no intent picks up the waiting video 3 from the records.
        Robolectric.buildService(DownService::class.java).create().startCommand(0, 1)
        await { CacheManager.isVideoDownloaded("3") }
        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))
        await { notifications.allNotifications.isNotEmpty() }
        val n = notifications.allNotifications[0]
        assertEquals("发现新版本 1.0.1，点击更新", shadowOf(n).contentText)
        assertEquals(AboutActivity::class.java.name, shadowOf(n.contentIntent).savedIntent.component!!.className)
    }

    @Test fun myCacheListsCachedAndDownloadingCoursesAndOpensThem() {
        cached("1", true)
        cached("2", false)
        val ac = Robolectric.buildActivity(MyCacheActivity::class.java).setup().get()
        // The capacity line shows the remaining space as soon as the screen is built.
        assertTrue(ac.findViewById<TextView>(R.id.cache_capacity_tv).text.contains("剩余"))
        // Page 0 lists finished videos and page 1 lists videos still downloading.
        await { ac.fms!![0].view?.let { "已缓存 1 个视频" in texts(it) } == true }
        ac.findViewById<ViewPager>(R.id.view_pager).currentItem = 1
        await { ac.fms!![1].view?.let { "正在缓存 1 个视频" in texts(it) } == true }
        row(ac.fms!![1].view!!.findViewById(R.id.prv), "一建经济精讲班").performClick()
        val ing = started()!!
        assertEquals(CacheIngActivity::class.java.name, ing.component!!.className)
        val rows = Robolectric.buildActivity(CacheIngActivity::class.java, ing).setup().get().findViewById<RecyclerView>(R.id.prv)
        await { rows.childCount == 1 }
        // Empty texts are dropped, leaving the video's name and its waiting state.
        assertEquals(listOf("视频2", "等待缓存"), texts(rows.getChildAt(0)).filter { it.isNotEmpty() })
    }

    @Test fun offlinePlaybackKeepsTheProgressAndTheMinutesAreReported() {
        cached("1", true)
        val list = Robolectric.buildActivity(HasCacheActivity::class.java, Intent().putExtra("goodId", "1")).setup().get()
                .findViewById<RecyclerView>(R.id.prv)
        await { list.childCount == 1 }
        list.getChildAt(0).performClick()
        val play = started()!!
        assertEquals(CacheManager.getVideoFilePath("1"), play.getStringExtra("localPath"))
        val player = Robolectric.buildActivity(FullPlayerActivity::class.java, play).setup()
        // Idling 61 seconds of the main looper's clock records one watched minute for this video's
        // `vId`.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61))
        assertEquals(1, LitePal.where("vid = ?", "v1").findFirst(OffLineBean::class.java).min)
        player.pause()
        // Pausing the player saves the position, at least 60,000 ms after the idle above.
        assertTrue(CacheManager.getVideoProgress("1") >= 60_000)
        // Uploading sends the minute records and deletes them, and the server then reports one
        // watched minute for the user.
        WkHelper.uploadOfflineRecords(app)
        await { LitePal.findAll(OffLineBean::class.java).isEmpty() }
        assertEquals("1", post("userInfo").getJSONObject("data").getJSONObject("result").getString("watch_min"))
    }

    @Test fun deletingAChosenVideoRemovesItsFileAndRecord() {
        cached("1", true)
        cached("2", true)
        val ac = Robolectric.buildActivity(HasCacheActivity::class.java, Intent().putExtra("goodId", "1")).setup().get()
        val list = ac.findViewById<RecyclerView>(R.id.prv)
        await { list.childCount == 2 }
        // The bar's menu switches the list to choosing mode, so the next row click selects the row
        // instead of playing it.
        ac.findViewById<Bar>(R.id.bar).menuLayout.performClick()
        row(list, "视频2").performClick()
        ac.findViewById<View>(R.id.del_btn).performClick()
        // Both the record and the file must be gone, and the other video stays downloaded.
        await { video("2") == null && !File(CacheManager.getVideoFilePath("2")).exists() }
        assertEquals(1, list.adapter!!.itemCount)
        // The count comes back as a string, here "1" for course 1.
        assertEquals("1", CacheManager.countCachedVideos(false, "1"))
        assertTrue(CacheManager.isVideoDownloaded("1"))
    }
}
