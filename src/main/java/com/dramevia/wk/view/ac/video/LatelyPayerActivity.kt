/*
 * Lists the play records cached by CacheManager and lets the user open one or delete several.
 * Whether del_btn is visible doubles as the edit-mode flag: the menu label goes from 编辑 to 全选 to
 * turn it on, and hideEt turns it off. In edit mode each record's preSelect shows its select icon
 * and its select flag marks it for deletion. A row tap either flips that mark or opens the course
 * page, and every resume reloads the list, including the one called after deleting.
 */
package com.dramevia.wk.view.ac.video

import android.annotation.SuppressLint
import android.content.Intent
import android.view.View
import android.widget.ImageView
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import io.reactivex.functions.Predicate
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dramevia.wk.R
import com.dramevia.wk.base.BaseAc
import com.dramevia.wk.cache.CacheManager
import com.dramevia.wk.model.bean.cus.PlayRecordBean
import com.dramevia.wk.view.ac.course.CourseDeActivity
import com.dramevia.wk.view.cus.EmptyView
import kotlinx.android.synthetic.main.activity_lately_payer.*
import win.zwping.plib.basis.mvp.BasePresenter
import win.zwping.plib.basis.mvp.BaseView
import win.zwping.plib.frame.review.PImageView
import win.zwping.plib.natives.comm.Bean
import win.zwping.plib.natives.utils.ActivityUtil
import win.zwping.plib.natives.utils.ConversionUtil
import win.zwping.plib.natives.utils.EmptyUtil
import win.zwping.plib.natives.utils.EnUtil

class LatelyPayerActivity : BaseAc<BaseView, BasePresenter<BaseView>>() {

    private var adapter: Adapter? = null
    private var emptyView: EmptyView? = null

    /** 退出编辑状态；本就不在编辑状态时返回 true */
    private fun hideEt(): Boolean {
        // Back and the bar's return button both go through this, so in edit mode the first press
        // only leaves edit mode and a second press closes the screen; select flags are left as
        // they are here.
        return if (del_btn?.visibility == View.VISIBLE) {
            del_btn?.visibility = View.GONE
            adapter?.data!!.forEach { it.preSelect = false }
            adapter?.notifyDataSetChanged()
            bar?.menuTv?.text = "编辑"
            false
        } else true
    }

    override fun bindLayout(): Int = R.layout.activity_lately_payer

    override fun initIntentParameter(intent: Intent?) {
    }

    override fun doBusiness() {
        adapter = Adapter(null)
        prv?.adapter = adapter
        emptyView = EmptyView(this)
        adapter?.setEmptyView(emptyView)
        // In edit mode a tap flips only that row's mark and redraws that one row; otherwise it
        // opens the course page with the cover view as the shared element share_cover, passing the
        // record's ids, cover, title and cached watch progress.
        adapter?.setOnItemClickListener { _, _, position ->
            if (del_btn?.visibility == View.VISIBLE) {
                val data = this.adapter?.data!!

                data[position].select = !data[position].select
                this.adapter?.notifyItemChanged(position)
            } else {
                val transitionOj = EnUtil.getTransitionOj(this, this.adapter?.getViewByPosition(prv, position, com.dramevia.jkzx.R.id.piv), "share_cover")
                ActivityUtil.startActivity(EnUtil.covBundle(Bean("goodId", this.adapter?.data!![position].goodId),
                        Bean("thumb_url", this.adapter?.data!![position].thumb_url),
                        Bean("title", this.adapter?.data!![position].title),
                        Bean("videoId", this.adapter?.data!![position].videoId),
                        Bean("lateLyProgress", CacheManager.getVideoProgress(this.adapter?.data!![position].videoId))
                ), CourseDeActivity::class.java, transitionOj.toBundle()!!)
            }
        }
    }

    @SuppressLint("CheckResult")
    override fun initView() {
        this.imBar.statusBarDarkFont(true)?.fitsSystemWindows(true)
                ?.statusBarColor(R.color.m_status_c)?.init()
        del_btn?.visibility = View.GONE
        del_btn?.setOnClickListener {
            // fromIterable with no scheduler runs on this thread, so every marked record is
            // deleted before the button is hidden and the list is reloaded.
            Observable.fromIterable(adapter?.data).filter(Predicate<PlayRecordBean> { it.select }).subscribe(Consumer<PlayRecordBean> {
                it.delete()
            })
            // 完成删除工作
            del_btn?.visibility = View.GONE
            bar?.menuTv?.text = "编辑"
            // Reloads from CacheManager so the deleted records drop out of the list.
            onResume()
        }
        bar?.setMenuListener {
            // The menu label holds the mode: 编辑 means normal mode, and any other label means edit
            // mode, where the menu toggles the marks.
            if (bar?.menuTv?.text == "编辑") {
                // 编辑点击后变 全选
                if (EmptyUtil.isNotEmpty(adapter?.data)) {// 所有数据预选中
                    bar?.menuTv?.text = "全选"
                    adapter?.data!!.forEach {
                        it.preSelect = true
                        // Marks left from an earlier edit session are cleared here, because hideEt
                        // resets only preSelect.
                        it.select = false
                    }
                    adapter?.notifyDataSetChanged()
                    del_btn?.visibility = View.VISIBLE
                }
            } else {
                // 将数据反选
                val select = adapter?.data!![0].select
                // The new state is taken from row 0. If row 0 is marked, every row is unmarked.
                // Otherwise every row is marked, so a mixed selection always ends up all one way.
                adapter?.data!!.forEach {
                    it.select = !select
                }
                adapter?.notifyDataSetChanged()
            }
        }
        bar?.setReturnListener {
            if (hideEt()) finish()
        }
    }

    override fun onBackPressed() {
        if (hideEt()) super.onBackPressed()
    }

    override fun onResume() {
        super.onResume()
        // Reloading on every resume refreshes watch progress after returning from the course page;
        // the rows keep edit mode's select icons while it is on.
        adapter?.setNewData(CacheManager.getPlayRecords()?.onEach { it.preSelect = del_btn?.visibility == View.VISIBLE })
    }

    inner class Adapter(list: List<PlayRecordBean>?) : BaseQuickAdapter<PlayRecordBean, BaseViewHolder>(
            R.layout.item_player_record, list) {
        override fun convert(helper: BaseViewHolder?, item: PlayRecordBean?) {
            // select sets the icon's selected state, while preSelect, passed to setGone for the
            // same view below, decides whether the icon is shown.
            helper?.getView<ImageView>(R.id.select_iv)?.isSelected = item?.select!!
            helper?.getView<PImageView>(com.dramevia.jkzx.R.id.piv)?.display(item?.thumb_url)
            val time = ConversionUtil.millis2FitTimeSpan(CacheManager.getVideoProgress(item!!.videoId), 4)
            // Progress is looked up per videoId; when the formatted span is null the remark falls
            // back to 0秒.
            helper?.setText(com.dramevia.jkzx.R.id.title_tv, item.title)?.setText(com.dramevia.jkzx.R.id.remark_tv, "已观看${time ?: "0秒"}")
                    ?.setGone(R.id.select_iv, item.preSelect)
            var progress = CacheManager.getVideoProgress(item.videoId)
            System.out.println(progress)
        }
    }
}
