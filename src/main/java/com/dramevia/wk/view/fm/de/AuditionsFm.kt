/*
 * Shows a course's chapters as an expandable list of videos and lets the user play or download
 * each one. doBusiness loads the chapter list for good_id, which setData must supply first. It
 * builds one header per chapter with that chapter's videos as sub-items, and only then registers
 * for EventBus so that download Progress events can refresh the rows. Playing or downloading a row
 * first fetches its playback URL if the bean has none. Playing posts the video bean over EventBus,
 * while downloading saves cache records through CacheManager and starts DownService; a locked row
 * (free "0") instead offers a dialog leading to OrderPayActivity.
 */
package com.dramevia.wk.view.fm.de

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.support.constraint.ConstraintLayout
import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.lzy.okgo.model.Progress
import com.dramevia.wk.AppConfig
import com.dramevia.wk.R
import com.dramevia.wk.base.BaseFragment
import com.dramevia.wk.cache.CacheManager
import com.dramevia.wk.http.RequestFactory
import com.dramevia.wk.model.bean.course.AuditionsBean
import com.dramevia.wk.model.bean.course.VodUrlBean
import com.dramevia.wk.model.bean.cus.VCacheLv1
import com.dramevia.wk.model.bean.cus.VCacheLv2
import com.dramevia.wk.model.bean.multi.AuditionsMulti0
import com.dramevia.wk.model.bean.multi.AuditionsMulti1
import com.dramevia.wk.services.DownService
import com.dramevia.wk.view.ac.main.OrderPayActivity
import com.dramevia.wk.view.cus.CommDialog
import com.dramevia.wk.view.cus.EmptyView
import com.timmy.tdialog.TDialog
import com.timmy.tdialog.base.BindViewHolder
import com.timmy.tdialog.listener.OnViewClickListener
import com.yanzhenjie.permission.Action
import com.yanzhenjie.permission.AndPermission
import com.yanzhenjie.permission.Permission
import kotlinx.android.synthetic.main.fm_auditions.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import win.zwping.plib.basis.mvp.BasePresenter
import win.zwping.plib.basis.mvp.BaseView
import win.zwping.plib.frame.review.PImageView
import win.zwping.plib.frame.utils.EventBusUtil
import win.zwping.plib.frame.utils.okgo.lis.OnErrorListener
import win.zwping.plib.frame.utils.okgo.lis.OnSuccessListener
import win.zwping.plib.natives.comm.Bean
import win.zwping.plib.natives.utils.ActivityUtil
import win.zwping.plib.natives.utils.EmptyUtil
import win.zwping.plib.natives.utils.EnUtil

/**
 *  试听fm
 */
class AuditionsFm : BaseFragment<BaseView, BasePresenter<BaseView>>() {

    private var emptyView: EmptyView? = null
    /**
     * These fields come from setData: good_id is sent with the list request and stored with each
     * download, title and thumbUrl describe the course cache record, and a non-empty videoId names
     * the video to resume once the list has loaded.
     */
    private var good_id: String? = null
    private var title: String? = null
    private var thumbUrl: String? = null
    private var videoId: String? = null

    private var adapter: Adapter? = null

    override fun bindLayout(): Int = R.layout.fm_auditions

