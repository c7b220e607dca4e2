/*
 * Shows past live sessions grouped under headings and plays the chosen one in an embedded video
 * view. doBusiness requests the list, builds header entities that each hold child entities,
 * expands them all, then sets up the player. Tapping a child does one of three things: it opens a
 * purchase prompt, plays the URL it already has, or fetches an mp4 URL and then plays. Playback
 * runs through player(position), which marks one row as watched, then player(bean), which stores
 * the URL in the view's tag, and setVideoViewConfig, which reads it back. isPlay and isPause
 * decide whether rotation reaches the player, and onDestroy releases the players, the event
 * subscription and the orientation listener.
 */
package com.dramevia.wk.view.ac.live

import android.content.Intent
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.PixelFormat
import android.view.View
import android.view.WindowManager
import com.alibaba.fastjson.JSON
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.lzy.okgo.model.Progress
import com.shuyu.gsyvideoplayer.GSYVideoManager
import com.shuyu.gsyvideoplayer.utils.OrientationUtils
import com.dramevia.wk.AppConfig
import com.dramevia.wk.R
import com.dramevia.wk.base.BaseAc
import com.dramevia.wk.cache.CacheManager
import com.dramevia.wk.http.RequestFactory
import com.dramevia.wk.model.bean.course.VodUrlBean
import com.dramevia.wk.model.bean.live.LiveBean
import com.dramevia.wk.model.bean.live.LiveReviewMultiBean
import com.dramevia.wk.model.bean.multi.live.LiveMulti0
import com.dramevia.wk.model.bean.multi.live.LiveMulti1
import com.dramevia.wk.video.VideoStateAdapter
import com.dramevia.wk.view.ac.main.OrderPayActivity
import com.dramevia.wk.view.cus.CommDialog
import com.dramevia.wk.view.cus.EmptyView
import com.dramevia.wk.view.cus.VideoView
import com.timmy.tdialog.listener.OnViewClickListener
import com.timmy.tdialog.TDialog
import com.timmy.tdialog.base.BindViewHolder
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import win.zwping.plib.basis.mvp.BasePresenter
import win.zwping.plib.basis.mvp.BaseView
import win.zwping.plib.frame.utils.EventBusUtil
import win.zwping.plib.frame.utils.HawkUtil
import win.zwping.plib.frame.utils.okgo.lis.OnErrorListener
import win.zwping.plib.frame.utils.okgo.lis.OnSuccessListener
import win.zwping.plib.natives.comm.Bean
import win.zwping.plib.natives.cview.SupBg
import win.zwping.plib.natives.review.PRecyclerView
import win.zwping.plib.natives.utils.ActivityUtil
import win.zwping.plib.natives.utils.EmptyUtil
import win.zwping.plib.natives.utils.EnUtil
import win.zwping.plib.natives.utils.ResourceUtil

class LiveReViewActivity : BaseAc<BaseView, BasePresenter<BaseView>>() {
    private var emptyView: EmptyView? = null
    private var adapter: Adapter? = null

    override fun bindLayout(): Int = R.layout.activity_live_re_view
    private var orientationUtils: OrientationUtils? = null
    /**
     * isPlay becomes true in onPrepared and is never reset, while isPause follows onPause and
     * onResume; together they gate onConfigurationChanged.
     */
    private var isPlay = false
    private var isPause = false
    override fun initIntentParameter(intent: Intent?) {
        // These window settings apply for the whole life of the activity, so the screen stays on
        // while this list is open, not only during playback.
        window.setFormat(PixelFormat.TRANSLUCENT)
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    override fun initView() {
        imBar.statusBarDarkFont(false)?.keyboardEnable(true)?.init()
        // Paired with the unregister in onDestroy; onMoonEvent receives Progress events only while
        // registered.
        EventBusUtil.register(this)
        findViewById<View>(R.id.return_v)?.setOnClickListener {
            finish()
        }

    }

    public override fun onBackPressed() {
        orientationUtils?.backToProtVideo()
        // backFromWindowFull is given the activity first and, when it returns true, consumes back,
        // so the activity is not finished here.
        if (GSYVideoManager.backFromWindowFull(this)) {
            return
        }
        super.onBackPressed()
    }

    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
        // Rotation is passed on only once a video has been prepared and while the activity is in
        // the foreground; before that, orientationUtils is also disabled.
        if (isPlay && !isPause) findViewById<VideoView>(R.id.video_player)?.onConfigurationChanged(this, newConfig, orientationUtils)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBusUtil.unregister(this)
        // Releasing the players comes after super.onDestroy and before the orientation listener is
        // dropped.
        GSYVideoManager.releaseAllVideos()
        if (orientationUtils != null)
            orientationUtils?.releaseListener()
    }

