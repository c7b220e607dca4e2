/*
 * Runs the app's main screen: a five-tab bar switches between fragments that are created on first
 * selection and then hidden or shown in one shared container. When a tab needs login and the check
 * fails, the bar reselects the last tab that was shown. On start the screen builds the tabs,
 * starts the update service and waits for the home fragment's switch view before placing a
 * spotlight hint. It also fetches service account info into the floating image's tag and content
 * description, and compares a located or stored province with the chosen one, offering to switch.
 * Back presses go to the job fragment first, then to the home tab, and then need a second press
 * within two seconds to finish.
 */
package com.dramevia.wk.view.ac

import android.Manifest
import android.content.Intent
import android.support.design.widget.TabLayout
import android.support.v4.app.Fragment
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.amap.api.location.AMapLocation
import com.dramevia.wk.AppConfig
import com.dramevia.wk.R
import com.dramevia.wk.WkHelper
import com.dramevia.wk.base.BaseAc
import com.dramevia.wk.cache.LocationHelper
import com.dramevia.wk.cache.PermissionRequester
import com.dramevia.wk.http.RequestFactory
import com.dramevia.wk.model.bean.AboutBean
import com.dramevia.wk.model.bean.main.SelectProvinceBean
import com.dramevia.wk.services.DownService
import com.dramevia.wk.view.cus.CommDialog
import com.dramevia.wk.view.cus.SpotlightView
import com.dramevia.wk.view.fm.main.CourseFm
import com.dramevia.wk.view.fm.main.JobFm
import com.dramevia.wk.view.fm.main.MainFm
import com.dramevia.wk.view.fm.main.MeFm
import com.dramevia.wk.view.fm.main.PracticeFm
import kotlinx.android.synthetic.main.activity_main.*
import win.zwping.plib.basis.mvp.BasePresenter
import win.zwping.plib.basis.mvp.BaseView
import win.zwping.plib.frame.review.PImageView
import win.zwping.plib.frame.utils.HawkUtil
import win.zwping.plib.frame.utils.okgo.lis.OnSuccessListener
import win.zwping.plib.natives.utils.ActivityUtil
import win.zwping.plib.natives.utils.ConversionUtil
import win.zwping.plib.natives.utils.EmptyUtil
import win.zwping.plib.natives.utils.FragmentUtil
import win.zwping.plib.natives.utils.ResourceUtil
import win.zwping.plib.natives.utils.SpanUtil
import win.zwping.plib.natives.utils.ToastUtil

class MainActivity : BaseAc<BaseView, BasePresenter<BaseView>>() {
    /**
     * Time of the last back press that showed the exit toast; it starts at zero, so the first
     * press on the home tab always shows the toast.
     */
    private var exitTime: Long = 0

    lateinit var inflater: LayoutInflater
    /**
     * Parallel arrays indexed by tab position 0 to 4; initTab, getTabView and the tab tags all
     * rely on both having five entries in the same order.
     */
    val tabTxts = arrayOf("首页", "课程", "考试", "建聘", "我的")
    val tabIcons = arrayOf(R.drawable.tab_main_icon, R.drawable.tab_course_icon, R.drawable.tab_practice_icon, R.drawable.tab_job_icon, R.drawable.tab_me_icon)

    private fun getTabView(position: Int): View {
        // Inflates with no parent and fills text and icon from the arrays; inflater must already
        // be set, which initTab does before its first call.
        val inflate = inflater.inflate(R.layout.tab_child_fixed_indicator, null)
        inflate.findViewById<TextView>(R.id.txt_ptv).text = tabTxts[position]
        inflate.findViewById<PImageView>(R.id.icon_piv).setImageResource(tabIcons[position])
        return inflate
    }

    /**
     * Each fragment field stays null until its tab is first shown, then holds the one instance
     * that is hidden and shown from then on.
     */
    private var mainFm: MainFm? = null
    private var courseFm: CourseFm? = null
    private var practiceFm: PracticeFm? = null
    private var jobFm: JobFm? = null
    private var meFm: MeFm? = null

    /**
     * Index of the last tab shown without a login gate; tabs 3 and 4 never set it, so a failed
     * login check always falls back to tab 0, 1 or 2.
     */
    private var lastTab = 0

    override fun bindLayout(): Int = R.layout.activity_main

    override fun initIntentParameter(intent: Intent?) {
    }

    override fun initView() {
        imBar?.init()
        // Leaves this activity as the only one on the stack.
        ActivityUtil.finishAllActivitiesExceptNewest()
        // An empty tag means the account info has not arrived, so it is fetched with loading shown
        // and the dialog opens on success; otherwise the dialog opens straight from the stored
        // tag.
        data_dialog_iv?.setOnClickListener {
            it.visibility = View.GONE
            if (EmptyUtil.isEmpty(it.tag))
                preWxId(false)
            else {
                showShareWxIdDialog()
            }
        }
        //公众号信息获取
        //如果用户未登录
        if (EmptyUtil.isEmpty(HawkUtil.getString("TOKEN")))
            // With no stored token the image is hidden; with one, the info is fetched silently so
            // the tag is ready for a later click.
            data_dialog_iv?.visibility = View.GONE
        else preWxId()
        //定位
        location()
    }

