/*
 * Lists cached courses, either fully cached or still caching depending on showHasCache, and
 * supports multi-select deletion. Each lazy resume reloads rows from CacheManager after 200 ms.
 * The delete button's visibility is the edit-mode flag: it decides whether a tap toggles selection
 * or opens a detail screen, and whether reloaded rows show their select icon. Deleting collects
 * each selected course's videos, removes those rows, resets the host's menu label and hands the
 * videos to CacheManager. The host must be MyCacheActivity.
 */
package com.dramevia.wk.view.fm.me

import android.annotation.SuppressLint
import android.view.View
import android.widget.Button
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dramevia.wk.R
import com.dramevia.wk.base.BaseFragment as BaseFm
import com.dramevia.wk.cache.CacheManager
import com.dramevia.wk.model.bean.cus.VCacheLv1
import com.dramevia.wk.model.bean.cus.VCacheLv2
import com.dramevia.wk.view.ac.user.MyCacheActivity
import com.dramevia.wk.view.ac.video.CacheIngActivity
import com.dramevia.wk.view.ac.video.HasCacheActivity
import com.dramevia.wk.view.cus.EmptyTopView
import kotlinx.android.synthetic.main.fm_cache.*
import win.zwping.plib.basis.mvp.BasePresenter
import win.zwping.plib.basis.mvp.BaseView
import win.zwping.plib.frame.review.PImageView
import win.zwping.plib.natives.comm.Bean
import win.zwping.plib.natives.utils.ActivityUtil
import win.zwping.plib.natives.utils.EmptyUtil
import win.zwping.plib.natives.utils.EnUtil
import win.zwping.plib.natives.utils.HandlerUtil
import win.zwping.plib.natives.utils.ResourceUtil
import win.zwping.plib.natives.utils.SpanUtil

/**
 * 缓存第一层页面 - fragment
 * - 这个页面包含在两个页面了展示 - 已缓存/下载中
 */
@SuppressLint("ValidFragment")
class CacheFirstFm(private var showHasCache: Boolean = false) : BaseFm<BaseView, BasePresenter<BaseView>>() {
    private var emptyView: EmptyTopView? = null
    var adapter: Adapter? = null
    /**
     * The unchecked cast throws ClassCastException if another activity hosts this fragment.
     */
    private fun getMyCacheAc(): MyCacheActivity {
        return ac as MyCacheActivity
    }
    fun allSelect() {
        // Every row takes the inverse of the first row's state. If row 0 is selected, all rows
        // become unselected; otherwise all become selected.
        val select = adapter?.data!![0].select
        adapter?.data!!.forEach { it.select = !select }
        adapter?.notifyDataSetChanged()
    }
    fun editor() {
        // Edit mode starts only when there are rows. It shows every select icon, clears old
        // selections and shows the delete button.
        if (EmptyUtil.isNotEmpty(adapter?.data)) {
            adapter?.data!!.forEach {
                it.preSelect = true
                it.select = false
            }
            adapter?.notifyDataSetChanged()
            delBtn?.visibility = View.VISIBLE
        }
    }
    /**
     * Other methods read this button's visibility to know whether edit mode is on.
     */
    val delBtn: Button? get() = del_btn
    /**
     * 隐藏
     */
    fun hideEt() {
        if (EmptyUtil.isNotEmpty(adapter)) {
            adapter?.data!!.forEach { it.preSelect = false }
            adapter?.notifyDataSetChanged()
        }
        // The button is hidden even when there is no adapter, so edit mode always ends here.
        delBtn?.visibility = View.GONE
    }
    override fun initView() {
        delBtn?.visibility = View.GONE
        delBtn?.setOnClickListener {
            val deleteVideos = ArrayList<VCacheLv2>()
            // Rows are walked from the end so removing row i does not shift rows not yet visited.
            // With rows 0 to 3 and rows 1 and 3 selected, row 3 is removed first and index 1 still
            // points at the right row.
            for (i in adapter?.data!!.size - 1 downTo 0) {
                val item = adapter?.data!![i]
                item.preSelect = false
                if (item.select) {
                    // The lookup uses the same inverted flag as the load in onResumeLazy, so it
                    // matches the list shown.
                    val findCachedVideos = CacheManager.findCachedVideos(!showHasCache, item.goodId)
                    if (EmptyUtil.isNotEmpty(findCachedVideos)) {
                        deleteVideos.addAll(findCachedVideos!!)
                    }
                    adapter?.remove(i)
                }
            }
            adapter?.notifyDataSetChanged()
            delBtn?.visibility = View.GONE
            // Edit mode ends here, so the host's menu label is reset to match.
            getMyCacheAc().getBar().menuTv.text = "编辑"
            CacheManager.deleteVideos(deleteVideos)
        }
        // The adapter starts with no data. Rows arrive on the first lazy resume.
        adapter = Adapter(null)
        prv.adapter = adapter
        emptyView = EmptyTopView(context!!).setEmptyTv("数据为空")
        adapter?.emptyView = emptyView
        adapter?.setOnItemClickListener { _, _, i ->
            if (delBtn?.visibility == View.VISIBLE) {
                adapter?.data!![i].select = !adapter?.data!![i].select
                adapter?.notifyItemChanged(i)
            } else {
                ActivityUtil.startActivity(EnUtil.covBundle(Bean("goodId", adapter?.data!![i].goodId)), if (showHasCache) HasCacheActivity::class.java else CacheIngActivity::class.java)
            }
        }
    }
    override fun onResumeLazy() {
        super.onResumeLazy()
        // Each reloaded row gets preSelect from the current edit mode, so reloading during editing
        // keeps the select icons visible.
        HandlerUtil.runOnUiThreadDelay(Runnable { adapter?.setNewData(CacheManager.loadCachedCourses(!showHasCache).onEach { it.preSelect = delBtn?.visibility == View.VISIBLE }) }, 200)
    }
    override fun bindLayout(): Int = R.layout.fm_cache
    override fun doBusiness() {}
    override fun onDestroyView() {
        super.onDestroyView()
    }
    /**
     * This is an inner class so it can read showHasCache for the remark text.
     */
    inner class Adapter(list: List<VCacheLv1>?) :
            BaseQuickAdapter<VCacheLv1, BaseViewHolder>(R.layout.item_player_record, list) {
        override fun convert(holder: BaseViewHolder?, item: VCacheLv1?) {
            // A null item throws here before any view is bound.
            holder?.getView<ImageView>(R.id.select_iv)?.isSelected = item?.select!!
            holder?.getView<PImageView>(com.dramevia.jkzx.R.id.piv)?.display(item?.thumbUrl)
            holder?.setText(com.dramevia.jkzx.R.id.title_tv, item?.title)
                    ?.setText(com.dramevia.jkzx.R.id.remark_tv, SpanUtil()
                            .append(if (showHasCache) "已缓存 " else "正在缓存 ").append((if (showHasCache) item?.hasCacheNum else item?.cacheIngNum).toString())
                            .setForegroundColor(ResourceUtil.getColor(R.color.m_c))
                            .append(" 个视频").create())
                    ?.setGone(R.id.select_iv, item?.preSelect!!)
        }
    }
}
