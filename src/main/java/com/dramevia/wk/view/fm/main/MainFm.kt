/*
 * Builds the home screen: an auto-playing image carousel, a menu row, a list of pushed courses and
 * a looping pager of online lives with its own dot indicator. initView loads the cached main
 * config and wires the menu and course lists. onResumeLazy and onHiddenChanged restart carousel
 * autoplay and re-post the live runnable. getBanner and getPushCourse fill views from network
 * results. bannerData is written by both banner listeners and read by the carousel click handler,
 * and bean must be set in initView before setMenuNavOfMainConfig reads its navbar.
 */
package com.dramevia.wk.view.fm.main

import android.support.v4.app.Fragment
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.dramevia.wk.AppConfig
import com.dramevia.wk.R
import com.dramevia.wk.WkHelper
import com.dramevia.wk.callback.BaseMarker
import com.dramevia.wk.base.BaseFragment
import com.dramevia.wk.http.RequestFactory
import com.dramevia.wk.imageloader.GlideImageLoader
import com.dramevia.wk.model.bean.live.ForecastBean
import com.dramevia.wk.model.bean.main.BannerBean
import com.dramevia.wk.model.bean.main.MainConfigBean
import com.dramevia.wk.view.ac.MainActivity
import com.dramevia.wk.view.ac.WebViewAc
import com.dramevia.wk.view.ac.course.CourseDeActivity
import com.dramevia.wk.view.ac.live.LiveActivity
import com.youth.banner.BannerConfig
import com.youth.banner.Transformer
import com.youth.banner.listener.OnBannerListener
import kotlinx.android.synthetic.main.fm_main.*
import win.zwping.plib.basis.mvp.BasePresenter
import win.zwping.plib.basis.mvp.BaseView
import win.zwping.plib.frame.utils.HawkUtil
import win.zwping.plib.frame.utils.okgo.lis.OnErrorListener
import win.zwping.plib.frame.utils.okgo.lis.OnSuccessListener
import win.zwping.plib.natives.comm.Bean
import win.zwping.plib.natives.review.PViewPager
import win.zwping.plib.natives.utils.ActivityUtil
import win.zwping.plib.natives.utils.EmptyUtil
import win.zwping.plib.natives.utils.EnUtil
import win.zwping.plib.natives.utils.HandlerUtil

class MainFm : BaseFragment<BaseView, BasePresenter<BaseView>>(), BaseMarker {

    /**
     * Built once per fragment by createLiveListRunnable; getUpLive removes any pending post of
     * this same instance before posting it, so repeated resumes never queue it twice.
     */
    private val run = createLiveListRunnable(this)
    /**
     * Filled in initView from the cached main config; setMenuNavOfMainConfig dereferences its
     * navbar with !!, so it must be loaded first.
     */
    private var bean: MainConfigBean? = null
    /**
     * Built from the same bean.data as the carousel's image list, so carousel position i and
     * bannerData[i] always describe the same banner.
     */
    private var bannerData: List<BannerBean.DataBean>? = null