    /*定位*/
    private fun location() {
        //        判断当前区域
        val currentL = HawkUtil.getString("AMAP_PROVINCE")
        // With no stored province, location permission is requested and a successful fix passes
        // its province to judgeCurLocation; the start, error, denial and other callbacks do
        // nothing.
        if (EmptyUtil.isEmpty(currentL)) {
            //            获取区域
            //           定位
            PermissionRequester.request(this, "定位", null,
                    { LocationHelper.getInstance().startLocation(this, object : LocationHelper.LocationCallback {
                        override fun onLocationStart() {}
                        override fun onLocationSuccess(aMapLocation: AMapLocation) = judgeCurLocation(aMapLocation.province)
                        override fun onLocationError(errorCode: Int, errorInfo: String?) {}
                    }) },
                    {},
                    {},
                    Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        } else {
            judgeCurLocation(currentL)
        }
    }

    /**
     * Prompts only when both names are non-empty and the located name does not already contain the
     * selected name; a located name that includes the selection shows nothing.
     */
    private fun judgeCurLocation(currentL: String?) {

        //        获取当前区域
        val provinceName = HawkUtil.getString("HAS_SELECT_PROVINCE_NAME")
        //判断
        if (!EmptyUtil.isNotEmptys(currentL, provinceName)) {

        } else if (!currentL!!.contains(provinceName!!))
        //不同则弹框提示
        //        相同不弹
            RequestFactory(this@MainActivity, AppConfig.ApiEndpoints.getRegion())
                    .createBuilder(SelectProvinceBean())
                    .setSuccessListener(OnSuccessListener<SelectProvinceBean> {
                        // Picks the first region whose name occurs in the located name and shows
                        // one confirm dialog; only the confirm button stores that region as the
                        // selection, and break stops at that first match.
                        for (value in it.data) {
                            if (currentL.contains(value.region_name)) {
                                CommDialog.dialog(supportFragmentManager, SpanUtil()
                                        .append("定位到您在 ")
                                        .appendImage(R.drawable.location_icon)
                                        .appendLine(currentL)
                                        .append("是否切换至该城市进行探索?").create(), "取消", "切换", false,
                                        { _, v, d ->
                                            d.dismissAllowingStateLoss()
                                            if (v.id == R.id.confirm_ptv) HawkUtil.put("HAS_SELECT_PROVINCE_NAME", value.region_name)
                                        })
                                break
                            }
                        }
                    }).start()
    }

    //定位 end

    private fun preDown() {
        //检查更新
        startService(Intent(this, DownService::class.java))
    }

    /*取公众号 start*/
    private fun preWxId(isNotLoad: Boolean = true) {
        // isNotLoad true means a background fetch with no loading indicator and no dialog; false
        // shows loading and opens the dialog once data arrives.
        RequestFactory(this, AppConfig.ApiEndpoints.getServiceInfo()).createBuilder(AboutBean())
                .setLoading(!isNotLoad)
                .addParam("os_type", "android")
                .setSuccessListener(OnSuccessListener<AboutBean> {
                    //防止当前界面已经被回收
                    data_dialog_iv?.tag = it.data?.service?.weixin_id
                    // The tag carries the id and the content description carries the explanation;
                    // showShareWxIdDialog reads both back, and the tag's emptiness decides the
                    // click path.
                    data_dialog_iv?.contentDescription = it.data?.service?.explain
                    if (isNotLoad) return@OnSuccessListener
                    showShareWxIdDialog()
                }).start()
    }

    private fun initSpotlight() {
        // Polls every 500 ms until the home fragment exposes its switch view, then anchors the
        // spotlight on the tab bar and that view; it keeps rescheduling for as long as the view
        // stays empty.
        tab_layout?.postDelayed({
            if (EmptyUtil.isEmpty(mainFm?.getSwitchView()))
                initSpotlight()
            else SpotlightView.init(this@MainActivity, tab_layout, mainFm?.getSwitchView()!!)
        }, 500)
    }

    private fun initTab() {
        inflater = LayoutInflater.from(this)
        for (i in 0..4) {
            // Each tab is tagged with its index so onTabSelected can map it back to showFm.
            tab_layout?.addTab(tab_layout.newTab().setText(tabTxts[i]).setIcon(tabIcons[i]).setTag(i))
            tab_layout?.getTabAt(i)?.customView = getTabView(i)
        }
        tab_layout?.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab?) {
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
            }

            override fun onTabSelected(tab: TabLayout.Tab?) {
                // The tag is turned into its string form and converted back to the tab index.
                showFm(ConversionUtil.covInteger(tab?.tag.toString()))
            }

        })
        // Deferred until the tab bar is laid out: shows the home tab, then adds a JobFm instance
        // to the same container.
        tab_layout?.post {
            showFm(0)
            FragmentUtil.add(supportFragmentManager, JobFm(), R.id.main_frame_layout, true)
        }
    }

    private fun showFm(tab: Int) {
        when (tab) {
            0 -> {//首页
                lastTab = tab
                if (mainFm == null) {
                    mainFm = MainFm()
                    FragmentUtil.add(supportFragmentManager, mainFm!!, R.id.main_frame_layout, true)
                }
                showOnlyFm(mainFm!!)
            }
            1 -> {//课堂
                lastTab = tab
                if (courseFm == null) {
                    courseFm = CourseFm()
                    // The course fragment is added with an extra true flag that the other tabs do
                    // not pass.
                    FragmentUtil.add(supportFragmentManager, courseFm!!, R.id.main_frame_layout, true, true)
                }
                showOnlyFm(courseFm!!)
            }
            2 -> {//考试
                lastTab = tab
                if (practiceFm == null) {
                    practiceFm = PracticeFm()
                    FragmentUtil.add(supportFragmentManager, practiceFm!!, R.id.main_frame_layout, true)
                }
                showOnlyFm(practiceFm!!)
            }
            3 -> {//简历//①先去登录
                // Job and profile tabs need login; on failure the previously shown tab is
                // reselected, which runs showFm again for that tab through the listener.
                if (WkHelper.checkLogin()) {
                    initJobFm()
                    showOnlyFm(jobFm!!)
                } else {
                    tab_layout?.getTabAt(lastTab)?.select()
                }
            }
            4 -> {//我的//①先去登录
                if (WkHelper.checkLogin()) {
                    if (meFm == null) {
                        meFm = MeFm()
                        FragmentUtil.add(supportFragmentManager, meFm!!, R.id.main_frame_layout, true)
                    }
                    showOnlyFm(meFm!!)
                } else {
                    tab_layout?.getTabAt(lastTab)?.select()
                }
            }
        }
    }

    private fun initJobFm() {
        if (jobFm == null) {
            jobFm = JobFm()
            FragmentUtil.add(supportFragmentManager, jobFm!!, R.id.main_frame_layout, true)
        }
    }

    private fun showOnlyFm(fm: Fragment) {
        // Hides every fragment in the manager and then shows the given one, skipping both steps
        // when it is already visible.
        if (!fm.isVisible) {
            FragmentUtil.hide(supportFragmentManager)
            FragmentUtil.show(fm)
        }
    }

    fun fmShowFm(i: Int) {
        // Selecting the tab fires onTabSelected, which already calls showFm; the second call
        // creates nothing new, and showOnlyFm skips an already visible fragment.
        tab_layout?.getTabAt(i)?.select()
        showFm(i)
    }

    /*取公众号显示dialog
    * msg:说明
    * weixinId:复制*/
    private fun showShareWxIdDialog() {
        // toString on a null tag or description yields the text "null", which is passed on as is.
        WkHelper.showWxDialog(this, data_dialog_iv?.tag.toString(), data_dialog_iv?.contentDescription.toString())
    }
    /*取公众号 end*/

    override fun doBusiness() {
        /*主Tab*/
        initTab()
        //检查更新
        preDown()
        //启动时展示首页功能提示
        initSpotlight()
    }

    /*连续返回*/
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Handles only back key-down; every other key goes to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_DOWN) {
            //职位页面优先处理返回键
            if (jobFm != null && jobFm?.onKeyDown(keyCode)!!) {
                jobFm?.jsHoldBack = false
                return true
            }
            /*判断是否在首tab*/
            if (FragmentUtil.getTopShow(supportFragmentManager) != mainFm)
                fmShowFm(0)
            else
                if (System.currentTimeMillis() - exitTime > 2000) {
                    ToastUtil.getInstance().setGravity(Gravity.CENTER, 0, 0).setBgColor(ResourceUtil.getColor(R.color.m_text_c))
                            .setMsgColor(ResourceUtil.getColor(R.color.m_status_c)).showLong("再按一次退出")
                    exitTime = System.currentTimeMillis()
                } else {
                    finish()
                }
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onResume() {
        super.onResume()
        // Offline records are uploaded on every resume, not only on first start.
        WkHelper.uploadOfflineRecords(this)
    }

    override fun onDestroy() {
        // Stops the update service started in preDown and any location request begun in
        // location().
        stopService(Intent(this, DownService::class.java))
        super.onDestroy()
        LocationHelper.getInstance().stopLocating()
    }
}
