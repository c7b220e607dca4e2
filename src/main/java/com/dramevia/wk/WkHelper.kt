/*
 * Shared helpers built on the Hawk key-value store, where the TOKEN key decides login state for
 * checkLogin and buildUrlWithToken and is removed by clearLoginData. recordOfflineMinute counts
 * offline viewing minutes per vid in LitePal rows, and uploadOfflineRecords later sends them, one
 * request per row. Other helpers check for installed payment apps, compare version strings, build
 * image URLs, end SmartRefreshLayout animations and show a WeChat-ID dialog whose clicks go to
 * WxCopyClickListener.
 */
package com.dramevia.wk

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.support.v7.app.AppCompatActivity

import cn.jpush.android.api.JPushInterface

import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.dramevia.wk.base.BaseBean
import com.dramevia.wk.cache.SnackbarBuilder
import com.dramevia.wk.http.RequestFactory
import com.dramevia.wk.model.bean.main.SelectCourseBean
import com.dramevia.wk.model.litepal.OffLineBean
import com.dramevia.wk.view.cus.CommDialog
import com.timmy.tdialog.TDialog

import org.litepal.LitePal

import win.zwping.plib.Util
import win.zwping.plib.frame.review.PImageView
import win.zwping.plib.frame.utils.HawkUtil
import win.zwping.plib.natives.utils.ActivityUtil
import win.zwping.plib.natives.utils.AppUtil
import win.zwping.plib.natives.utils.ConversionUtil
import win.zwping.plib.natives.utils.EmptyUtil
import win.zwping.plib.natives.utils.Log
import win.zwping.plib.natives.utils.ResourceUtil
import win.zwping.plib.natives.utils.SDCardUtil
import win.zwping.plib.natives.utils.ToastUtil

/**
 * desc : 辅助工具类
 */
object WkHelper {

    fun getLoginPhone(): String {
        return HawkUtil.getString("LOGIN_PHONE")
    }

    fun isStorageLow(): Boolean {
        // Low means below 200 × 1024 × 1024 = 209715200, in the unit SDCardUtil reports.
        return SDCardUtil.getAvailableSize() < 200 * 1024 * 1024
    }

    fun checkLogin(): Boolean {
        // An empty TOKEN counts as logged out. The login prompt appears only when a top activity
        // exists, which is cast to AppCompatActivity for its fragment manager, and false is
        // returned either way.
        return if (EmptyUtil.isEmpty(HawkUtil.getString("TOKEN"))) {
            val snackbar = SnackbarBuilder.create()
            snackbar.setText("游客可使用首页<信息查询>功能")
            snackbar.setSuccessStyle()
            if (EmptyUtil.isNotEmpty(ActivityUtil.getTopActivity())) {
                CommDialog.dialog(
                    (ActivityUtil.getTopActivity() as AppCompatActivity).supportFragmentManager,
                    "当前功能需要登录才可访问", "取消", "去登录", false, LoginDialogClickListener
                )
            }
            false
        } else {
            true
        }
    }

    fun buildUrlWithToken(url: String): String {
        // Appends the query to url; for example, a jkzx package gives different_app=agent and any
        // other gives self, while area is the stored province code.
        return "$url?token=${HawkUtil.getString("TOKEN")}&from=app&device=android&different_app=${if (isJkzxApp()) "agent" else "self"}&area=${HawkUtil.getString("HAS_SELECT_PROVINCE_CODE")}"
    }

    fun isPayAppInstalled(isWechat: Boolean): Boolean {
        return if (isWechat) {
            // WeChat is detected by looking up its package info, so an empty result means it is
            // not installed.
            val isInstalled = EmptyUtil.isNotEmpty(AppUtil.getAppInfo("com.tencent.mm"))
            if (!isInstalled) {
                ToastUtil.getInstance().initialize().showShort("当前手机未安装微信或微信版本过低")
            }
            isInstalled
        } else {
            val uri = Uri.parse("alipays://platformapi/startApp")
            val alipayIntent = Intent(Intent.ACTION_VIEW, uri)
            // Alipay is detected by whether any activity can handle an intent with the alipays
            // scheme.
            val isInstalled = alipayIntent.resolveActivity(Util.getApp().packageManager) != null
            if (!isInstalled) {
                ToastUtil.getInstance().initialize().showShort("当前手机未安装支付宝或支付宝版本过低")
            }
            isInstalled
        }
    }

    fun uploadOfflineRecords(context: Context) {
        // Each stored row becomes its own request carrying vid and min. The requests start one
        // after another without waiting, and each success listener receives the row it came from.
        val list = LitePal.findAll(OffLineBean::class.java)
        if (EmptyUtil.isNotEmpty(list)) {
            for (item in list) {
                val request = RequestFactory(context, AppConfig.OFFLINE_TOTAL)
                    .createBuilder(BaseBean())
                request.addParam("vid", item.vid)
                request.addParam("min", item.min)
                request.setSuccessListener(OffLineUpdateListener(item))
                request.start()
            }
        }
    }