    /**
     * Builds a looping page list with one extra copy at each end. Example: items A, B, C give
     * pages C, A, B, C, A (five pages) and three indicator entries, the first selected. If the
     * pager already has five pages, the existing fragments get the new data in place; otherwise
     * the adapter and indicator are rebuilt.
     */
    fun setOnlineLive(bean: ForecastBean) {
        // A null bean or empty data hides the whole live section.
        if (EmptyUtil.isEmptysII(bean, bean.data)) {
            online_live_ly?.visibility = View.GONE
        } else {
            online_live_ly?.visibility = View.VISIBLE
            val prvList = ArrayList<TempBean>()
            val list: MutableList<Fragment> = ArrayList()
            // Banner-style paging: the last item is prepended and the first one appended
            val fm = ChildOnlineLiveItemFm()
            // The leading copy of the last item, shown when the pager wraps backwards.
            list.add(fm.setData(bean.data[bean.data.size - 1]))
            for (index in 0 until bean.data.size) {
                val fm = ChildOnlineLiveItemFm()
                // Real items get a 1-based index: A becomes 1, B 2, C 3.
                list.add(fm.setData(bean.data[index].setIndex(index + 1)))
                // One indicator entry per real item; only index 0 starts selected.
                val tempBean = TempBean(index == 0)
                prvList.add(tempBean)
            }
            val firstItemFm = ChildOnlineLiveItemFm()
            // The trailing copy of the first item, shown when the pager wraps forwards.
            list.add(firstItemFm.setData(bean.data[0]))
            val adapterFm = online_live_vp?.adapterFm
            // Rebuild when there is no adapter yet or the page count changed, e.g. five old pages
            // against three new items plus two copies still matches, but four items (six pages)
            // does not.
            if (adapterFm == null || adapterFm.count != list.size) {
                online_live_prv?.setAdapterSup(
                    TempBean(),
                    liveIndicatorBinder
                )?.setNewData(prvList)
                online_live_vp?.setAdapterFmOfBanner(
                    childFragmentManager,
                    list,
                    object : PViewPager.OnBannerListener {
                        override fun onPageSelected(position: Int, count: Int) {
                            // Exactly one indicator entry is selected: the one whose index equals
                            // position. If position is outside 0 until size, none is selected.
                            prvList.forEachIndexed { index, e ->
                                e.select = position == index
                            }
                            // Redraws the indicator after the select flags change.
                            online_live_prv?.adapterSup?.notifyDataSetChanged()
                        }
                    })
            } else {
                // Same page count: refresh the existing pages in place
                for (index in 0 until list.size) {
                    (online_live_vp?.adapterFm?.getItem(index) as ChildOnlineLiveItemFm)
                        .setData((list[index] as ChildOnlineLiveItemFm).getData()!!)
                        .initView()
                }
            }
        }
    }

    /**
     * Selection state of one indicator dot.
     */
    data class TempBean(var select: Boolean = false)

    /**
     * Always hides the web page's bar; callers pass a URL already run through buildUrlWithToken.
     */
    private fun toH5(title: String, url: String) {
        ActivityUtil.startActivity(
            EnUtil.covBundle(
                Bean("title", title),
                Bean("url", url),
                Bean("hideBar", true)
            ),
            WebViewAc::class.java
        )
    }

    /**
     * Configures the carousel's loader, indicator position and page animation; images arrive later
     * from getBanner.
     */
    override fun doBusiness() {
        banner?.setImageLoader(GlideImageLoader())
            ?.setIndicatorGravity(BannerConfig.CENTER)
            ?.setBannerAnimation(Transformer.ForegroundToBackground)
        banner?.startAutoPlay()
        banner?.setOnBannerListener(object : OnBannerListener {
            override fun OnBannerClick(i: Int) {
                // The check needs bannerData and this banner's page_type and page_url to be
                // non-empty before any navigation.
                if (EmptyUtil.isNotEmptys(bannerData, bannerData!![i].page_type, bannerData!![i].page_url)) {
                    // Type "1" opens page_url as a web page with a token; type "2" opens course
                    // detail using page_url as the goods id; any other type does nothing.
                    when (bannerData!![i].page_type) {
                        "1" -> {
                            ActivityUtil.startActivity(
                                EnUtil.covBundle(
                                    Bean("title", bannerData!![i].title),
                                    Bean("url", WkHelper.buildUrlWithToken(bannerData!![i].page_url))
                                ),
                                WebViewAc::class.java
                            )
                        }

                        "2" -> {
                            // Course detail is only opened for a logged-in user.
                            if (WkHelper.checkLogin()) {
                                ActivityUtil.startActivity(
                                    EnUtil.covBundle(
                                        Bean("goodId", bannerData!![i].page_url),
                                        Bean("thumb_url", bannerData!![i].cover),
                                        Bean("title", bannerData!![i].goods_name)
                                    ),
                                    CourseDeActivity::class.java
                                )
                            }
                        }
                    }
                }
            }
        })
    }

