/*
 * Hosts a web page in a PWebView and registers this fragment as its JavaScript bridge under the
 * name "wangke", so the page can log the user out, copy an id and open WeChat, upload a photo, or
 * take over the back key. doBusiness reads the page URL from the cached main config, loads it with
 * the login token and hides a mask once loading is nearly done. A photo request runs upHeadPhoto,
 * then showPermission on the UI thread, then the gallery or camera, then upPhoto, which compresses
 * and uploads the image and hands the returned URL back to the page through loadJs. The back-key
 * flags set by the page are read by onKeyDown.
 */
package com.dramevia.wk.view.fm.main

import android.Manifest
import android.annotation.SuppressLint
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.support.constraint.ConstraintLayout
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.View
import android.webkit.JavascriptInterface
import android.webkit.WebView
import com.dramevia.wk.AppConfig
import com.dramevia.wk.R
import com.dramevia.wk.WkHelper
import com.dramevia.wk.base.BaseFragment as BaseFm
import com.dramevia.wk.model.bean.main.MainConfigBean
import com.dramevia.wk.model.bean.user.UpPhotoBean
import com.dramevia.wk.pi.IWeb2JsP
import com.dramevia.wk.album.AlbumUtil
import com.dramevia.wk.compress.ImageCompressor
import com.dramevia.wk.http.RequestFactory
import com.dramevia.wk.view.ac.login.LoginActivity
import com.timmy.tdialog.TDialog
import com.timmy.tdialog.base.BindViewHolder
import com.timmy.tdialog.listener.OnViewClickListener
import com.yanzhenjie.album.Action
import com.yanzhenjie.album.AlbumFile
import com.yanzhenjie.permission.AndPermission
import top.zibin.luban.OnCompressListener
import win.zwping.plib.basis.mvp.BasePresenter
import win.zwping.plib.basis.mvp.BaseView
import win.zwping.plib.frame.utils.HawkUtil
import win.zwping.plib.frame.utils.okgo.lis.OnSuccessListener
import win.zwping.plib.natives.review.PWebView
import win.zwping.plib.natives.review.lis.webview.OnProgressChangedListener
import win.zwping.plib.natives.utils.ActivityUtil
import win.zwping.plib.natives.utils.EmptyUtil
import win.zwping.plib.natives.utils.HandlerUtil
import win.zwping.plib.natives.utils.ToastUtil
import java.io.File

class JobFm : BaseFm<BaseView, BasePresenter<BaseView>>(), IWeb2JsP {

    private var url: String? = null
    var jsLockBackKey = false // 为true时拦截一次返回键并隐藏js弹窗
    /**
     * Once clickBack sets this, nothing in this class clears it, so every later back press is
     * swallowed.
     */
    var jsHoldBack = false // 是否禁用app的所有返回键

    /**
     * Keeps the last gallery selection and passes it into each later openGallery call; camera
     * shots do not update it.
     */
    private var photoAlbum = arrayListOf<AlbumFile>()
    /**
     * Set by the page through upHeadPhoto and sent as the upload's type parameter. "avatars" picks
     * avatar wording in titles and toasts; any other value picks business-licence wording.
     */
    var type = "avatars"

