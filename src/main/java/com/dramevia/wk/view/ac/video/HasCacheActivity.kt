/*
 * Lists the cached videos for one goodId, plays a tapped one in FullPlayerActivity, and offers an
 * edit mode for selecting and deleting caches. Edit mode exists only as del_btn's visibility. That
 * flag decides whether rows show select icons, whether a tap toggles selection or plays, and
 * whether back or return exits or just leaves edit mode. The list is refilled from CacheManager on
 * each onResume. Deleting removes rows from the adapter first, then passes them to
 * CacheManager.deleteVideos.
 */
package com.dramevia.wk.view.ac.video

import android.content.Intent
import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dramevia.wk.R
import com.dramevia.wk.base.BaseAc
import com.dramevia.wk.cache.CacheManager
import com.dramevia.wk.model.bean.cus.VCacheLv2
import com.dramevia.wk.view.cus.EmptyView
import kotlinx.android.synthetic.main.activity_has_cache.*
import win.zwping.plib.basis.mvp.BasePresenter
import win.zwping.plib.basis.mvp.BaseView
import win.zwping.plib.frame.review.PImageView
import win.zwping.plib.natives.comm.Bean
import win.zwping.plib.natives.utils.ActivityUtil
import win.zwping.plib.natives.utils.ConversionUtil
import win.zwping.plib.natives.utils.EmptyUtil
import win.zwping.plib.natives.utils.EnUtil

class HasCacheActivity : BaseAc<BaseView, BasePresenter<BaseView>>() {
    /**
     * Read from the "goodId" extra and may be null; it is passed unchanged to findCachedVideos on
     * every resume.
     */
    private var goodId: String? = null
    override fun bindLayout(): Int {
        return R.layout.activity_has_cache
    }

    override fun initIntentParameter(intent: Intent?) {
        goodId = intent?.getStringExtra("goodId")
    }

    /**
     * 隐藏编辑
     *
     * @return 若显示着，隐藏成功，返回false，其他返回true
     */
    private fun hideEt(): Boolean {
        // Leaving edit mode clears only preSelect, so the icons hide but the select flags stay set
        // until edit mode is entered again, which resets them.
        if (del_btn.visibility == View.VISIBLE) {
            del_btn.visibility = View.GONE
            adapter?.data!!.forEach {
                it.preSelect = false
            }
            adapter?.notifyDataSetChanged()
            bar.menuTv.text = "编辑"
            return false
        }
        return true
    }

    override fun initView() {
        imBar.statusBarDarkFont(true)?.fitsSystemWindows(true)?.statusBarColor(R.color.m_status_c)?.init()

        bar.setReturnListener {
            if (hideEt())
                finish()
        }
        del_btn.visibility = View.GONE
        del_btn.setOnClickListener {
            val deleted = arrayListOf<VCacheLv2>()
            // size is the last index. With 3 rows, size is 2 and i runs 0, 1, 2, visiting indices
            // 2, 1, 0.
            val size = adapter?.data!!.size - 1
            // walk backwards so removing an item does not shift the ones still to visit
            for (i in 0 until adapter?.data!!.size) {
                adapter?.data!![size - i].preSelect = false
                if (adapter?.data!![size - i].select) {
                    deleted.add(adapter?.data!![size - i])
                    adapter?.remove(size - i)
                }
            }
            adapter?.notifyDataSetChanged()
            del_btn.visibility = View.GONE
            bar.menuTv.text = "编辑"
            // Files are deleted only after the list has dropped the selected items, using the
            // copies collected in deleted.
            CacheManager.deleteVideos(deleted)
        }
        bar.setMenuListener {
            // The menu label is the state. Showing 编辑, it enters edit mode, and does nothing on an
            // empty list. Showing 全选, it toggles the selection.
            if (bar.menuTv.text == "编辑") {
                if (EmptyUtil.isNotEmpty(adapter?.data)) {
                    bar.menuTv.text = "全选"
                    adapter?.data!!.forEach {
                        it.preSelect = true
                        it.select = false
                    }
                    adapter?.notifyDataSetChanged()
                    del_btn.visibility = View.VISIBLE
                }
            } else {
                // Row 0 decides the toggle. If row 0 is selected, every row becomes unselected;
                // otherwise every row becomes selected, so [false, true] becomes [true, true].
                val select = adapter?.data!![0].select
                adapter?.data!!.forEach {
                    it.select = !select
                }
                adapter?.notifyDataSetChanged()
            }
        }
    }

    override fun onBackPressed() {
        if (hideEt())
            super.onBackPressed()
    }

    override fun onResume() {
        super.onResume()
        // The list is reloaded on every resume, so watch progress and removed caches show up after
        // returning from the player; the rows keep edit mode's select icons while it is on.
        adapter?.setNewData(CacheManager.findCachedVideos(false, goodId).onEach { it.preSelect = del_btn.visibility == View.VISIBLE })
    }

    override fun doBusiness() {
        // The adapter starts empty; onResume supplies its rows.
        adapter = Adapter(null)
        prv.adapter = adapter
        emptyView = EmptyView(this@HasCacheActivity)

        adapter?.emptyView = emptyView
        adapter?.setOnItemClickListener { _, _, position ->
            if (del_btn.visibility == View.VISIBLE) {
                // In edit mode a tap only flips that row's select flag and redraws that single
                // row.
                adapter?.data!![position].select = !adapter?.data!![position].select
                adapter?.notifyItemChanged(position)
            } else {
                val data = adapter?.data!![position]
                // Outside edit mode, the player gets videoId under "tag", the local file path from
                // that videoId, the cover and vId.
                ActivityUtil.startActivity(EnUtil.covBundle(Bean("tag", data.videoId), Bean("localPath", CacheManager.getVideoFilePath(data.videoId!!)),
                        Bean("cover", data.cover), Bean("vId", data.vId)), FullPlayerActivity::class.java)
            }
        }
    }

    private var emptyView: EmptyView? = null
    private var adapter: Adapter? = null

    inner class Adapter(list: MutableList<VCacheLv2>?) : BaseQuickAdapter<VCacheLv2, BaseViewHolder>(R.layout.item_player_record, list) {
        override fun convert(helper: BaseViewHolder?, item: VCacheLv2?) {
            // select drives the icon's selected state, while preSelect decides whether the icon is
            // shown at all.
            helper?.getView<ImageView>(R.id.select_iv)?.isSelected = item!!.select
            helper?.getView<PImageView>(com.dramevia.jkzx.R.id.piv)?.display(item?.cover)
            // Watched progress for the video is formatted as a time span; if that gives null, the
            // remark falls back to 0分钟.
            val watchTx = ConversionUtil.millis2FitTimeSpan(CacheManager.getVideoProgress(item!!.videoId), 4)
            helper?.setText(com.dramevia.jkzx.R.id.title_tv, item.name)
                    ?.setText(com.dramevia.jkzx.R.id.remark_tv, "已观看${watchTx ?: "0分钟"}")
                    ?.setGone(R.id.select_iv, item.preSelect)
        }
    }
}