    fun recordOfflineMinute(vid: String) {
        // The first call for a vid stores min 1 and each later call adds 1, so three calls leave
        // min at 3.
        val existingBean = LitePal.where("vid = ?", vid).findFirst(OffLineBean::class.java)
        if (EmptyUtil.isEmpty(existingBean)) {
            val offLineBean = OffLineBean(vid, 1)
            Log("新增" + offLineBean.save())
        } else {
            existingBean.min = existingBean.min + 1
            Log("更新" + existingBean.saveOrUpdate())
        }
        val savedBean = LitePal.where("vid = ?", vid).findFirst(OffLineBean::class.java)
        println("分钟数：" + savedBean.min)
    }

    fun isJkzxApp(): Boolean {
        return AppUtil.getAppPackageName().contains("jkzx")
    }

    fun isJkzxPackage(context: Context): Boolean {
        return context.packageName.contains("jkzx")
    }

    fun loadImage(v: PImageView?, url: String?) {
        if (EmptyUtil.isNotEmpty(url) && v != null) {
            var imgUrl = url!!
            // 非 http 开头的相对路径补全为完整地址
            if (!(imgUrl.length > 4 && imgUrl.substring(0, 4).contains("http"))) {
                imgUrl = "https://assets.example/" + url
            }
            v.display(imgUrl)
        }
    }

    /** Versions compared part by part, so "1.1.10" is after "1.1.9": negative, zero or positive; null has no parts. */
    fun compareVersions(version: String?, other: String?): Int {
        val parts = version?.split(".")?.map { ConversionUtil.covInteger(it) }.orEmpty()
        val otherParts = other?.split(".")?.map { ConversionUtil.covInteger(it) }.orEmpty()
        // Differences between the shared parts decide first; if all are equal, the longer list
        // counts as later, so 1.1 versus 1.1.0 gives -1 and null versus 1.1.2 gives -3.
        return parts.zip(otherParts).map { it.first - it.second }.firstOrNull { it != 0 } ?: parts.size - otherParts.size
    }

    fun getAppName(): String {
        return ResourceUtil.getString(if (isJkzxApp()) R.string.proxy_app_name else R.string.app_name)
    }

    fun stopLoadingMore(smartRefreshLayout: SmartRefreshLayout?) {
        if (smartRefreshLayout != null) {
            // Finishes only a load-more that is running, after a 200 ms delay.
            if (smartRefreshLayout.isLoading) {
                smartRefreshLayout.finishLoadMore(200)
            }
        }
    }

    fun stopRefreshing(smartRefreshLayout: SmartRefreshLayout?) {
        if (smartRefreshLayout != null) {
            if (smartRefreshLayout.isRefreshing) {
                smartRefreshLayout.finishRefresh(200)
            }
        }
    }

    fun stopLoading(smartRefreshLayout: SmartRefreshLayout?) {
        // Ends whichever of the two animations is running; a null layout does nothing.
        stopLoadingMore(smartRefreshLayout)
        stopRefreshing(smartRefreshLayout)
    }

    fun clearLoginData() {
        // Removing the push alias and the token makes later checkLogin calls return false until a
        // new TOKEN is stored.
        JPushInterface.deleteAlias(Util.getApp(), AppConfig.envCode())
        JPushInterface.clearAllNotifications(Util.getApp())
        HawkUtil.delete("TOKEN")
        HawkUtil.delete("HAS_SELECT_PROVINCE_ID")
        HawkUtil.delete("HAS_SELECT_PROVINCE_CODE")
        HawkUtil.delete("HAS_SELECT_COURSE_ID")
    }

    fun showWxDialog(ac: AppCompatActivity, wxId: String, content: String) {
        // The dialog is 250 by 280 dp, ignores touches outside it and sends the three listed view
        // ids to WxCopyClickListener with wxId as the text to copy.
        val builder = TDialog.Builder(ac.supportFragmentManager)
        builder.setLayoutRes(R.layout.dialog_share_wx_id)
        builder.setHeight(ConversionUtil.dp2px(280F))
        builder.setWidth(ConversionUtil.dp2px(250F))
        builder.setCancelableOutside(false)
        builder.setOnBindViewListener(ContentBinder(content))
        builder.addOnClickListener(R.id.close_iv, R.id.i_know_btn, R.id.open_wx_btn)
        builder.setOnViewClickListener(WxCopyClickListener(wxId, ac))
        builder.create().show()
    }

    // 获取已选的
    fun getSelectedCourseDirections(): List<SelectCourseBean.DataBean.CourseDirectionBean> {
        // The list is kept inside a DataBean wrapper under HAS_SELECT_COURSE_DE, which
        // saveSelectedCourseDirections writes as a fresh wrapper.
        val selectCourseBean = HawkUtil.get("HAS_SELECT_COURSE_DE") as SelectCourseBean.DataBean
        return selectCourseBean.course_direction
    }

    fun saveSelectedCourseDirections(list: List<SelectCourseBean.DataBean.CourseDirectionBean>) {
        val selectCourseBean = SelectCourseBean.DataBean()
        selectCourseBean.course_direction = list
        HawkUtil.put("HAS_SELECT_COURSE_DE", selectCourseBean)
    }
}
