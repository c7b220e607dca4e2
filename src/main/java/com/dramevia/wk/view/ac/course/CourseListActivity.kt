/*
 * Shows a list of course goods for one category and opens a detail screen when a row is tapped.
 * `initIntentParameter` stores the title and category IDs from the launching Intent. `initView`
 * builds the row binding, the click handling and the empty view. `doBusiness` requests the goods
 * using those IDs plus the profession and region IDs kept in Hawk storage. It then fills the list
 * or changes the empty-view text.
 */
package com.dramevia.wk.view.ac.course

import com.dramevia.wk.AppConfig.ApiEndpoints
import com.dramevia.wk.R
import com.dramevia.wk.base.BaseAc
import com.dramevia.wk.http.RequestFactory
import com.dramevia.wk.model.bean.main.CourseGoodsListBean
import com.dramevia.wk.view.cus.Bar
import com.dramevia.wk.view.cus.EmptyView

import android.content.Intent

import win.zwping.plib.basis.mvp.BasePresenter
import win.zwping.plib.basis.mvp.BaseView
import win.zwping.plib.frame.review.PImageView
import win.zwping.plib.frame.utils.HawkUtil
import win.zwping.plib.frame.utils.okgo.lis.OnErrorListener
import win.zwping.plib.frame.utils.okgo.lis.OnSuccessListener
import win.zwping.plib.natives.comm.Bean
import win.zwping.plib.natives.review.PRecyclerView
import win.zwping.plib.natives.review.lis.ConvertSupBean
import win.zwping.plib.natives.review.lis.OnConvertListener
import win.zwping.plib.natives.utils.ActivityUtil
import win.zwping.plib.natives.utils.EmptyUtil
import win.zwping.plib.natives.utils.EnUtil

class CourseListActivity : BaseAc<BaseView, BasePresenter<BaseView>>() {
    /**
     * Stays null until `initView` creates it; the null-safe calls in `doBusiness` do nothing while
     * it is null.
     */
    private var emptyView: EmptyView? = null
    private var title: String? = null
    private var direction_id: String? = null
    private var ctype_id: String? = null

    override fun bindLayout(): Int {
        return R.layout.activity_course_list
    }

    /**
     * A null Intent or a missing extra leaves the field null, and that null is passed on unchanged
     * to `setTitle` or to `addParam`.
     */
    override fun initIntentParameter(intent: Intent?) {
        title = intent?.getStringExtra("title")
        direction_id = intent?.getStringExtra("direction_id")
        ctype_id = intent?.getStringExtra("ctype_id")
    }

    override fun initView() {
        imBar.statusBarDarkFont(true)?.fitsSystemWindows(true)?.statusBarColor(R.color.m_status_c)?.init()
        findViewById<Bar>(R.id.bar)?.setTitle(title)
        findViewById<PRecyclerView>(R.id.prv)?.apply {
            // Each row shows the buy count, title, current price, the video count with a lesson
            // suffix, and the cover image.
            setAdapterSup(CourseGoodsListBean.DataBean(), object : OnConvertListener<CourseGoodsListBean.DataBean> {
                override fun convert(bean: ConvertSupBean<CourseGoodsListBean.DataBean>?) {
                    bean?.helper?.setText(R.id.num_tv, "已有" + bean.item.buy_num + "人开通过")
                        ?.setText(R.id.title_tv, bean.item.title)
                        ?.setText(R.id.cur_price_ptv, bean.item.current_price)
                        ?.setText(R.id.time_tv, bean.item.video_num.toString() + "课时")
                    bean?.helper?.getView<PImageView>(R.id.piv)?.display(bean.item.cover)
                }
            })?.setOnItemClickListener { adapter, view, i ->
                val adapterSup = findViewById<PRecyclerView>(R.id.prv).getAdapterSup(CourseGoodsListBean.DataBean())
                // Passes the goods ID, cover and title as extras, and pairs row i's cover view
                // with the transition name "share_cover". The `!!` throws if `toBundle()` returns
                // null.
                ActivityUtil.startActivity(
                    EnUtil.covBundle(
                        Bean("goodId", adapterSup.data[i].goods_id),
                        Bean("thumb_url", adapterSup.data[i].cover),
                        Bean("title", adapterSup.data[i].title)
                    ),
                    CourseDeActivity::class.java,
                    EnUtil.getTransitionOj(
                        this@CourseListActivity, adapterSup.getViewByPosition(
                            findViewById(R.id.prv),
                            i,
                            R.id.piv
                        ), "share_cover"
                    ).toBundle()!!
                )
            }
        }


        emptyView = EmptyView(this)
        // Attaching the view here lets the adapter show it whenever the list has no rows.
        findViewById<PRecyclerView>(R.id.prv)?.getAdapterSup()?.setEmptyView(emptyView)
    }

    override fun doBusiness() {
        emptyView?.setEmptyTv("该课程分类下无教学视频")
        RequestFactory(this, ApiEndpoints.goodsMore).createBuilder<CourseGoodsListBean>(
            CourseGoodsListBean()
        )
            .addParam("profession_id", HawkUtil.getString("HAS_SELECT_COURSE_ID"))
            .addParam("direction_id", direction_id)
            .addParam("ctype_id", ctype_id)
            .addParam("region_id", HawkUtil.getString("HAS_SELECT_PROVINCE_ID"))
            .setSuccessListener(object : OnSuccessListener<CourseGoodsListBean> {
                override fun onSuccess(bean: CourseGoodsListBean) {
                    // If the check fails, `setNewData` is not called, so any rows already shown
                    // stay as they are.
                    if (EmptyUtil.isNotEmptys(bean, bean.data)) {
                        findViewById<PRecyclerView>(R.id.prv)?.setNewData(bean.data)
                    }
                }
            }).setErrorListener(object : OnErrorListener<CourseGoodsListBean> {
                override fun onError(bean: CourseGoodsListBean?) {
                    // Only the empty-view text changes on error; list data is left untouched.
                    emptyView?.setEmptyTv("异常错误")
                }
            }).start()
    }

}
