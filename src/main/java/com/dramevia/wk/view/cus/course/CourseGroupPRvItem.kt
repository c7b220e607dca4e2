/*
 * Shows one course-type group: a title, a more link and a nested list of goods. init wires the
 * more link and the list's binding and clicks, and both read the data field. setData stores the
 * group and refills the title and list, so clicks always act on the group set last.
 */
package com.dramevia.wk.view.cus.course

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.dramevia.wk.R
import com.dramevia.wk.model.bean.course.CourseListBean
import com.dramevia.wk.view.ac.course.CourseDeActivity
import com.dramevia.wk.view.ac.course.CourseListActivity
import win.zwping.plib.frame.review.PImageView
import win.zwping.plib.natives.comm.Bean
import win.zwping.plib.natives.review.PRecyclerView
import win.zwping.plib.natives.utils.ActivityUtil
import win.zwping.plib.natives.utils.EnUtil

/**
 * 课程分组：类型名、"更多"（该方向该类型的全部课程）与组内课程
 */
class CourseGroupPRvItem(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    /**
     * Null until setData is called, so the more link would pass null extras before that.
     */
    private var data: CourseListBean.DataBean? = null

    init {
        orientation = VERTICAL
        View.inflate(context, R.layout.view_course_group, this)
        findViewById<View>(R.id.more_tv).setOnClickListener {
            ActivityUtil.startActivity(EnUtil.covBundle(Bean("title", data?.course_type_cn), Bean("direction_id", data?.direction_id),
                    Bean("ctype_id", data?.ctype_id)), CourseListActivity::class.java)
        }
        val prv = findViewById<PRecyclerView>(R.id.prv)
        prv.setAdapterSup(CourseListBean.DataBean.GoodsListsBean()) {
            it!!.helper.setText(R.id.num_tv, "已有" + it.item.buy_num + "人开通过")
                    .setText(R.id.title_tv, it.item.title)
                    .setText(R.id.cur_price_ptv, it.item.current_price)
                    .setText(R.id.time_tv, it.item.video_num + "课时")
            it.helper.getView<PImageView>(R.id.piv).display(it.item.cover)
        }.setOnItemClickListener { adapter, _, i ->
            val item = data!!.goods_lists[i]
            // The cover view at i is passed as the shared element named share_cover, which
            // requires the context to be an Activity.
            ActivityUtil.startActivity(EnUtil.covBundle(Bean("goodId", item.goods_id), Bean("thumb_url", item.cover), Bean("title", item.title)),
                    CourseDeActivity::class.java, EnUtil.getTransitionOj(context as Activity, adapter.getViewByPosition(prv, i, R.id.piv), "share_cover").toBundle())
        }
    }

    fun setData(data: CourseListBean.DataBean) {
        this.data = data
        findViewById<TextView>(R.id.title_tv).text = data.course_type_cn
        findViewById<PRecyclerView>(R.id.prv).setNewData(data.goods_lists)
    }
}
