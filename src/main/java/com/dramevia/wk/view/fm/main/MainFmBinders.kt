package com.dramevia.wk.view.fm.main

import android.view.View
import com.dramevia.wk.AppConfig
import com.dramevia.wk.R
import com.dramevia.wk.WkHelper
import com.dramevia.wk.http.RequestFactory
import com.dramevia.wk.model.bean.live.ForecastBean
import com.dramevia.wk.model.bean.main.MainConfigBean
import com.dramevia.wk.view.ac.live.LiveActivity
import win.zwping.plib.frame.review.PImageView
import win.zwping.plib.frame.utils.HawkUtil
import win.zwping.plib.frame.utils.okgo.lis.OnSuccessListener
import win.zwping.plib.natives.review.lis.OnConvertListener
import win.zwping.plib.natives.utils.ActivityUtil

/* 首页（MainFm）的在线课堂请求、列表绑定与点击事件 */

/** Loads the live classes of the chosen course into the home carousel; skipped while the fragment is detached. */
fun createLiveListRunnable(fm: MainFm) = Runnable {
    // A detached fragment has no context, and then no request is sent at all.
    val context = fm.context ?: return@Runnable
    val builder = RequestFactory(context, AppConfig.ApiEndpoints.liveList).createBuilder(ForecastBean())
    // The course chosen earlier is read from the key-value store under HAS_SELECT_COURSE_ID.
    builder.addParam("profession_id", HawkUtil.getString("HAS_SELECT_COURSE_ID"))
    // Only the first page is requested; the carousel shows no more than that.
    builder.addParam("page", 1)
    // The result goes straight to the fragment, which may no longer be attached by the time it
    // arrives.
    builder.setSuccessListener(OnSuccessListener<ForecastBean> { fm.setOnlineLive(it) })
    builder.start()
}

/** A carousel indicator dot, selected with its page. */
val liveIndicatorBinder = OnConvertListener<MainFm.TempBean> { it?.helper?.itemView?.isSelected = it?.item?.select == true }

/** A recommended course: cover and title. */
val pushCourseBinder = OnConvertListener<MainConfigBean.DataBean.PushBean> {
    // Inside the safe-call chain it is already non-null, so it.item needs no ?. here.
    it?.helper?.setText(R.id.title_tv, it.item.title)
    WkHelper.loadImage(it?.helper?.getView<PImageView>(R.id.piv), it?.item?.cover)
}

/** A home navigation entry: icon and title. */
val menuNavBinder = OnConvertListener<MainConfigBean.DataBean.NavbarBean> {
    // Same shape as the course binder: title text first, then the icon into R.id.piv.
    it?.helper?.setText(R.id.title_tv, it.item.title)
    WkHelper.loadImage(it?.helper?.getView<PImageView>(R.id.piv), it?.item?.icon)
}

/** "更多" of the live classes: the live class list, for a signed-in user. */
val liveMoreClickListener = View.OnClickListener { if (WkHelper.checkLogin()) ActivityUtil.startActivity(LiveActivity::class.java) }