    override fun doBusiness() {
        // Requests the course's watch list; on success the empty view text switches to an
        // empty-list message, which the user sees only if no chapters arrive.
        RequestFactory(context!!, AppConfig.ApiEndpoints.goodsPage)
            .createBuilder(AuditionsBean())
            .addParam("goods_id", good_id)
            .addParam("method", "watch")
            .setSuccessListener(object : OnSuccessListener<AuditionsBean> {
                override fun onSuccess(bean: AuditionsBean) {
                    emptyView?.setEmptyTv("课程列表为空")
                    val chapters = ArrayList<MultiItemEntity>()
                    for (lists in bean.data!!.lists) {
                        val e = AuditionsMulti0(lists.course_name)
                        for (list in lists.video_list) {
                            // When the course is bought, every video's free flag becomes "2", so
                            // the row is neither locked ("0") nor shown with the trial badge that
                            // free "1" drives.
                            if (bean.data?.is_bought == 1) list.free = "2"
                            if (EmptyUtil.isNotEmpty(videoId)) {
                                // For the resume target, the row is marked watched and its URL is
                                // fetched at once; for example, a videoId "v7" that matches a
                                // video_id in the second chapter starts playback without a tap.
                                if (videoId == list.video_id) {
                                    list.isHasWatch = true
                                    continuePlayer(list)
                                }
                            }
                            e.addSubItem(AuditionsMulti1().setBean(list))
                        }
                        chapters.add(e)
                    }
                    adapter?.setNewData(chapters)
                    // Opens the first chapter, which inserts its videos into the adapter's flat
                    // data list.
                    adapter?.expand(0)
                    // Registration happens only after a successful load, and onDestroy
                    // unregisters.
                    EventBusUtil.register(this@AuditionsFm)
                }
            })
            .setErrorListener(object : OnErrorListener<AuditionsBean> {
                override fun onError(bean: AuditionsBean?) {
                    emptyView?.setEmptyTv("异常错误")
                }
            }).start()
    }

    /**
     * Resolves the resume video's mp4_url and cover, then posts the updated bean over EventBus,
     * the same event that player() posts after a tap.
     */
    private fun continuePlayer(bean: AuditionsBean.DataBean.ListsBean.VideoListBean) {
        showProLoading()
        RequestFactory(context!!, AppConfig.ApiEndpoints.vodUrl)
            .createBuilder(VodUrlBean())
            .withLoading()
            .addParam("video_id", bean.video_id)
            .setSuccessListener(object : OnSuccessListener<VodUrlBean> {
                override fun onSuccess(vodUrl: VodUrlBean) {
                    bean.mp4_url = vodUrl.data?.mp4_url
                    bean.cover = vodUrl.data?.cover
                    EventBusUtil.post(bean)
                }
            }).start()
    }

    override fun initView() {
        adapter = Adapter(null)
        // The adapter starts empty, so the empty view shows the loading text until doBusiness
        // replaces that text.
        prv.adapter = adapter
        emptyView = EmptyView(context!!).setEmptyTv("课程试听获取中...")
        adapter?.emptyView = emptyView
    }