    /**
     * Calls main_top_v.onGetDataAfter first, then requests banners only when a course id is stored
     * under HAS_SELECT_COURSE_ID; otherwise the carousel keeps its current images.
     */
    fun getBanner() {
        main_top_v?.onGetDataAfter()
        if (EmptyUtil.isNotEmpty(HawkUtil.getString("HAS_SELECT_COURSE_ID"))) {
            val builder = RequestFactory(context!!, AppConfig.ApiEndpoints.getBanner())
                .createBuilder(BannerBean())
            // Requests banners of type 1.
            builder.addParam("banner_type", 1)
            builder.setSuccessListener(object : OnSuccessListener<BannerBean> {
                override fun onSuccess(bean: BannerBean) {
                    // An empty result leaves bannerData and the shown images unchanged.
                    if (EmptyUtil.isNotEmpty(bean.data)) {
                        bannerData = bean.data
                        val list = ArrayList<String?>()
                        bean.data!!.forEach {
                            list.add(it.image_url)
                        }
                        // Restarting after setImages shows the new list and resumes autoplay.
                        banner?.setImages(list)
                            ?.start()?.startAutoPlay()
                    }
                }
            })
            // The cached-result listener repeats the network listener, so cached banners can show
            // before the network result replaces them.
            builder.setCacheSuccessListener(object : OnSuccessListener<BannerBean> {
                override fun onSuccess(bean: BannerBean) {
                    if (EmptyUtil.isNotEmpty(bean.data)) {
                        bannerData = bean.data
                        val list = ArrayList<String?>()
                        bean.data!!.forEach {
                            list.add(it.image_url)
                        }
                        banner?.setImages(list)
                            ?.start()?.startAutoPlay()
                    }
                }
            })
            // Sends the request; results arrive through the listeners above.
            builder.start()
        }
    }

    /**
     * Unlike getBanner this always sends the request, passing the stored course id as
     * profession_id even when none is stored.
     */
    fun getPushCourse() {
        val builder = RequestFactory(context, AppConfig.ApiEndpoints.getMainIndex())
            .createBuilder(MainConfigBean())
        builder.addParam("profession_id", HawkUtil.getString("HAS_SELECT_COURSE_ID"))
        builder.setSuccessListener(object : OnSuccessListener<MainConfigBean> {
            override fun onSuccess(bean: MainConfigBean) {
                // Shows the list only when bean, data and push are all non-empty; anything else
                // hides it.
                if (EmptyUtil.isNotEmptys(bean, bean.data, bean.data.push)) {
                    push_course_ly?.visibility = View.VISIBLE
                    push_course_prv?.setNewData(bean.data.push)
                } else {
                    push_course_ly?.visibility = View.GONE
                }
            }
        })
        // A failed request hides the section instead of keeping stale items.
        builder.setErrorListener(object : OnErrorListener<MainConfigBean> {
            override fun onError(bean: MainConfigBean?) {
                push_course_ly?.visibility = View.GONE
            }
        })
        builder.start()
    }

    /**
     * Returns the view from the fragment's layout.
     */
    fun getSwitchView() = switch_course_ptv

    /**
     * Removing before posting makes each call leave exactly one pending run.
     */
    fun getUpLive() {
        HandlerUtil.removeRunable(run)
        HandlerUtil.runOnUiThread(run)
    }