    /**
     * The event's contents are ignored; each Progress posted on the bus simply redraws the whole
     * list on the main thread, and sticky is false, so only events posted while registered arrive.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED, sticky = false)
    fun onMoonEvent(progress: Progress) {
        adapter?.notifyDataSetChanged()
    }

    override fun onPause() {
        super.onPause()
        findViewById<VideoView>(R.id.video_player)?.onVideoPause()
        isPause = true
    }

    override fun onResume() {
        super.onResume()
        findViewById<VideoView>(R.id.video_player)?.onVideoResume()
        isPause = false
    }
    /**
     * Holds the live_id of the item last handed to the player, so tapping the same row again does
     * not restart it.
     */
    private var playingLiveId: String? = null
    private fun player(bean: LiveReviewMultiBean.DataBean.ValueBean) {
        if (EmptyUtil.isEmpty(bean.live_url)) {
            showToastInfo("播放地址为空")
            return
        }
        // The id is recorded only after the URL check, so a row with an empty URL can be tried
        // again later.
        if (playingLiveId == bean.live_id) return
        playingLiveId = bean.live_id
        var playUrl = bean.live_url
        // A downloaded copy wins: when review_video_id is cached, the local file path replaces
        // live_url, even though the repeat guard above is keyed by live_id.
        if (CacheManager.isVideoDownloaded(bean.review_video_id))
            playUrl = CacheManager.getVideoFilePath(bean.review_video_id)
        // The tag is the only channel to setVideoViewConfig, which also rereads it in
        // onAutoComplete.
        findViewById<VideoView>(R.id.video_player)?.tag = playUrl
        setVideoViewConfig()
        // setUp happens now and startPlayLogic runs 300 ms later on the view's message queue.
        findViewById<VideoView>(R.id.video_player)?.postDelayed(object : Runnable {
            override fun run() {
                findViewById<VideoView>(R.id.video_player)?.startPlayLogic()
            }
        }, 300)
    }

    private fun setVideoViewConfig() {
        // The previous source is released before setUp with the URL from the tag, so switching
        // rows never stacks two sources on the view.
        findViewById<VideoView>(R.id.video_player)?.release()
        findViewById<VideoView>(R.id.video_player)?.setUp(findViewById<VideoView>(R.id.video_player)?.covUrl(findViewById<VideoView>(R.id.video_player)?.tag?.toString()), false, "")

    }

    private fun initVideo() {
        // Created disabled and enabled only in onPrepared, so the screen does not follow rotation
        // before a video is ready.
        orientationUtils = OrientationUtils(this, findViewById<VideoView>(R.id.video_player))
        orientationUtils?.isEnable = false
        findViewById<VideoView>(R.id.video_player)?.fullscreenButton?.setOnClickListener {
            orientationUtils?.resolveByClick()
            findViewById<VideoView>(R.id.video_player)?.startWindowFullscreen(this, false, true)
        }
        // The back button is hidden in the inline view, shown on entering fullscreen and hidden
        // again on leaving it; its click goes through onBackPressed.
        findViewById<VideoView>(R.id.video_player)?.backButton?.visibility = View.GONE
        findViewById<VideoView>(R.id.video_player)?.backButton?.setOnClickListener {
            onBackPressed()
        }
        findViewById<VideoView>(R.id.video_player)?.setVideoAllCallBack(object : VideoStateAdapter() {
            override fun onPrepared(url: String?, vararg objects: Any?) {
                orientationUtils?.isEnable = true
                isPlay = true
            }

            override fun onQuitFullscreen(url: String?, vararg objects: Any?) {
                findViewById<VideoView>(R.id.video_player)?.backButton?.visibility = View.GONE
                orientationUtils?.backToProtVideo()
            }

            override fun onAutoComplete(url: String?, vararg objects: Any?) {
                super.onAutoComplete(url, *objects)
                // After completion the player is re-armed with the same tag URL, so it can replay
                // without another tap; playingLiveId is left unchanged, so tapping the same item still
                // does nothing.
                setVideoViewConfig()
            }

            override fun onEnterFullscreen(url: String?, vararg objects: Any?) {
                findViewById<VideoView>(R.id.video_player)?.backButton?.visibility = View.VISIBLE
            }
        })
    }

