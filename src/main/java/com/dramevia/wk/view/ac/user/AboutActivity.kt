package com.dramevia.wk.view.ac.user

import android.content.Intent
import android.graphics.Color
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import com.dramevia.wk.AppConfig
import com.dramevia.wk.R
import com.dramevia.wk.WkHelper
import com.dramevia.wk.base.BaseAc
import com.dramevia.wk.http.RequestFactory
import com.dramevia.wk.model.bean.AboutBean
import com.dramevia.wk.model.event.DownApkEvent
import com.dramevia.wk.services.DownAPKService
import com.dramevia.wk.view.ac.WebViewAc
import com.dramevia.wk.view.cus.CommDialog
import com.dramevia.wk.view.cus.MenuBar
import com.timmy.tdialog.TDialog
import com.timmy.tdialog.base.BindViewHolder
import com.timmy.tdialog.listener.OnBindViewListener
import com.timmy.tdialog.listener.OnViewClickListener
import com.yanzhenjie.permission.Action
import com.yanzhenjie.permission.AndPermission
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import win.zwping.plib.basis.mvp.BasePresenter
import win.zwping.plib.basis.mvp.BaseView
import win.zwping.plib.frame.review.PImageView
import win.zwping.plib.frame.utils.EventBusUtil
import win.zwping.plib.frame.utils.okgo.lis.OnSuccessListener
import win.zwping.plib.natives.comm.Bean
import win.zwping.plib.natives.review.PTextView
import win.zwping.plib.natives.utils.ActivityUtil
import win.zwping.plib.natives.utils.AppUtil
import win.zwping.plib.natives.utils.EmptyUtil
import win.zwping.plib.natives.utils.EnUtil
import win.zwping.plib.natives.utils.IntentUtil
import win.zwping.plib.natives.utils.SpanUtil

/**
 * @description 关于我们
 */
class AboutActivity : BaseAc<BaseView, BasePresenter<BaseView>>() {
    override fun initView() {
        // Dark status bar icons on the app status colour, with the content fitted below the system
        // bars.
        imBar.statusBarDarkFont(true)?.statusBarColor(R.color.m_status_c)?.fitsSystemWindows(true)?.init()

        // The proxy launcher icon is used when WkHelper.isJkzxApp() is true, otherwise the normal
        // launcher icon.
        findViewById<PImageView>(R.id.logo_piv)?.displayResourceImg(
                if (WkHelper.isJkzxApp()) R.mipmap.proxy_ic_launcher else R.mipmap.ic_launcher
        )
        findViewById<PTextView>(R.id.version_ptv)?.text = "版本号：${AppUtil.getAppVersionName()}"

        // The tag holds the agreement URL that doBusiness stores, so it is empty before the
        // response and the click is ignored.
        findViewById<MenuBar>(R.id.service_agreement_mb)?.setOnClickListener {
            if (EmptyUtil.isNotEmpty(it.tag))
                ActivityUtil.startActivity(EnUtil.covBundle(Bean("title", "服务协议"),
                        Bean("url", WkHelper.buildUrlWithToken(it.tag.toString()))),
                        WebViewAc::class.java)
        }
        // The row's content is the phone number from the response. A confirmation dialog is shown
        // first, and the permission is asked for only inside its click listener.
        findViewById<MenuBar>(R.id.services_tel_mb)?.setOnClickListener {
            val menuBar = findViewById<MenuBar>(R.id.services_tel_mb)
            if (EmptyUtil.isNotEmpty(menuBar.content))
                CommDialog.dialog(supportFragmentManager, "拨打客服电话 ${findViewById<MenuBar>(R.id.services_tel_mb).content}", OnViewClickListener { _, _, _ ->
                    AndPermission.with(this@AboutActivity).runtime().permission("android.permission.CALL_PHONE").onGranted(Action<List<String>> {
                        val menuBar = findViewById<MenuBar>(R.id.services_tel_mb)
                        startActivity(IntentUtil.getDialIntent(menuBar.content))
                    }).onDenied(Action<List<String>> {
                        // A permanent denial leads to a toast pointing to system settings, because
                        // asking again would not show a prompt; any other denial asks the user to
                        // retry.
                        if (AndPermission.hasAlwaysDeniedPermission(this@AboutActivity, "android.permission.CALL_PHONE")) {
                            showToastInfo("权限被拒结，请前往手机设置中开启拨打电话权限")
                        } else {
                            showToastInfo("权限获取失败，请重试")
                        }
                    }).start()
                })
        }

        // Opens the website row's content in WebViewAc, titled with the app name, only once the
        // response has filled it.
        findViewById<MenuBar>(R.id.web_address_mb).setOnClickListener {
            val menuBar = findViewById<MenuBar>(R.id.web_address_mb)
            if (EmptyUtil.isNotEmpty(menuBar.content))
                ActivityUtil.startActivity(EnUtil.covBundle(Bean("title", "${WkHelper.getAppName()} - 官网"),
                        Bean("url", WkHelper.buildUrlWithToken(findViewById<MenuBar>(R.id.web_address_mb).content))),
                        WebViewAc::class.java)
        }
    }

    override fun bindLayout() = R.layout.activity_about

    override fun initIntentParameter(intent: Intent?) {
    }

    /**
     * Keeps the last successful response so that the update dialog can read the description, the
     * force flag and the download link later.
     */
    private var bean: AboutBean? = null