    /**
     * 显示权限
     */
    private fun showPermission() {
        // The dialog opens only after all three permissions are granted. On denial, a permanent
        // refusal sends the user to system settings, while a one-time refusal asks them to retry.
        AndPermission.with(this).runtime().permission(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .onGranted {
                    TDialog.Builder(childFragmentManager)
                            .setLayoutRes(R.layout.dialog_select_photo)
                            .setDialogAnimationRes(R.style.anim_select_photo_dialog)
                            .setGravity(Gravity.BOTTOM)
                            .setScreenWidthAspect(context, 1.0f) //宽度占满屏幕
                            .addOnClickListener(R.id.open_camera_tv, R.id.select_photo_tv, R.id.cancel_tv)
                            .setOnViewClickListener(object : OnViewClickListener {
                                override fun onViewClick(viewHolder: BindViewHolder?, view: View, tDialog: TDialog) {
                                    // The dialog is dismissed before branching, so cancel_tv needs
                                    // no case of its own.
                                    tDialog.dismissAllowingStateLoss()
                                    when (view.id) {
                                        // The picker is limited to one file, so it[0] is the file
                                        // the user chose.
                                        R.id.select_photo_tv -> AlbumUtil.openGallery(context!!, "选择${if (this@JobFm.type == "avatars") "头像" else "营业执照"}", 1, photoAlbum,
                                                Action<ArrayList<AlbumFile>> {
                                                    photoAlbum = it
                                                    upPhoto(it[0].path)
                                                })
                                        R.id.open_camera_tv -> AlbumUtil.openCamera(context!!, Action<String> { upPhoto(it) })
                                    }
                                }
                            }).create()
                            .show()
                }.onDenied {
                    if (AndPermission.hasAlwaysDeniedPermission(this, Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        showToastInfo("权限被拒结，请前往手机设置界面开启权限")
                    } else {
                        showToastInfo("权限获取失败，请重试")
                    }
                }.start()
    }

    private fun upPhoto(path: String) {
        // onStart shows the loading view, and onError hides it again. The success path hands the
        // file to an upload request built with its own loading.
        ImageCompressor.compress(context!!, path, object : OnCompressListener {
            override fun onStart() {
                showProLoading()
            }

            override fun onSuccess(file: File?) {
                // Posts the compressed file and the current type to AppConfig.uploadRcImg. The !!
                // throws if the response lacks data or file_url.
                val builder = RequestFactory(ac, AppConfig.uploadRcImg).createBuilder(UpPhotoBean())
                builder.withLoading()
                builder.addParam("up_file", file)
                builder.addParam("type", type)
                builder.setSuccessListener(object : OnSuccessListener<UpPhotoBean> {
                    override fun onSuccess(bean: UpPhotoBean) {
                        loadJs(bean.data?.file_url!!)
                    }
                })
                builder.start()
            }

            override fun onError(e: Throwable?) {
                println("${if (type == "avatars") "头像" else "营业执照"}压缩失败")
                showToastInfo("${if (type == "avatars") "头像" else "营业执照"}设置失败")
                hideProLoading()
            }
        })
    }


    // 以下方法由js调用,不在UI线程执行,需要时切换到UI线程

    @JavascriptInterface
    override fun isApp(): String {
        // The page can call this to tell that it is running inside the Android app.
        return "android"
    }

    @JavascriptInterface
    override fun logout() {
        // Runs on the bridge thread. It clears the stored login data and then opens the login
        // screen.
        showToastInfo("账号异常")
        WkHelper.clearLoginData()
        ActivityUtil.startActivity(LoginActivity::class.java)
    }

    /**
     * 暂不做处理
     */
    @JavascriptInterface
    override fun jsFinish() {
    }

    @JavascriptInterface
    override fun openwx(wxId: String?) {
        //  获取系统剪贴板
        val clipboard = ac!!.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // 创建一个剪贴数据集，包含一个普通文本数据条目
        val clipData = ClipData.newPlainText("text", wxId)
        // 把数据集设置（复制）到剪贴板
        clipboard.primaryClip = clipData
        showToastInfo("微信号复制成功")
        try {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse("weixin://"))
            startActivity(intent)
        } catch (e: Exception) {
            ToastUtil.getInstance().initialize().showShort("微信打开失败")
        }
    }

    @JavascriptInterface
    override fun upHeadPhoto(type: String) {
        // The type is stored before the thread switch so upPhoto sends it later. The dialog and
        // the permission request need the UI thread.
        this.type = type
        HandlerUtil.runOnUiThread {
            showPermission()
        }
    }

    @JavascriptInterface
    override fun clickBack(txt: String?) {
        // txt is ignored; the call only sets the hold flag.
        jsHoldBack = true
    }

    @JavascriptInterface
    override fun jsLockBackKey() {
        println("js to jsLockBackKey")
        jsLockBackKey = true
    }


    /**
     * 隐藏js拉起弹窗
     */
    fun hideJsPop() {
        println("hideJsPop")
        // Calls the page's own hideJsPop function. onKeyDown uses this when the one-shot lock is
        // set.
        view?.findViewById<PWebView>(R.id.web_view)?.builder()?.loadUrl("javascript:hideJsPop()", true)
    }

    /**
     * 让js方法显示图片
     */
    fun loadJs(file_path: String) {
        // For example, type "avatars" and URL u run loadHeadImg("avatars=u") in the page.
        view?.findViewById<PWebView>(R.id.web_view)?.builder()?.loadUrl("javascript:loadHeadImg(\"$type=$file_path\")", true)
    }

    override fun bindLayout(): Int = R.layout.fm_job

    @SuppressLint("JavascriptInterface")
    override fun initView() {
        // Setting scaledDensity equal to density makes sp sizes match dp sizes. With density 3.0,
        // scaledDensity becomes 3.0 whatever font scale the user has chosen.
        val metrics: DisplayMetrics = resources.displayMetrics
        // 写死scaledDensity,字体不随系统字体大小缩放
        metrics.scaledDensity = metrics.density
    }

    override fun doBusiness() {
        // The cast throws if the cached config is missing or of another type, and foot[0] throws
        // if the list is empty. An empty URL finishes the hosting activity.
        val mainConfig = HawkUtil.get("MAIN_CONFIG") as MainConfigBean
        url = mainConfig.data.foot[0].url
        if (EmptyUtil.isEmpty(url)) {
            showToastInfo("参数异常，请重开APP")
            ac?.finish()
            return
        }
        // textZoom 100 at the end of the chain keeps page text at normal size whatever the system
        // font setting.
        view?.findViewById<PWebView>(R.id.web_view)?.builder()?.loadUrl(WkHelper.buildUrlWithToken(url!!))
                ?.addJavascriptInterface(this, "wangke")
                ?.setOnProgressChangedListener( // 进度变化监听
                        object : OnProgressChangedListener {
                            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                                // Nothing here makes the mask visible again, so later reloads run
                                // without it.
                                if (newProgress >= 99) { // 加载接近完成时隐藏遮罩
                                    if (EmptyUtil.isNotEmpty(this@JobFm.view?.findViewById<ConstraintLayout>(R.id.mask_cl))) {
                                        this@JobFm.view?.findViewById<ConstraintLayout>(R.id.mask_cl)?.visibility = View.GONE
                                    }
                                }
                            }
                        })?.webView?.settings?.textZoom = 100

        // 错误页的重试按钮重新加载网页
        view?.findViewById<PWebView>(R.id.web_view)?.switchPageStatesView?.errorView?.findViewById<View>(R.id.page_state_retry)?.setOnClickListener { view?.findViewById<PWebView>(R.id.web_view)?.builder()?.webView?.reload() }
    }

