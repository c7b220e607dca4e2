/*
 * Shows a course page made of a banner carousel and a tabbed pager with one page per subject
 * direction of the selected course. Each lazy resume registers a refresh listener on main_top_v
 * that calls getBanner. getBanner requests banners for the saved course and province ids, then
 * starts getSubjectList. getSubjectList resets tabs and fms and, on success, installs a new
 * Adapter, which asks getFm for one MainHeaderFm per tab. bannerData keeps the shown banners so
 * that doBusiness's click handler can map a clicked position back to its item.
 */
package com.dramevia.wk.view.fm.main

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentStatePagerAdapter
import android.widget.LinearLayout
import android.widget.TextView
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.dramevia.wk.R
import com.dramevia.wk.AppConfig
import com.dramevia.wk.WkHelper
import com.dramevia.wk.base.BaseFragment
import com.dramevia.wk.callback.ItemCallback
import com.dramevia.wk.http.RequestFactory
import com.dramevia.wk.imageloader.GlideImageLoader
import com.dramevia.wk.model.bean.course.SubjectListBean
import com.dramevia.wk.model.bean.main.BannerBean
import com.dramevia.wk.model.bean.main.MainConfigBean
import com.dramevia.wk.view.ac.WebViewAc
import com.dramevia.wk.view.ac.course.CourseDeActivity
import com.youth.banner.BannerConfig
import com.youth.banner.Transformer
import com.youth.banner.listener.OnBannerListener
import kotlinx.android.synthetic.main.fm_course.*
import win.zwping.custombar_lib.DimenUtil
import win.zwping.plib.basis.mvp.BasePresenter
import win.zwping.plib.basis.mvp.BaseView
import win.zwping.plib.frame.utils.HawkUtil
import win.zwping.plib.frame.utils.okgo.lis.OnSuccessListener
import win.zwping.plib.natives.comm.Bean
import win.zwping.plib.natives.utils.ActivityUtil
import win.zwping.plib.natives.utils.EmptyUtil
import win.zwping.plib.natives.utils.EnUtil
import java.lang.reflect.Field
import java.util.ArrayList

/**
 * 课程界面
 */
class CourseFm : BaseFragment<BaseView, BasePresenter<BaseView>>(), ItemCallback {
    /**
     * One MainHeaderFm per tab, in the same order as tabs. getFm builds it lazily, and
     * getSubjectList drops it so the next adapter gets fresh fragments.
     */
    var fms: ArrayList<MainHeaderFm>? = null

    /**
     * Backs the adapter's page count and titles. It is replaced with an empty list before each
     * reload.
     */
    var tabs = mutableListOf<SubjectListBean.DataBean>()
    /**
     * The last non-empty banner list, in the same order as the images given to the banner.
     */
    private var bannerData: List<BannerBean.DataBean>? = null

    override fun bindLayout(): Int {
        return R.layout.fm_course
    }


    override fun initView() {


        main_top_v?.run {
            // Shows the logo from the config cached under MAIN_CONFIG as the top bar's second
            // logo.
            val config = HawkUtil.get("MAIN_CONFIG") as MainConfigBean
            setSecondLogo(config.data.logo)
        }
    }

    override fun onPauseLazy() {
        super.onPauseLazy()
        // Autoplay is stopped while paused and started again in onResumeLazy.
        banner?.stopAutoPlay()
    }

    override fun onResumeLazy() {
        super.onResumeLazy()

        // Each resume registers the listener again, so a refresh reloads the banners and, through
        // getBanner, the subject tabs.
        main_top_v.onResume(object : OnRefreshListener {
            override fun onRefresh(refreshlayout: RefreshLayout) {
                getBanner()

            }
        })
        banner?.startAutoPlay()
    }


    fun getBanner() {
        main_top_v?.onGetDataAfter()
        // Without a saved course id, neither banners nor tabs are loaded.
        if (EmptyUtil.isNotEmpty(HawkUtil.getString("HAS_SELECT_COURSE_ID"))) {
            val bannerBuilder = RequestFactory(context!!, AppConfig.banner).createBuilder(BannerBean())
            // Banner type 2 is sent together with the saved course and province ids.
            bannerBuilder.addParam("banner_type", 2)
            bannerBuilder.addParam("profession_id", HawkUtil.getString("HAS_SELECT_COURSE_ID"))
            bannerBuilder.addParam("region_id", HawkUtil.getString("HAS_SELECT_PROVINCE_ID"))
            bannerBuilder.setSuccessListener {
                enSetBanner(it)
            }
            // Both the cached and the network response go through enSetBanner, so the banner can
            // be filled twice, first from the cache and then from the server.
            bannerBuilder.setCacheSuccessListener(object : OnSuccessListener<BannerBean> {
                override fun onSuccess(res: BannerBean) {
                    enSetBanner(res)
                }
            })
            // The subject list request starts right away and does not wait for the banner result.
            bannerBuilder.start()
            /**
             * 获取方向列表
             */
            getSubjectList()

        }
    }

    private fun enSetBanner(bean: BannerBean) {
        // Null or empty data leaves the previous images and bannerData unchanged.
        if (EmptyUtil.isNotEmpty(bean.data)) {
            bannerData = bean.data
            var imgs = mutableListOf<String>()
            // Image i comes from bannerData[i], so a click position indexes straight into
            // bannerData.
            for (data: BannerBean.DataBean in bean.data!!) {
                imgs.add(data.image_url)
            }
            banner.run {
                setImages(imgs).start().startAutoPlay()
            }
        }

    }

