/*
 * Shows a paginated list of comments for one goods id, and lets the user post a comment and toggle
 * a like on any comment. initView wires pull-to-refresh, load-more, the send button and the like
 * button, and creates the adapter and empty view. doBusiness then loads page 1 through getData,
 * which every other path also reuses to reload. setGoodId should be called before the fragment
 * reaches doBusiness, because every request sends good_id as goods_id.
 */
package com.dramevia.wk.view.fm.de

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dramevia.wk.R
import com.dramevia.wk.base.BaseBean
import com.dramevia.wk.base.BaseFragment
import com.dramevia.wk.WkHelper
import com.dramevia.wk.AppConfig
import com.dramevia.wk.http.RequestFactory
import com.dramevia.wk.model.bean.course.EvaluateBean
import com.dramevia.wk.view.cus.EmptyView
import com.dramevia.wk.view.cus.FooterView
import kotlinx.android.synthetic.main.fm_evaluate.*
import win.zwping.plib.basis.mvp.BasePresenter
import win.zwping.plib.basis.mvp.BaseView
import win.zwping.plib.frame.review.PImageView
import win.zwping.plib.natives.utils.ConversionUtil
import win.zwping.plib.natives.utils.EmptyUtil

class EvaluateFm : BaseFragment<BaseView, BasePresenter<BaseView>>() {
    lateinit var adapter: Adapter
    lateinit var emptyView: EmptyView
    /**
     * Stays null until setGoodId runs, and is sent unchanged in the list, post and like requests.
     */
    private var good_id: String? = null

    override fun bindLayout(): Int = R.layout.fm_evaluate

    override fun initView() {
        refresh_layout.setOnRefreshListener {
            getData(true)
        }
        refresh_layout.setOnLoadMoreListener {
            getData(false)
        }
        send_evaluate_btn?.setOnClickListener {
            // The comment is posted only when content_pet.commRegex is true. On success the list
            // reloads from page 1 and the input is cleared.
            if (content_pet.commRegex) {
                RequestFactory(context!!, AppConfig.ApiEndpoints.addComment)
                        .createBuilder(BaseBean())
                        .withLoading()
                        .addParam("content", content_pet.content)
                        .addParam("goods_id", good_id)
                        .setSuccessListener {
                            showToastInfo("评价发布成功")
                            getData(true)
                            content_pet.setText(null)
                        }
                        .start()
            }
        }

        adapter = Adapter(null)
        prv.adapter = adapter
        emptyView = EmptyView(context!!).setEmptyTv("评价加载中...")
        adapter.setEmptyView(emptyView)
        // give_thumb_tv is the only child view registered in convert, so any child click here is a
        // like toggle. It sends "add" when admire is 1. On success with like_num "5" and admire 1,
        // like_num becomes "6" and admire becomes 0.
        adapter.setOnItemChildClickListener { _, view, position ->
            RequestFactory(context!!, AppConfig.ApiEndpoints.admire)
                    .createBuilder(BaseBean())
                    .withLoading()
                    .addParam("goods_id", good_id)
                    .addParam("method", if (adapter.data[position].admire == 1) "add" else "cancel")
                    .addParam("review_id", adapter.data[position].id)
                    .setSuccessListener {
                        // The count is adjusted locally instead of reloading, so the list keeps
                        // its scroll position.
                        val bean = adapter.data[position]
                        bean.like_num = (ConversionUtil.covInteger(bean.like_num) + if (adapter.data[position].admire == 1) 1 else -1).toString()
                        bean.admire = if (bean.admire == 1) 0 else 1
                        adapter.notifyItemChanged(position)
                    }
                    .start()
        }
    }

    override fun doBusiness() {
        getData(true)
    }

    fun setGoodId(goodId: String): EvaluateFm {
        good_id = goodId
        return this
    }

    /**
     * 获取评价列表
     */
    private fun getData(isRefresh: Boolean) {
        // A refresh clears the old rows and the "all loaded" footer and re-enables load-more.
        // Without this, a second footer would stack on the first and load-more would stay disabled
        // after the end was reached.
        if (isRefresh) {
            emptyView.setEmptyTv("数据加载中...")
            adapter.setNewData(null)
            refresh_layout.setEnableLoadMore(true)
            adapter.removeAllFooterView()
        }
        // The page number assumes 10 rows per page. With 20 rows loaded, load-more asks for page
        // 3.
        RequestFactory(context!!, AppConfig.ApiEndpoints.goodsPage)
                .createBuilder(EvaluateBean())
                .addParam("page", if (isRefresh) 1 else adapter.data.size / 10 + 1)
                .addParam("goods_id", good_id)
                .addParam("method", "comment")
                .setSuccessListener {
                    num_tv.text = "共" + it.data?.total + "条评价"
                    WkHelper.stopLoading(refresh_layout)
                    // Until a response arrives the empty view reads as loading, and after that an
                    // empty list reads as having no comments.
                    emptyView.setEmptyTv("暂无评论")
                    if (isRefresh) {
                        adapter.setNewData(it.data?.lists)
                    } else if (EmptyUtil.isNotEmpty(it.data?.lists)) adapter.addData(it.data?.lists!!)
                    // 数据填充完毕,判断是否数据已全部加载完
                    val isAllLoad = EmptyUtil.isEmpty(it.data) || EmptyUtil.isEmpty(it.data?.lists) || it.data?.lists!!.size % 10 != 0
                    if (isAllLoad) {
                        adapter.addFooterView(FooterView(context!!).setTxt("评价已全部加载"))
                        refresh_layout.setEnableLoadMore(false)
                    } else refresh_layout.setEnableAutoLoadMore(true)
                }
                .setErrorListener {
                    WkHelper.stopLoading(refresh_layout)
                    emptyView.setEmptyTv("异常错误")
                }.start()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * 适配器
     */
    inner class Adapter(list: MutableList<EvaluateBean.DataBean.ListsBean>?) : BaseQuickAdapter<EvaluateBean.DataBean.ListsBean, BaseViewHolder>(R.layout.item_evaluate, list) {
        override fun convert(holder: BaseViewHolder?, bean: EvaluateBean.DataBean.ListsBean?) {
            // When there is no avatar, a bundled placeholder image is shown instead.
            if (EmptyUtil.isNotEmpty(bean?.avatars)) WkHelper.loadImage(holder?.getView<PImageView>(R.id.user_photo_piv), bean?.avatars)
            else holder?.getView<PImageView>(R.id.user_photo_piv)?.displayResourceImg(R.mipmap.touxiang_3x)
            holder?.setText(R.id.nick_name_tv, bean?.username)
                    ?.setText(R.id.time_tv, bean?.add_time_cn)
                    ?.setText(R.id.content_tv, bean?.content)
                    ?.setText(R.id.give_thumb_tv, bean?.like_num)
                    ?.setText(R.id.r_name_tv, "[" + bean?.comment_admin + "]")
                    ?.setText(R.id.r_content_tv, bean?.r_content)
                    ?.setGone(R.id.r_cl, EmptyUtil.isNotEmpty(bean?.r_content))
                    ?.addOnClickListener(R.id.give_thumb_tv)
            // Selected means admire == 0, which matches the state reached after a successful
            // "add".
            holder?.getView<TextView>(R.id.give_thumb_tv)?.isSelected = bean?.admire == 0
        }
    }

}