    @SuppressLint("CheckResult")
    private fun startDown(video: AuditionsBean.DataBean.ListsBean.VideoListBean) {
        // Asks for the storage permission group at runtime; the download is set up only in
        // onGranted.
        AndPermission.with(this).runtime().permission(Permission.Group.STORAGE).onGranted(object : Action<List<String>> {
            override fun onAction(data: List<String>?) {
                if (EmptyUtil.isEmpty(video.mp4_url)) {
                    showToastInfo("视频地址为空")
                } else {
                    // Builds the per-video cache record with cache "1" and the size that getMp4Url
                    // stored. The course record is saved before the video record, and the same
                    // object is passed to DownService in the "bean" extra.
                    val vCache = VCacheLv2(video.video_id)
                    vCache.cache = "1"
                    vCache.url = video.mp4_url
                    vCache.name = video.v_name
                    vCache.cover = video.cover
                    vCache.goodId = good_id
                    vCache.totalSize = video.size
                    vCache.vId = video.v_id
                    CacheManager.saveCourse(VCacheLv1(good_id, true, thumbUrl, title))
                    CacheManager.saveVideo(vCache)
                    val intent: Intent = Intent(context, DownService::class.java)
                    intent.putExtra("bean", vCache)
                    ac!!.startService(intent)
                }
            }
        }).onDenied(object : Action<List<String>> {
            override fun onAction(data: List<String>?) {
                // Separates a permanent denial, which sends the user to system settings, from a
                // one-off denial that can simply be retried.
                if (AndPermission.hasAlwaysDeniedPermission(this@AuditionsFm, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    showToastInfo("权限被拒结，请前往手机设置中开启存储权限")
                } else {
                    showToastInfo("权限获取失败，请重试")
                }
            }
        }).start()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBusUtil.unregister(this@AuditionsFm)
    }


    /**
     * 继续播放 按钮事件
     */
    private fun player(i: Int) {
        // Works on the adapter's flat list: every video row currently in it loses its watched flag
        // before the chosen row gets it, so among the listed rows only the chosen one stays
        // highlighted.
        val entity = adapter!!.data[i]
        adapter?.data?.apply {
            forEach {
                if (it.itemType == 1 && it is AuditionsMulti1) {
                    it.bean.isHasWatch = false
                }
            }
        }
        if (entity.itemType == 1 && entity is AuditionsMulti1)
            entity.bean.apply {
                isHasWatch = true
                // Posting the bean hands it, together with its mp4_url, to whichever EventBus
                // subscriber handles playback; the full refresh then redraws the title highlights.
                EventBusUtil.post(entity.bean)
                adapter?.notifyDataSetChanged()
            }
    }


    /**
     * Fetches the URL, cover and size for the row at position and writes them into its bean. It
     * then redraws that row and plays it when playerOrDown is true, or downloads it when false.
     */
    private fun getMp4Url(position: Int, videoId: String, playerOrDown: Boolean) {
        RequestFactory(context!!, AppConfig.ApiEndpoints.vodUrl)
            .createBuilder(VodUrlBean())
            .withLoading()
            .addParam("video_id", videoId)
            .setSuccessListener(object : OnSuccessListener<VodUrlBean> {
                override fun onSuccess(bean: VodUrlBean) {
                    // The index was captured when the row was bound, and the entity is checked
                    // again to be a video row before it is used.
                    val entity = adapter!!.data[position]
                    if (entity.itemType == 1 && entity is AuditionsMulti1) {
                        entity.bean.apply {
                            mp4_url = bean.data?.mp4_url
                            cover = bean.data?.cover
                            size = bean.data?.size
                        }
                        adapter?.notifyItemChanged(position)
                        if (playerOrDown)
                            player(position)
                        else
                            down(entity)
                    }
                }
            }).start()
    }

    /**
     * 下载 按钮事件
     */
    private fun down(multi: AuditionsMulti1) {
        // Only a video that is both cached and downloaded is refused; a cached but unfinished
        // video, or one never cached, goes to startDown again.
        if (CacheManager.isVideoCached(multi.bean.video_id)) {
            if (CacheManager.isVideoDownloaded(multi.bean.video_id)) {
                showToastInfo("该视频已缓存")
            } else startDown(multi.bean)
        } else startDown(multi.bean)
    }

    /**
     * Holds a flat list of two item types, 0 for chapter headers (AuditionsMulti0) and 1 for video
     * rows (AuditionsMulti1), each bound to its own layout.
     */
    private inner class Adapter(data: MutableList<MultiItemEntity>?) :
        BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(data) {
        init {
            addItemType(0, R.layout.item_auditions_0)
            addItemType(1, R.layout.item_auditions_1)
        }

        override fun convert(holder: BaseViewHolder?, entity: MultiItemEntity?) {
            if (holder == null) return
            when (holder.itemViewType) {
                0 -> {
                    val multi = entity as AuditionsMulti0
                    holder.setText(R.id.title_ptv, multi.title)
                        .setImageResource(com.dramevia.jkzx.R.id.more_iv, if (multi.isExpanded) R.mipmap.xiang_3x else R.mipmap.shang_3x)
                        .itemView.setOnClickListener {
                            // Reads adapterPosition at click time, because expanding or collapsing
                            // earlier headers shifts positions; the arrow icon follows isExpanded
                            // on the next bind.
                            val pos: Int = holder.adapterPosition
                            if (multi.isExpanded) {
                                collapse(pos)
                            } else {
                                expand(pos)
                            }
                        }
                }
                1 -> {
                    val multi = entity as AuditionsMulti1
                    // layoutPosition is read at bind time and reused by both click listeners
                    // below.
                    val position = holder.layoutPosition
                    holder
                        .setText(R.id.title_ptv, multi.bean.v_name)
                        .setGone(R.id.try_see_nbg, multi.bean.free == "1")
                        .itemView.setOnClickListener {
                            // A free value of "0" means the row is locked: the dialog's confirm
                            // action opens OrderPayActivity with goodId, and nothing plays.
                            if (multi.bean.free == "0") {
                                CommDialog.dialog(
                                    childFragmentManager,
                                    "暂未解锁！请解锁相关课程~",
                                    object : OnViewClickListener {
                                        override fun onViewClick(viewHolder: BindViewHolder?, view: View?, tDialog: TDialog?) {
                                            ActivityUtil.startActivity(EnUtil.covBundle(Bean("goodId", good_id)), OrderPayActivity::class.java)
                                        }
                                    })
                            } else {
                                // 不为空直接播放
                                if (EmptyUtil.isNotEmpty(multi.bean.mp4_url))
                                    player(position)
                                else
                                    getMp4Url(position, multi.bean.video_id, true)
                            }
                        }
                    // The selected state on the title marks the row flagged as watched, either by
                    // player() or by the resume path.
                    holder.getView<TextView>(R.id.title_ptv).isSelected = multi.bean.isHasWatch
                    // For the status icon, free "0" shows the lock. Otherwise the finished icon
                    // appears only when CacheManager reports the video downloaded, and the
                    // download icon appears in both other cases.
                    holder
                        .getView<PImageView>(R.id.status_iv)
                        .displayResourceImage(
                            if (multi.bean.free == "0") {
                                R.mipmap.suo_3x
                            } else {
                                if (CacheManager.isVideoCached(multi.bean.video_id)) {
                                    if (CacheManager.isVideoDownloaded(multi.bean.video_id)) {
                                        R.mipmap.wancheng_3x
                                    } else
                                        R.mipmap.xiazai_3x
                                } else
                                    R.mipmap.xiazai_3x
                            }
                        )
                    // The right-hand area runs the download path with the same lock check; a row
                    // without a URL fetches it first with playerOrDown set to false.
                    holder.getView<ConstraintLayout>(R.id.r_cl).setOnClickListener {
                        if (multi.bean.free == "0") {
                            CommDialog.dialog(
                                childFragmentManager,
                                "暂未解锁！请解锁相关课程~",
                                object : OnViewClickListener {
                                    override fun onViewClick(viewHolder: BindViewHolder?, view: View?, tDialog: TDialog?) {
                                        ActivityUtil.startActivity(EnUtil.covBundle(Bean("goodId", good_id)), OrderPayActivity::class.java)
                                    }
                                })
                        } else {
                            // 不为空直接下载
                            if (EmptyUtil.isNotEmpty(multi.bean.mp4_url))
                                down(multi)
                            else
                                getMp4Url(position, multi.bean.video_id, false)
                        }
                    }
                }
            }
        }
    }

    /**
     * Each download Progress event redraws every row on the main thread, which is how status icons
     * change from download to finished.
     */
    @Subscribe(sticky = false, threadMode = ThreadMode.MAIN)
    fun onMoonEvent(progress: Progress) {
        adapter?.notifyDataSetChanged()
    }

    /**
     * Must be called before the fragment runs doBusiness, because good_id is the request
     * parameter; it returns this so calls can be chained when the fragment is created.
     */
    fun setData(goodId: String, title: String?, thumbUrl: String?, videoId: String?): AuditionsFm {
        good_id = goodId
        this@AuditionsFm.title = title
        this@AuditionsFm.thumbUrl = thumbUrl
        this@AuditionsFm.videoId = videoId
        return this
    }


}