    // Tightens each tab to its text width and gives it a 10dp side margin
    private fun setTabLayout() {
        try {
            val layout = tab_layout.getChildAt(0) as LinearLayout
            val margin = DimenUtil.dp2px(tab_layout.context, 10f)
            for (i in 0 until layout.childCount) {
                val tabView = layout.getChildAt(i)
                val mTextViewField: Field = tabView.javaClass.getDeclaredField("mTextView")
                mTextViewField.isAccessible = true
                val textView = mTextViewField.get(tabView) as TextView
                tabView.setPadding(0, 0, 0, 0)
                var width = textView.width
                if (width == 0) {
                    textView.measure(0, 0)
                    width = textView.measuredWidth
                }
                val params = tabView.layoutParams as LinearLayout.LayoutParams
                params.width = width
                params.leftMargin = margin
                params.rightMargin = margin
                tabView.layoutParams = params
                tabView.invalidate()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    fun getFm(position: Int): MainHeaderFm {
        // Fragments are built only when fms is null or empty, sized to tabs at that moment. With 3
        // tabs, 3 fragments are made and getFm(2) returns the third.
        if (EmptyUtil.isEmpty(fms))
            fms = arrayListOf<MainHeaderFm>().run {
                repeat(tabs.size) {
                    add(MainHeaderFm())
                }
                this
            }
        return fms!!.get(position)
    }

    fun getSubjectList() {
        // Drops old fragments and tabs and notifies the adapter, so the pager shows no pages until
        // the new list arrives.
        fms?.clear()
        fms = null
        tabs = mutableListOf()
        viewPager?.adapter?.notifyDataSetChanged()
        val builder = RequestFactory(context, AppConfig.directionList).createBuilder(SubjectListBean())
        builder.addParam("profession_id", HawkUtil.getString("HAS_SELECT_COURSE_ID"))
        builder.setSuccessListener {
            // The list is used only when both the response and its data are non-empty. Otherwise,
            // and on a request error, the same toast is shown.
            var os = arrayOf(it, it.data)
            if (EmptyUtil.isNotEmptys(os)) {
                tabs?.run {
                    addAll(it.data)
                    // Each successful load installs a new Adapter, and the tab layout is linked
                    // again so it takes its titles from getPageTitle.
                    viewPager?.adapter = Adapter(childFragmentManager)
                    tab_layout?.setupWithViewPager(viewPager)
                }
            } else {
                showToastInfo("该课程下无任何教学视频")
            }
        }
        builder.setErrorListener {
            showToastInfo("该课程下无任何教学视频")
        }
        builder.start()
    }

    override fun doBusiness() {
        // The image loader, centered indicator and page transition are set once here, before any
        // images arrive.
        banner?.setImageLoader(GlideImageLoader())?.setIndicatorGravity(BannerConfig.CENTER)?.setBannerAnimation(Transformer.ForegroundToBackground)

        banner?.setOnBannerListener(object : OnBannerListener {
            override fun OnBannerClick(position: Int) {
                // The click is handled only when the list, the item's page_type and its page_url
                // are all non-empty.
                var os = arrayOf(bannerData, bannerData!!.get(position).page_type, bannerData!!.get(position).page_url)
                if (EmptyUtil.isNotEmptys(os)) {
                    // Type "1" opens page_url, with a token added, in WebViewAc under the banner
                    // title. Type "2" treats page_url as a goods id for CourseDeActivity. Any
                    // other type does nothing.
                    when (bannerData!!.get(position).page_type) {
                        "1" -> {//类型为网页链接
                            val url = WkHelper.buildUrlWithToken(bannerData!!.get(position).page_url)
                            ActivityUtil.startActivity(EnUtil.covBundle(Bean("title", bannerData!!.get(position).title), Bean("url", url)), WebViewAc::class.java)
                        }
                        "2" -> {
                            // If the login check fails, nothing is opened from here.
                            if (WkHelper.checkLogin()) {
                                ActivityUtil.startActivity(EnUtil.covBundle(Bean("goodId", bannerData!!.get(position).page_url), Bean("thumb_url", bannerData!!.get(position).cover), Bean("title", bannerData!!.get(position).goods_name)), CourseDeActivity::class.java)
                            }

                        }
                    }
                }
            }
        })
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Hiding and showing mirror pause and resume for autoplay. Showing also applies the status
        // bar settings again.
        if (hidden)
            banner?.stopAutoPlay()
        else {
            banner?.startAutoPlay()
            imBar.fitsSystemWindows(true)?.statusBarColor(R.color.m_status_c)?.statusBarDarkFont(true)?.init()
        }
    }


    /**
     * Reads tabs on every call, which is why getSubjectList empties tabs and notifies before it
     * loads new ones.
     */
    inner class Adapter(fm: FragmentManager?) : FragmentStatePagerAdapter(fm) {
        override fun getCount(): Int {
            return tabs.size
        }

        override fun getItem(position: Int): Fragment {
            // Returns the cached fragment for this position, passing it the tab's direction_id
            // through setId.
            return getFm(position).setId(tabs.get(position).direction_id)

        }

        override fun getPageTitle(position: Int): CharSequence? {
            return tabs.get(position).direction_name
        }
    }

}
