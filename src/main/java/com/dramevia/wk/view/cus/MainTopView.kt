/*
 * A vertical layout with an inflated header above a SmartRefreshLayout; children declared in XML
 * are moved into that refresh layout once inflation finishes. The host calls onResume with its
 * refresh listener, and an automatic refresh starts whenever the stored course id differs from the
 * last one seen. The host calls onGetDataAfter to end the refresh.
 */
package com.dramevia.wk.view.cus

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.dramevia.wk.R
import com.dramevia.wk.WkHelper
import com.dramevia.wk.view.ac.main.FAQActivity
import com.dramevia.wk.view.ac.main.SelectProvinceActivity
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import win.zwping.plib.frame.review.PImageView
import win.zwping.plib.frame.utils.HawkUtil
import win.zwping.plib.natives.comm.Bean
import win.zwping.plib.natives.utils.ActivityUtil
import win.zwping.plib.natives.utils.EnUtil

/**
 * 首页、课程页的头部（logo、使用帮助），其下是布局中的页面内容，可下拉刷新
 */
class MainTopView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    private val refreshLayout = SmartRefreshLayout(context)
    /**
     * Starts null, so the first onResume refreshes whenever the stored id is not null.
     */
    private var courseId: String? = null

    init {
        orientation = VERTICAL
        View.inflate(context, R.layout.view_main_top, this)
        findViewById<PImageView>(R.id.logo_piv).displayResourceImg(if (WkHelper.isJkzxApp()) R.mipmap.proxy_ic_launcher else R.mipmap.ic_launcher)
        findViewById<View>(R.id.help_ptv).setOnClickListener { ActivityUtil.startActivity(EnUtil.covBundle(Bean("f", true)), FAQActivity::class.java) }
        // Zero height with weight 1 gives the refresh layout all the space left under the header.
        addView(refreshLayout, LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f))
    }

    /** The page content given in the layout goes under the refresh layout; its switch-course entry opens course selection. */
    override fun onFinishInflate() {
        super.onFinishInflate()
        // The code treats the first two children as the header and the refresh layout; everything
        // after them came from XML. Each one is removed before it is re-added, since a view can
        // have only one parent.
        while (childCount > 2) {
            val content = getChildAt(2)
            removeViewAt(2)
            refreshLayout.addView(content, FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        }
        // Looked up after the move, so an entry inside the moved content is still found; nothing
        // is wired when there is none.
        findViewById<View>(R.id.switch_course_ptv)?.setOnClickListener { ActivityUtil.startActivity(SelectProvinceActivity::class.java) }
    }

    /** A pull calls the listener; so does the first show and a show after the course was switched. */
    fun onResume(listener: OnRefreshListener) {
        // The listener is replaced on each call, so pulls go to the latest one.
        refreshLayout.setOnRefreshListener(listener)
        val id = HawkUtil.getString("HAS_SELECT_COURSE_ID")
        // Example: a stored "12" after "7" starts autoRefresh and records "12", while the same id
        // again leaves the content as it is.
        if (id != courseId) {
            courseId = id
            refreshLayout.autoRefresh()
        }
    }

    fun onGetDataAfter() {
        // Ends the refresh started by a pull or by autoRefresh.
        refreshLayout.finishRefresh()
    }

    fun setSecondLogo(url: String?) {
        val logo = findViewById<PImageView>(R.id.second_logo_piv)
        // The second logo stays hidden until this is first called, and it stays visible afterwards
        // even for a null url.
        logo.visibility = View.VISIBLE
        WkHelper.loadImage(logo, url)
    }
}