    override fun doBusiness() {
        // The adapter starts with a null list, and the empty view shows a loading text until the
        // request answers.
        adapter = Adapter(null)
        findViewById<PRecyclerView>(R.id.prv)?.adapter = adapter
        emptyView = EmptyView(this).setEmptyTv("课程试听获取中...")
        adapter?.emptyView = emptyView
        RequestFactory(this, AppConfig.liveHistoryList)
                .createBuilder(LiveReviewMultiBean())
                .addParam("profession_id", HawkUtil.getString("HAS_SELECT_COURSE_ID"))
                .setSuccessListener(object : OnSuccessListener<LiveReviewMultiBean> {
                    override fun onSuccess(bean: LiveReviewMultiBean) {
                        // The empty text is swapped before the data arrives, so if the result has
                        // no rows the view reads as an empty list, not as loading.
                        emptyView?.setEmptyTv("课程列表为空")

                        val multiLives = arrayListOf<MultiItemEntity>()
                        // Example: two groups with 3 and 2 values give two LiveMulti0 headers;
                        // after expandAll the adapter data holds 7 rows (header, 3 children,
                        // header, 2 children), and player(position) indexes this flattened list.
                        if (EmptyUtil.isNotEmpty(bean.data)) {
                            bean.data!!.forEach {
                                val multiLive0 = LiveMulti0(it.name)
                                it.value.forEach {
                                    multiLive0.addSubItem(LiveMulti1().setBean(it))
                                }
                                multiLives.add(multiLive0)
                            }
                        }
                        adapter?.setNewData(multiLives)
                        adapter?.expandAll()
                    }

                }).setErrorListener(object : OnErrorListener<LiveReviewMultiBean> {
                    override fun onError(bean: LiveReviewMultiBean?) {
                        // On failure only the empty text changes; any rows already shown stay.
                        emptyView?.setEmptyTv("异常错误")
                    }

                }).start()
        // The player is configured right after the request is sent, without waiting for the
        // response.
        initVideo()

    }

