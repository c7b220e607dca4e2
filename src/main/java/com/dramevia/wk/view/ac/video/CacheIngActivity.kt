/*
 * Lists the cached videos for one goodId and lets the user select and delete them. The delete
 * button's visibility acts as the edit-mode flag. The bar menu first enters edit mode and then
 * toggles selection of all rows. Row clicks flip one item, and the delete button removes the
 * selected rows and passes them to CacheManager. The list is reloaded on every resume and on each
 * Progress event from EventBus. EventBus is registered in doBusiness and unregistered in
 * onDestroy.
 */
package com.dramevia.wk.view.ac.video

import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lzy.okgo.model.Progress
import com.dramevia.wk.R
import com.dramevia.wk.base.BaseAc
import com.dramevia.wk.cache.CacheManager
import com.dramevia.wk.model.bean.cus.VCacheLv2
import com.dramevia.wk.view.cus.Bar
import com.dramevia.wk.view.cus.ChildDownLoadingView
import com.dramevia.wk.view.cus.EmptyView
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import win.zwping.plib.basis.mvp.BasePresenter
import win.zwping.plib.basis.mvp.BaseView
import win.zwping.plib.frame.utils.EventBusUtil
import win.zwping.plib.natives.review.PRecyclerView
import win.zwping.plib.natives.utils.EmptyUtil

class CacheIngActivity : BaseAc<BaseView, BasePresenter<BaseView>>() {

    private var adapter: Adapter? = null
    private var goodId: String? = null
    private var emptyView: EmptyView? = null
    override fun bindLayout(): Int {
        return R.layout.activity_cache_ing
    }

    override fun doBusiness() {
        EventBusUtil.register(this)
    }

    override fun initIntentParameter(intent: Intent?) {
        // May be null when the extra is absent; it is passed unchanged to findCachedVideos.
        goodId = intent?.getStringExtra("goodId")
    }

    override fun initView() {
        imBar.statusBarDarkFont(true)?.fitsSystemWindows(true)?.statusBarColor(R.color.m_status_c)?.init()
        // The first press only leaves edit mode; the screen finishes when edit mode is already
        // off.
        findViewById<Bar>(R.id.bar).setReturnListener{ _ -> if(hideEt()) finish() }
        // The screen opens outside edit mode.
        findViewById<Button>(R.id.del_btn).visibility = View.GONE
        findViewById<Button>(R.id.del_btn).setOnClickListener {
            // Removed items are gathered so they can be handed to deleteVideos after the list is
            // updated.
            val deleted = mutableListOf<VCacheLv2>()
            // walk from the end so removals don't shift the indices still to be visited
            var i =adapter?.data!!.size-1
            repeat(adapter?.data!!.size){
                // Every visited row loses preSelect, selected or not, so the indicators hide after
                // deletion.
                adapter?.data!![i].preSelect = false
                if(adapter?.data!![i].select){
                    val item = adapter?.data!![i]
                    deleted.add(item)
                    adapter?.remove(i)
                }
                i--
            }
            adapter?.notifyDataSetChanged()
            findViewById<Button>(R.id.del_btn).visibility = View.GONE
            findViewById<Bar>(R.id.bar).menuTv.text = "编辑"
            CacheManager.deleteVideos(deleted)
        }
        findViewById<Bar>(R.id.bar).setMenuListener {
            if (findViewById<Bar>(R.id.bar).menuTv.text == "编辑") {
                // Edit mode is entered only when there are rows; with an empty list the label
                // stays 编辑.
                if (EmptyUtil.isNotEmpty(adapter?.data)) {
                    findViewById<Bar>(R.id.bar).menuTv.text = "全选"
                    // Earlier selections are cleared so each edit session starts with nothing
                    // selected.
                    adapter?.data!!.forEach {
                        it.preSelect =true
                        it.select =false
                    }
                    adapter?.notifyDataSetChanged()
                    findViewById<Button>(R.id.del_btn).visibility = View.VISIBLE
                }
            } else {
                // Row 0 decides the direction: if it is selected, all rows become unselected,
                // otherwise all become selected, e.g. [true,false] becomes [false,false].
                val select = adapter?.data!![0].select
                adapter?.data!!.forEach {
                    it.select = !select
                }
                adapter?.notifyDataSetChanged()
            }
        }
        // Starts empty; onResume supplies the data.
        adapter = Adapter(null)
        findViewById<PRecyclerView>(R.id.prv).adapter = adapter
        emptyView = EmptyView(this)
        adapter?.emptyView = emptyView
        adapter?.setOnItemClickListener { _, _, pos ->
            if (findViewById<Button>(R.id.del_btn).visibility == View.VISIBLE) {
                // Selection toggles only in edit mode; outside it clicks do nothing.
                adapter?.data!![pos].select = !adapter?.data!![pos].select
                adapter?.notifyItemChanged(pos)
            }
        }
    }

    private fun hideEt(): Boolean {
        // Returns false when it just left edit mode so callers don't close, and true when edit
        // mode was already off.
        return if (findViewById<Button>(R.id.del_btn).visibility == View.VISIBLE) {
            findViewById<Button>(R.id.del_btn).visibility = View.GONE
            adapter?.data!!.forEach {
                it.preSelect =false
            }
            adapter?.notifyDataSetChanged()
            findViewById<Bar>(R.id.bar).menuTv.text = "编辑"
            false
        } else true
    }

    override fun onBackPressed() {
        if(hideEt()) super.onBackPressed()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBusUtil.unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED, sticky = false)
    fun onMoonEvent(progress: Progress) {
        // Any Progress event triggers a full reload, whatever its content.
        onResume()
    }

    override fun onResume() {
        super.onResume()
        adapter?.setNewData(CacheManager.findCachedVideos(true, goodId))
    }

    inner class Adapter(list: MutableList<VCacheLv2>?) :
        BaseQuickAdapter<VCacheLv2, BaseViewHolder>(R.layout.item_video_down, list) {
        override fun convert(holder: BaseViewHolder?, lv: VCacheLv2?) {
            holder?.getView<ImageView>(R.id.select_iv)?.isSelected = lv?.select!!
            // The indicator is shown only while preSelect is true, that is, in edit mode.
            holder?.setGone(R.id.select_iv,lv?.preSelect!!)
            holder?.getView<ChildDownLoadingView>(R.id.child_v)?.setData(lv)
        }
    }
}
