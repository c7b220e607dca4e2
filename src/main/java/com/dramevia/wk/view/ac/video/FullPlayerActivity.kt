/*
 * Plays a downloaded video from its local file, starting at the position CacheManager holds for
 * tag and saving the position back on every pause. A Runnable posts itself every minute for the
 * life of the screen and records a minute through WkHelper only when the player is playing at that
 * moment. initView sets the source, cover and start position, doBusiness starts playback and
 * schedules the first tick, and onDestroy cancels the ticks before releasing the players.
 */
package com.dramevia.wk.view.ac.video

import android.content.Intent
import com.dramevia.wk.R
import com.dramevia.wk.WkHelper
import com.dramevia.wk.base.BaseAc
import com.dramevia.wk.cache.CacheManager
import com.dramevia.wk.video.CoverImageHelper
import com.shuyu.gsyvideoplayer.GSYVideoManager
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer
import kotlinx.android.synthetic.main.activity_full_player.*
import win.zwping.plib.basis.mvp.BasePresenter
import win.zwping.plib.basis.mvp.BaseView

/**
 * 离线播放已缓存的视频（tag 为 videoId，localPath 本地文件，cover 封面，vId 上报用的视频 id）：
 * 从上次的进度开始，离开时保存进度；每播放满一分钟记一分钟离线观看，MainActivity 回到前台时上报
 */
class FullPlayerActivity : BaseAc<BaseView, BasePresenter<BaseView>>() {
    private var tag: String? = null
    private var localPath: String? = null
    private var cover: String? = null
    private var vId: String? = null

    private val minuteCounter = object : Runnable {
        override fun run() {
            // The state is checked at each tick rather than time being counted, so a tick that
            // lands while paused records nothing for that minute.
            if (video_player.currentState == StandardGSYVideoPlayer.CURRENT_STATE_PLAYING) WkHelper.recordOfflineMinute(vId!!)
            // Reposts itself on the player view, so it keeps running until removeCallbacks in
            // onDestroy.
            video_player.postDelayed(this, 60 * 1000)
        }
    }

    override fun bindLayout(): Int = R.layout.activity_full_player

    override fun initIntentParameter(intent: Intent?) {
        tag = intent?.getStringExtra("tag")
        localPath = intent?.getStringExtra("localPath")
        cover = intent?.getStringExtra("cover")
        vId = intent?.getStringExtra("vId")
    }

    override fun initView() {
        imBar.statusBarDarkFont(false)?.init()
        video_player.setUp(video_player.covUrl(localPath), false, "")
        video_player.setThumbImageView(CoverImageHelper.createCover(this, cover))
        // Resumes from the position last saved for this tag.
        video_player.setSeekOnStart(CacheManager.getVideoProgress(tag))
        video_player.backButton.setOnClickListener { finish() }
    }

    override fun doBusiness() {
        video_player.startPlayLogic()
        // The first tick comes one minute after playback starts; for example, 2.5 minutes of
        // unbroken playing record two minutes.
        video_player.postDelayed(minuteCounter, 60 * 1000)
    }

    override fun onPause() {
        super.onPause()
        video_player.onVideoPause()
        // Saved on every pause, including the one before the screen finishes, so the next open
        // starts from here.
        CacheManager.updateProgress(video_player.currentPositionWhenPlaying.toLong(), tag!!)
    }

    override fun onResume() {
        super.onResume()
        video_player.onVideoResume()
    }

    override fun onDestroy() {
        // Cancelled before the players are released, so no later tick reads the player state.
        video_player.removeCallbacks(minuteCounter)
        GSYVideoManager.releaseAllVideos()
        super.onDestroy()
    }
}