    /**
     * View type 0 is a group header and 1 is a session row; it is inner so rows can call player,
     * getMp4Url and supportFragmentManager.
     */
    private inner class Adapter(list: MutableList<MultiItemEntity>?)
        : BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(list) {
        init {
            addItemType(0, R.layout.item_live_0)
            addItemType(1, R.layout.item_live_1)
        }

        override fun convert(holder: BaseViewHolder?, item: MultiItemEntity?) {
            when (holder?.itemViewType) {
                0 -> {
                    val multiLive0 = item as LiveMulti0
                    // The arrow icon follows isExpanded, and a click toggles the group at the
                    // position read at click time.
                    holder.setText(R.id.title_ptv, multiLive0.title)
                            .setImageResource(com.dramevia.jkzx.R.id.more_iv, if (multiLive0.isExpanded) R.mipmap.xiang_3x else R.mipmap.shang_3x)
                            .itemView.setOnClickListener {
                                val pos = holder.adapterPosition
                                if (multiLive0.isExpanded) collapse(pos)
                                else expand(pos)
                            }
                }
                1 -> {
                    val multiLive1 = item as LiveMulti1
                    // isbuy equal to "0" marks a locked row: r_cl is hidden and a click opens the
                    // unlock dialog. Any other value counts as unlocked.
                    holder.setText(R.id.title_ptv, multiLive1.bean.live_title)
                            .setText(R.id.month_tv, "${multiLive1.bean.month}月")
                            .setText(R.id.day_tv, "${multiLive1.bean.day}/")
                            .setGone(R.id.r_cl, multiLive1.bean.isbuy == "0")
                            .itemView.setOnClickListener {
                        if (multiLive1.bean.isbuy == "0") CommDialog.dialog(supportFragmentManager, "暂未解锁！请解锁相关课程~", object : OnViewClickListener {
                            override fun onViewClick(holder: BindViewHolder?, view: View?, dialog: TDialog?) {
                                // The JSON round trip copies the row's bean into a LiveBean by
                                // matching field names, which is then passed to OrderPayActivity
                                // in a bundle.
                                ActivityUtil.startActivity(EnUtil.covBundle(Bean("liveBean", JSON.parseObject(JSON.toJSONString(multiLive1.bean), LiveBean::class.java))), OrderPayActivity::class.java)
                            }

                        }) else {
                            // Read at click time, like the group rows: expanding or collapsing
                            // earlier groups shifts positions after binding.
                            val curP = holder.adapterPosition
                            // A row that already has live_url plays at once; otherwise its URL is
                            // fetched by review_video_id and played on success.
                            if (EmptyUtil.isNotEmpty(multiLive1.bean.live_url))
                                player(curP)
                            else
                                getMp4Url(curP, multiLive1.bean.review_video_id, true)

                        }
                    }
                    // isHasWatch drives the selected state of the three texts and the circle
                    // border color; player(position) clears it on every row first, so at most one
                    // row shows it.
                    holder.getView<View>(R.id.title_ptv).isSelected = multiLive1.bean.isHasWatch
                    holder.getView<View>(R.id.month_tv).isSelected = multiLive1.bean.isHasWatch
                    holder.getView<View>(R.id.day_tv).isSelected = multiLive1.bean.isHasWatch
                    holder.getView<SupBg>(R.id.circle_sup).setBorderColor(if (multiLive1.bean.isHasWatch) ResourceUtil.getColor(R.color.m_c) else Color.parseColor("#dedede"))
                }
            }
        }
    }

    private fun down(multi: LiveMulti1) {

    }

    /**
     * Clears isHasWatch on every child row, then, when position holds a child, sets it there,
     * starts playback and redraws.
     */
    private fun player(position: Int) {
        val item = adapter?.data!![position]
        adapter?.data?.forEach {
            if (it.itemType == 1 && it is LiveMulti1) {
                it.bean.isHasWatch = false
            }
        }
        if (item.itemType == 1 && item is LiveMulti1) {
            item.bean.isHasWatch = true
            player(item.bean)
            // A full redraw is needed because the previously marked row can be anywhere in the
            // list.
            adapter?.notifyDataSetChanged()
        }
    }

    /**
     * The request shows a loading indicator; on success the fetched URL is written into the row,
     * so later taps skip the request, and then the row is played or passed to down.
     */
    fun getMp4Url(position: Int, videoId: String, playerOrDown: Boolean): Unit {
        RequestFactory(this, AppConfig.liveHistoryUrl)
                .createBuilder(VodUrlBean())
                .withLoading()
                .addParam("video_id", videoId)
                .setSuccessListener(object : OnSuccessListener<VodUrlBean> {
                    override fun onSuccess(bean: VodUrlBean) {
                        val item = adapter?.data!![position]
                        if (item.itemType == 1 && item is LiveMulti1) {
                            // If mp4_url is null, live_url becomes null; player(position) then
                            // reaches player(bean), which shows the empty-address toast and does
                            // not play.
                            item.bean.live_url = bean.data?.mp4_url
                            adapter?.notifyItemChanged(position)
                            if (playerOrDown)
                                player(position)
                            else
                                down(item)
                        }
                    }
                }).start()
    }
}