    override fun onDestroyViewLazy() {
        super.onDestroyViewLazy()
        // The WebView is destroyed after the parent's view teardown.
        view?.findViewById<PWebView>(R.id.web_view)?.destroy()
    }

    override fun onFragmentStopLazy() {
        // Page loading is stopped before the parent's stop handling runs.
        view?.findViewById<PWebView>(R.id.web_view)?.stop()
        super.onFragmentStopLazy()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden)
            // The status bar style is reapplied each time the fragment becomes visible again.
            imBar.fitsSystemWindows(true) // 使用该属性,必须指定状态栏颜色
                    ?.keyboardEnable(true)
                    ?.statusBarColor(R.color.m_status_c)
                    ?.statusBarDarkFont(true)
                    ?.init()
    }

    /**
     * Returns true when the back press is consumed. The one-shot lock is checked first, so with
     * both flags set the first press only hides the popup. Otherwise the press is consumed if
     * hold-back is set or the WebView can go back in its history; false leaves it to the caller.
     */
    fun onKeyDown(keyCode: Int): Boolean {
        if (jsLockBackKey) {
            jsLockBackKey = false // js控制一次后 需要再次通知才能只拦截一次
            hideJsPop()
            return true // 吞了返回键,此处return true代表不再分发事件
        }
        return if (jsHoldBack || view!!.findViewById<PWebView>(R.id.web_view).onKeyDownGoBack(keyCode)) true else false
    }

    override fun onResumeLazy() {
        super.onResumeLazy()
        // Resumes the WebView that onFragmentStopLazy stopped.
        view?.findViewById<PWebView>(R.id.web_view)?.resume()
    }
}