    /**
     * Without a cached MAIN_CONFIG it shows a toast, finishes the host activity and returns before
     * any list is wired.
     */
    override fun initView() {
        this.bean = HawkUtil.get("MAIN_CONFIG") as MainConfigBean?
        if (EmptyUtil.isEmpty(bean)) {
            showToastInfo("参数异常，请重开APP")
            ac?.finish()
            return
        }
        setMenuNavOfMainConfig()
        // Each pushed-course click opens course detail with a shared-element transition named
        // share_cover from the item's image view.
        push_course_prv
            ?.setAdapterSup(MainConfigBean.DataBean.PushBean(), pushCourseBinder)
            ?.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
                override fun onItemClick(
                    adapter: BaseQuickAdapter<*, *>, view: View?, position: Int
                ) {
                    // Clicks by a logged-out user open nothing.
                    if (WkHelper.checkLogin()) {
                        val adapterSup = push_course_prv
                            .getAdapterSup(MainConfigBean.DataBean.PushBean())
                        val option =
                            EnUtil.getTransitionOj(
                                ac,
                                adapterSup
                                    .getViewByPosition(
                                        push_course_prv,
                                        position,
                                        com.dramevia.jkzx.R.id.piv
                                    ),
                                "share_cover"
                            )
                        // Passes goods id, cover and title, plus the transition bundle built
                        // above.
                        ActivityUtil.startActivity(
                            EnUtil.covBundle(
                                Bean("goodId", adapterSup.data[position].goods_id),
                                Bean("thumb_url", adapterSup.data[position].cover),
                                Bean("title", adapterSup.data[position].title)
                            ),
                            CourseDeActivity::class.java,
                            option.toBundle()!!
                        )
                    }
                }
            })
        // The click handler comes from liveMoreClickListener.
        online_live_more_iv
            ?.setOnClickListener(liveMoreClickListener)
    }

    /**
     * Hiding stops carousel autoplay; showing restarts it, reapplies the status bar style and
     * re-posts the live runnable.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (hidden) {
            banner?.stopAutoPlay()
        } else {
            banner?.startAutoPlay()
            this.imBar.fitsSystemWindows(true)
                ?.statusBarColor(R.color.m_status_c)
                ?.statusBarDarkFont(true)?.init()
            getUpLive()
        }
    }

    /**
     * Stops autoplay while paused so the carousel does not run off screen.
     */
    override fun onPauseLazy() {
        super.onPauseLazy()
        banner?.stopAutoPlay()
    }

    /**
     * getBanner runs only from the refresh listener handed to main_top_v.onResume; this method
     * itself directly restarts autoplay, re-posts the live runnable and requests pushed courses.
     */
    override fun onResumeLazy() {
        super.onResumeLazy()
        main_top_v?.onResume(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                getBanner()
            }
        })
        banner?.startAutoPlay()
        getUpLive()
        getPushCourse()
    }

    /**
     * Keys kcxx and ks switch MainActivity to fragment 1 or 2, zxkt opens the live screen after a
     * login check, and every other item opens its url as a web page.
     */
    fun setMenuNavOfMainConfig() {
        tab_prv
            ?.setAdapterSup(MainConfigBean.DataBean.NavbarBean(), menuNavBinder)
        tab_prv
            ?.getAdapterSup()
            ?.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
                override fun onItemClick(
                    adapter: BaseQuickAdapter<*, *>, view: View?, position: Int
                ) {
                    // Reads the adapter again at click time so the current data list is used.
                    val adapter = tab_prv
                        ?.getAdapterSup(MainConfigBean.DataBean.NavbarBean())
                    val data = adapter?.data!!
                    when (data[position].key) {
                        "kcxx" -> {
                            (ac as MainActivity).fmShowFm(1)
                            // Each matched key returns, so it never falls through to the web page
                            // branch.
                            return
                        }

                        "ks" -> {
                            (ac as MainActivity).fmShowFm(2)
                            return
                        }

                        "zxkt" -> {
                            if (WkHelper.checkLogin())
                                ActivityUtil.startActivity(LiveActivity::class.java)
                            return
                        }
                    }
                    // Only the item with exactly this title opens without a login check; all other
                    // web items need login.
                    if (data[position].title == "信息查询") {
                        toH5(
                            data[position].title,
                            WkHelper.buildUrlWithToken(
                                data[position].url
                            )
                        )
                    } else if (WkHelper.checkLogin())
                        toH5(
                            data[position].title,
                            WkHelper.buildUrlWithToken(
                                data[position].url
                            )
                        )
                }
            })
        // Data is set after the click listener; bean must be non-null here, which initView ensures
        // before calling this.
        tab_prv?.setNewData(bean?.data!!.navbar)
    }

    /**
     * Layout inflated for this fragment; the synthetic view fields above come from it.
     */
    override fun bindLayout(): Int {
        return R.layout.fm_main
    }

}
