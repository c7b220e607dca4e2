/*
 * Plays course videos chosen on the catalogue page, which arrive in onPlay as VideoListBean events
 * on the EventBus, and records per video where playback stood. Each onPlay saves the position of
 * the video being left and plays the downloaded file if CacheManager has one, else the mp4
 * address. It then seeks to the saved position, writes a play record and restarts the one-minute
 * tick. The minute Runnable reposts itself on the player view until onDestroy removes it, and it
 * is first posted only after playing is assigned.
 */
package com.dramevia.wk.view.ac.course

import android.content.Intent
import android.support.v4.view.ViewCompat
import com.dramevia.wk.R
import com.dramevia.wk.WkHelper
import com.dramevia.wk.base.BaseAc
import com.dramevia.wk.cache.CacheManager
import com.dramevia.wk.model.bean.course.AuditionsBean
import com.dramevia.wk.model.bean.course.OrderCreateBean
import com.dramevia.wk.model.bean.cus.PlayRecordBean
import com.dramevia.wk.video.CoverImageHelper
import com.dramevia.wk.view.fm.de.AuditionsFm
import com.dramevia.wk.view.fm.de.CourseDeFm
import com.dramevia.wk.view.fm.de.EvaluateFm
import com.shuyu.gsyvideoplayer.GSYVideoManager
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer
import kotlinx.android.synthetic.main.activity_course_de.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import win.zwping.plib.basis.mvp.BasePresenter
import win.zwping.plib.basis.mvp.BaseView
import win.zwping.plib.frame.utils.EventBusUtil

/**
 * 课程详情：播放器与详情、目录、评价三页；播放目录里选中的视频，记最近播放、进度与观看分钟数，购买后按已购重载
 */
class CourseDeActivity : BaseAc<BaseView, BasePresenter<BaseView>>() {
    /**
     * Required: doBusiness forces it with !!, so starting without a goodId extra throws there.
     */
    private var goodId: String? = null
    private var thumbUrl: String? = null
    private var title: String? = null
    /**
     * The video to resume, passed in the intent; onBought clears it so the rebuilt pages are not
     * tied to it.
     */
    private var videoId: String? = null
    /**
     * Start position in milliseconds for videoId only; every other video takes its position from
     * CacheManager.
     */
    private var lateLyProgress = 0L
    /**
     * The video now loaded in the player, or null before the first onPlay; saveProgress does
     * nothing while it is null.
     */
    private var playing: AuditionsBean.DataBean.ListsBean.VideoListBean? = null
    /**
     * Kept as one instance so removeCallbacks cancels exactly the tick that was posted.
     */
    private val minute = Runnable { countMinute() }

    override fun bindLayout(): Int = R.layout.activity_course_de

    override fun initIntentParameter(intent: Intent?) {
        goodId = intent?.getStringExtra("goodId")
        thumbUrl = intent?.getStringExtra("thumb_url")
        title = intent?.getStringExtra("title")
        videoId = intent?.getStringExtra("videoId")
        // Falls back to 0, meaning play from the start, when the extra is absent or intent is
        // null.
        lateLyProgress = intent?.getLongExtra("lateLyProgress", 0) ?: 0
    }

    override fun initView() {
        imBar.statusBarDarkFont(false)?.init()
        // The cover carries the transition name share_cover, so a shared-element transition from
        // the launching screen can land on it.
        video_player.setThumbImageView(CoverImageHelper.createCover(this, thumbUrl).also { ViewCompat.setTransitionName(it, "share_cover") })
        video_player.fullscreenButton.setOnClickListener { video_player.startWindowFullscreen(this, false, true) }
        video_player.backButton.setOnClickListener { onBackPressed() }
        EventBusUtil.register(this)
    }

    override fun doBusiness() {
        // Builds new fragment instances on every call, and the titles list must follow the same
        // page order.
        view_pager.setAdapterFm(supportFragmentManager, listOf(CourseDeFm().setGoodId(goodId!!), AuditionsFm().setData(goodId!!, title, thumbUrl, videoId),
                EvaluateFm().setGoodId(goodId!!)), tab_layout, listOf("课程详情", "课程目录", "课程评价"))
        // 从最近播放进入时直接到目录页，由其续播该视频
        if (videoId != null) view_pager.currentItem = 1
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPlay(bean: AuditionsBean.DataBean.ListsBean.VideoListBean) {
        // Runs before playing is reassigned, so the saved position belongs to the video being
        // left; on the first event playing is null and nothing is saved.
        saveProgress()
        playing = bean
        // A downloaded file is played in place of streaming whenever isVideoDownloaded reports it
        // for this video_id.
        val url = if (CacheManager.isVideoDownloaded(bean.video_id)) CacheManager.getVideoFilePath(bean.video_id) else bean.mp4_url
        video_player.setUp(video_player.covUrl(url), true, bean.v_name)
        // For example, arriving with videoId v1 and lateLyProgress 90000 seeks v1 to 90000 ms,
        // while any other video seeks to the position CacheManager saved for it.
        video_player.setSeekOnStart(if (bean.video_id == videoId) lateLyProgress else CacheManager.getVideoProgress(bean.video_id))
        video_player.startPlayLogic()
        // Written on every play with the login phone and the current time.
        CacheManager.savePlayRecord(PlayRecordBean().apply {
            phone = WkHelper.getLoginPhone()
            goodId = this@CourseDeActivity.goodId
            thumb_url = thumbUrl
            title = this@CourseDeActivity.title
            videoId = bean.video_id
            time = System.currentTimeMillis()
        })
        // Removing before posting keeps at most one tick pending, so switching videos restarts the
        // minute count instead of stacking ticks.
        video_player.removeCallbacks(minute)
        video_player.postDelayed(minute, 60_000)
    }

    /** 购买成功：重建三页，按已购显示 */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBought(bean: OrderCreateBean) {
        // Cleared so the rebuilt pages neither jump to the catalogue page nor receive the old id
        // in AuditionsFm.
        videoId = null
        doBusiness()
    }

    /** 播放中每满一分钟记一分钟观看 */
    private fun countMinute() {
        // A minute is counted only if the player is playing when the tick fires, so paused time is
        // dropped; playing is non-null because ticks are first posted from onPlay after it is set.
        if (video_player.currentState == StandardGSYVideoPlayer.CURRENT_STATE_PLAYING) WkHelper.recordOfflineMinute(playing!!.v_id)
        // Reposts whatever the player state, so ticks continue while paused until onDestroy
        // removes them.
        video_player.postDelayed(minute, 60_000)
    }

    private fun saveProgress() {
        // Converted to Long to match updateProgress, and stored under the video_id of the video
        // being played.
        playing?.let { CacheManager.updateProgress(video_player.currentPositionWhenPlaying.toLong(), it.video_id) }
    }

    override fun onBackPressed() {
        // Back first leaves fullscreen if the player is in it, and only otherwise closes the
        // activity.
        if (!GSYVideoManager.backFromWindowFull(this)) super.onBackPressed()
    }

    override fun onPause() {
        super.onPause()
        // Saved on every pause, so leaving the screen or the app keeps the position even without
        // another onPlay.
        saveProgress()
        video_player.onVideoPause()
    }

    override fun onResume() {
        super.onResume()
        video_player.onVideoResume()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBusUtil.unregister(this)
        // Removed before release, so no pending tick reaches a released player.
        video_player.removeCallbacks(minute)
        video_player.release()
    }
}