    override fun doBusiness() {
        // The request is typed by AboutBean and targets AppConfig.getServiceInfo(), with os_type
        // fixed to android.
        val request = RequestFactory(this@AboutActivity, AppConfig.getServiceInfo()).createBuilder(AboutBean())
        request.addParam("os_type", "android")
        request.setSuccessListener(OnSuccessListener {
            findViewById<MenuBar>(R.id.services_tel_mb).setContent(it.data?.service?.phone)
            findViewById<MenuBar>(R.id.web_address_mb).setContent(it.data?.service?.weburl)
            findViewById<MenuBar>(R.id.email_mb).setContent(it.data?.service?.email)
            // The agent version of the agreement URL is chosen for the isJkzxApp build, the plain
            // url otherwise; it is stored as a tag because the row shows no URL.
            findViewById<MenuBar>(R.id.service_agreement_mb)?.tag = if (WkHelper.isJkzxApp()) it.data?.service?.url_agent else it.data?.service?.url
            findViewById<TextView>(R.id.copyright_tv)?.text = "${it.data?.service?.company_name} 版权所有\n${it.data?.service?.copyright}"

            bean = it
            if (EmptyUtil.isNotEmpty(it.data?.version)) {
                // Only when compareVersions is positive for (server new_version, installed name)
                // does the row get the red new-version text and a download-link tag. Otherwise the
                // tag stays empty and the version click does nothing.
                if (WkHelper.compareVersions(it.data?.version?.new_version, AppUtil.getAppVersionName()) > 0) {
                    findViewById<MenuBar>(R.id.version_mb)?.setContent(SpanUtil().append("发现新版本~")
                            .setForegroundColor(Color.RED).create())
                    findViewById<MenuBar>(R.id.version_mb)?.tag = it.data?.version?.download_link
                }
            }
        })
        request.start()

        // The listener is set after request.start(), but it tests the tag only when clicked, so it
        // sees whatever the asynchronous success listener has stored by then.
        findViewById<MenuBar>(R.id.version_mb)?.setOnClickListener {
            if (EmptyUtil.isNotEmpty(it.tag)) {
                TDialog.Builder(supportFragmentManager).apply {
                    setLayoutRes(R.layout.dialog_update_layout)
                    setScreenWidthAspect(this@AboutActivity, 0.95f)
                    setDimAmount(0.5f)
                    setCancelableOutside(true)
                    setOnBindViewListener(object : OnBindViewListener {
                        override fun bindView(viewHolder: BindViewHolder) {
                            viewHolder.setText(R.id.content_tv, bean?.data?.version?.update_description)
                            // With force_update equal to "1", the cancel button and its divider
                            // are hidden, leaving confirm as the only button.
                            if (bean?.data?.version?.force_update.equals("1")) {
                                viewHolder.setVisibility(R.id.cancel_tv, View.GONE)
                                viewHolder.setVisibility(R.id.line_v, View.GONE)
                            }
                        }
                    })
                    addOnClickListener(R.id.cancel_tv, R.id.confirm_tv)
                    setOnViewClickListener(object : OnViewClickListener {
                        override fun onViewClick(viewHolder: BindViewHolder, view: View, tDialog: TDialog) {
                            // Confirm turns the dialog into a download view: it can no longer be
                            // cancelled, the buttons are hidden and the progress bar is shown. The
                            // bar and the confirm view are saved in fields so onMoonEvent can
                            // update them.
                            if (view.id == R.id.confirm_tv) {
                                tDialog.setCancelable(false)
                                viewHolder.setVisibility(R.id.cancel_tv, View.GONE)
                                viewHolder.setVisibility(R.id.line_v, View.GONE)
                                viewHolder.setVisibility(R.id.confirm_tv, View.GONE)
                                viewHolder.setVisibility(R.id.progress_bar, View.VISIBLE)
                                updateProgressBar = viewHolder.getView(R.id.progress_bar)

                                // The confirm view becomes the install button with the link in its
                                // tag. Its new click listener replaces the dialog's handling and
                                // starts the service again with that link.
                                installTv = viewHolder.getView(R.id.confirm_tv)
                                installTv?.text = "立即安装"
                                installTv?.tag = bean?.data?.version?.download_link
                                installTv?.setOnClickListener {
                                    startService(Intent(this@AboutActivity, DownAPKService::class.java)
                                            .putExtra("apk_url", it.tag.toString()))
                                    EventBusUtil.register(this@AboutActivity)
                                }
                                // The download starts at once, and registering afterwards lets
                                // this activity receive DownApkEvent progress.
                                startService(Intent(this@AboutActivity, DownAPKService::class.java)
                                        .putExtra("apk_url", bean?.data?.version?.download_link))
                                EventBusUtil.register(this@AboutActivity)
                            } else {
                                // Any other registered view, which here is only cancel_tv, closes
                                // the dialog.
                                tDialog.dismissAllowingStateLoss()
                            }
                        }
                    })
                }.create().show()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregistering here matches the registrations made from the update dialog.
        EventBusUtil.unregister(this)
    }

    private var updateProgressBar: ProgressBar? = null
    private var installTv: TextView? = null
    /**
     * Runs on the main thread for each DownApkEvent. The bar's maximum is set from total and its
     * position from progress.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = false)
    fun onMoonEvent(messageEvent: DownApkEvent) {
        updateProgressBar?.max = messageEvent.total
        updateProgressBar?.progress = messageEvent.progress

        // The threshold is checked against the raw progress value. For example, with total 100 and
        // progress 99, the bar is hidden and the install button appears.
        if (messageEvent.progress >= 99) {
            updateProgressBar?.visibility = View.GONE
            installTv?.visibility = View.VISIBLE
        }
    }
}
