/*
 * Shows one live class by liveId: doBusiness builds a details page and a question page, then
 * getInfo loads the cover, the stream address and the title into the player. Playback starts only
 * when live_status and isbuy are both "1"; otherwise the player is set up but left idle. A
 * purchase event reruns getInfo. A question sent through askQuestion refreshes the page held in
 * evaluateFm. A CusMsgBean for this liveId releases the player and offers to close the room.
 */
package com.dramevia.wk.view.ac.live

import android.content.Intent
import android.view.WindowManager
import com.dramevia.wk.AppConfig
import com.dramevia.wk.R
import com.dramevia.wk.base.BaseAc
import com.dramevia.wk.base.BaseBean
import com.dramevia.wk.http.RequestFactory
import com.dramevia.wk.model.bean.course.OrderCreateBean
import com.dramevia.wk.model.bean.jpush.CusMsgBean
import com.dramevia.wk.model.bean.live.LiveRoomInfoBean
import com.dramevia.wk.video.CoverImageHelper
import com.dramevia.wk.view.cus.CommDialog
import com.dramevia.wk.view.fm.live.LiveRoomDeFm
import com.dramevia.wk.view.fm.live.LiveRoomEvaluateFm
import com.shuyu.gsyvideoplayer.GSYVideoManager
import com.timmy.tdialog.listener.OnViewClickListener
import kotlinx.android.synthetic.main.activity_live_room.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import win.zwping.plib.basis.mvp.BasePresenter
import win.zwping.plib.basis.mvp.BaseView
import win.zwping.plib.frame.utils.EventBusUtil
import win.zwping.plib.natives.review.PEditText

/**
 * 在线课堂直播间：已购且正在讲课时播放直播流；详情与提问两页；收到"直播结束"推送即结束本堂课
 */
class LiveRoomActivity : BaseAc<BaseView, BasePresenter<BaseView>>() {
    private var liveId: String? = null
    /**
     * Kept as a field so askQuestion refreshes the same fragment instance the pager shows.
     */
    private val evaluateFm = LiveRoomEvaluateFm()

    override fun bindLayout(): Int = R.layout.activity_live_room

    override fun initIntentParameter(intent: Intent?) {
        liveId = intent?.getStringExtra("liveId")
    }

    override fun initView() {
        imBar.statusBarDarkFont(false)?.init()
        // Keeps the display on while this window is visible, so the screen does not dim during a
        // class.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        video_player.fullscreenButton.setOnClickListener { video_player.startWindowFullscreen(this, false, true) }
        video_player.backButton.setOnClickListener { onBackPressed() }
        EventBusUtil.register(this)
    }

    override fun doBusiness() {
        // Both pages get liveId, which initIntentParameter must already have set.
        view_pager.setAdapterFm(supportFragmentManager, listOf(LiveRoomDeFm().setId(liveId), evaluateFm.setId(liveId)), tab_layout, listOf("课堂详情", "在线提问"))
        getInfo()
    }

    private fun getInfo() {
        RequestFactory(this, AppConfig.liveInfo).createBuilder(LiveRoomInfoBean())
                .addParam("id", liveId)
                .setSuccessListener {
                    video_player.setThumbImageView(CoverImageHelper.createCover(this, it.data.live_banner))
                    // false turns off cache-while-playing for this stream.
                    video_player.setUp(it.data.url, false, it.data.live_title)
                    // Compared as strings, so any value other than exactly "1" leaves the player
                    // idle; a purchase event reruns this check.
                    if (it.data.live_status == "1" && it.data.isbuy == "1") video_player.startPlayLogic()
                }
                .start()
    }

    /** 提问：输入框，空内容不提交，提交后刷新提问列表 */
    fun askQuestion() {
        CommDialog.dialogInput(supportFragmentManager, "请输入您的问题", OnViewClickListener { holder, _, _ ->
            val pet = holder.getView<PEditText>(R.id.content_pet)
            // When the check fails nothing is sent, and this code shows no message.
            if (pet.commRegex)
                // withLoading shows progress while the question is sent; on success the toast
                // comes first, then the question list refresh.
                RequestFactory(this, AppConfig.ApiEndpoints.askQuestion).createBuilder(BaseBean())
                        .withLoading()
                        .addParam("id", liveId)
                        .addParam("content", pet.content)
                        .setSuccessListener {
                            showToastInfo("提问成功")
                            evaluateFm.refresh()
                        }
                        .start()
        })
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBought(bean: OrderCreateBean) = getInfo()

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLiveEnd(msg: CusMsgBean) {
        // Pushes for other rooms are ignored; with structural equality, a null liveId matches only
        // a message whose live_id is also null.
        if (msg.live_id != liveId) return
        // Released before the dialog appears, so the ended stream stops whichever button is
        // chosen.
        video_player.release()
        // The listener dismisses the dialog and finishes the room; dismissAllowingStateLoss avoids
        // an exception if the state was already saved.
        CommDialog.dialog(supportFragmentManager, "本堂在线课堂已结束", "取消", "确定", true, OnViewClickListener { _, _, tDialog ->
            tDialog.dismissAllowingStateLoss()
            finish()
        })
    }

    override fun onBackPressed() {
        if (!GSYVideoManager.backFromWindowFull(this)) super.onBackPressed()
    }

    override fun onPause() {
        super.onPause()
        // Paused together with the activity, so the stream does not keep playing in the
        // background.
        video_player.onVideoPause()
    }

    override fun onResume() {
        super.onResume()
        video_player.onVideoResume()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBusUtil.unregister(this)
        // Unregistered first, so no late event reaches the player after it is released.
        video_player.release()
    }
}
