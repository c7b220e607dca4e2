/*
 * Lists online classes page by page: getData requests one page for the selected course id and adds
 * one ChildOnlineLiveItemFm per entry, each in its own FrameLayout inside live_ll. count holds the
 * number of cards shown; it numbers each entry through setIndex and picks the next page to load. A
 * refresh removes those fragments and views and resets count before adding the new page, and a
 * purchase event triggers a refresh.
 */
package com.dramevia.wk.view.ac.live

import android.content.Intent
import android.view.View
import android.widget.FrameLayout
import com.dramevia.wk.AppConfig
import com.dramevia.wk.R
import com.dramevia.wk.WkHelper
import com.dramevia.wk.base.BaseAc
import com.dramevia.wk.http.RequestFactory
import com.dramevia.wk.model.bean.course.OrderCreateBean
import com.dramevia.wk.model.bean.live.ForecastBean
import com.dramevia.wk.view.ac.user.FeedbackActivity
import com.dramevia.wk.view.cus.EmptyView
import com.dramevia.wk.view.fm.main.ChildOnlineLiveItemFm
import kotlinx.android.synthetic.main.activity_live.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import win.zwping.plib.basis.mvp.BasePresenter
import win.zwping.plib.basis.mvp.BaseView
import win.zwping.plib.frame.utils.EventBusUtil
import win.zwping.plib.frame.utils.HawkUtil
import win.zwping.plib.natives.comm.Bean
import win.zwping.plib.natives.utils.ActivityUtil
import win.zwping.plib.natives.utils.EnUtil

/**
 * 在线课堂列表：每堂课一张卡片（ChildOnlineLiveItemFm：预约、购买、进入；购买后重载），往期回放与定制在线课堂入口
 */
class LiveActivity : BaseAc<BaseView, BasePresenter<BaseView>>() {
    /**
     * Cards added since the last refresh; the paging below takes 10 cards as a full page.
     */
    private var count = 0

    override fun bindLayout(): Int = R.layout.activity_live

    override fun initIntentParameter(intent: Intent?) {}

    override fun initView() {
        imBar.statusBarDarkFont(true)?.fitsSystemWindows(true)?.statusBarColor(R.color.m_status_c)?.init()
        bar.setMenuListener { ActivityUtil.startActivity(LiveReViewActivity::class.java) }
        custom_tv.setOnClickListener { ActivityUtil.startActivity(EnUtil.covBundle(Bean("live", true)), FeedbackActivity::class.java) }
        // Pull-down reloads from page 1, and pull-up appends the page that count points to.
        refresh_layout.setOnRefreshListener { getData(true) }
        refresh_layout.setOnLoadMoreListener { getData(false) }
        EventBusUtil.register(this)
    }

    override fun doBusiness() = getData(true)

    /** 购买成功后重载，卡片按已购显示 */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBought(bean: OrderCreateBean) = getData(true)

    override fun onDestroy() {
        super.onDestroy()
        EventBusUtil.unregister(this)
    }

    private fun getData(refresh: Boolean) {
        RequestFactory(this, AppConfig.ApiEndpoints.liveList).createBuilder(ForecastBean())
                .addParam("profession_id", HawkUtil.getString("HAS_SELECT_COURSE_ID"))
                .addParam("page", if (refresh) 1 else count / 10 + 1)
                .setSuccessListener { bean ->
                    WkHelper.stopLoading(refresh_layout)
                    if (refresh) {
                        // Removed and committed at once, before the views are cleared, so no old
                        // fragment stays attached to a container that is gone.
                        supportFragmentManager.beginTransaction().apply {
                            supportFragmentManager.fragments.filter { it is ChildOnlineLiveItemFm }.forEach { remove(it) }
                        }.commitNowAllowingStateLoss()
                        live_ll.removeAllViews()
                        count = 0
                    }
                    // A null data list counts as empty.
                    val lives = bean.data.orEmpty()
                    for (live in lives) {
                        // Each card needs a container with its own id, since the fragment
                        // transaction adds to a container by id.
                        val box = FrameLayout(this).apply { id = View.generateViewId() }
                        live_ll.addView(box)
                        // count++ passes the current value and then increments, so the first card
                        // after a refresh gets index 0 and later pages continue the numbering.
                        supportFragmentManager.beginTransaction().add(box.id, ChildOnlineLiveItemFm().setData(live.setIndex(count++))).commitAllowingStateLoss()
                    }
                    // Shown only when no card exists after this response; a load-more that returns
                    // nothing keeps the earlier cards and adds no empty view.
                    if (count == 0) live_ll.addView(EmptyView(this).setEmptyTv("暂无在线课堂"))
                    // Load-more stays on only when a full page of 10 came back; a shorter page is
                    // taken as the end of the list.
                    refresh_layout.setEnableLoadMore(lives.size == 10)
                }
                .setErrorListener { WkHelper.stopLoading(refresh_layout) }
                .start()
    }
}
