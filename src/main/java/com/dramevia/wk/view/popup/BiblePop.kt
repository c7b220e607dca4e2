/*
 * Shows a popup list of the selected course directions, highlights the one matching the given id,
 * and hands the tapped entry to an OnClickListener after dismissing. The list is built once in
 * init. The listener set later through setOnClickListener is only read at tap time, so it can be
 * attached after construction.
 */
package com.dramevia.wk.view.popup

import android.content.Context
import android.view.View
import android.view.animation.Animation
import android.view.animation.OvershootInterpolator
import android.view.animation.TranslateAnimation

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dramevia.jkzx.R
import com.dramevia.wk.WkHelper
import com.dramevia.wk.model.bean.main.SelectCourseBean.DataBean.CourseDirectionBean
import com.dramevia.wk.view.cus.EmptyView

import razerdp.basepopup.BasePopupWindow

import win.zwping.plib.natives.review.PRecyclerView
import win.zwping.plib.natives.utils.EmptyUtil

/**
 * desc   : 选择科目弹窗
 */
class BiblePop(
    direction_id: String?,
    var hasFullName: Boolean,
    context: Context
) : BasePopupWindow(context) {
    private var listener: OnClickListener? = null

    init {
        setBackPressEnable(false)
        setAllowDismissWhenTouchOutside(true)
        setAlignBackground(true)
        val list = mutableListOf<CourseDirectionBean>()
        // Without hasFullName, an extra first entry built from only a name is prepended, so every
        // stored direction moves down one position.
        if (!hasFullName) {
            list.add(CourseDirectionBean("全部科目"))
        }
        list.addAll(WkHelper.getSelectedCourseDirections())
        // Sets select on every entry whose direction_id equals the given id and clears it on the
        // rest; the list map returns is discarded, and only this side effect matters.
        list.map { data -> data.select = data.direction_id == direction_id }
        val adapter = Adapter(list)
        findViewById<PRecyclerView>(R.id.prv).adapter = adapter
        adapter.emptyView = EmptyView(getContext())
        // Dismisses before notifying, and takes the bean from adapter.data by position, so the
        // prepended entry can be passed to the listener too.
        adapter.setOnItemClickListener { _, _, position ->
            dismiss(); listener?.onClick(adapter.data[position])
        }
    }

    override fun onCreateContentView(): View {
        return createPopupById(com.dramevia.wk.R.layout.dialog_bible)
    }

    override fun onCreateDismissAnimation(): Animation? {
        val instance =
            TranslateAnimation(0f, 0f, 0f, -dipToPx(350f).toFloat())
        instance.duration = 450
        instance.interpolator = OvershootInterpolator(-4f)
        return instance
    }

    /**
     * Slides in from 350 dp above its final place over 450 ms, and the dismiss animation runs the
     * same path in reverse.
     */
    override fun onCreateShowAnimation(): Animation? {
        val instance =
            TranslateAnimation(0f, 0f, -dipToPx(350f).toFloat(), 0f)
        instance.duration = 450
        instance.interpolator = OvershootInterpolator(1f)
        return instance
    }

    fun setOnClickListener(l: OnClickListener): BiblePop {
        this.listener = l
        return this
    }

    interface OnClickListener {
        fun onClick(data: CourseDirectionBean)
    }

    inner class Adapter(data: List<CourseDirectionBean>?) :
        BaseQuickAdapter<CourseDirectionBean, BaseViewHolder>(com.dramevia.wk.R.layout.item_exam_outline, data) {
        override fun convert(holder: BaseViewHolder?, bean: CourseDirectionBean?) {
            holder?.setText(R.id.title_tv, bean?.direction_name)
            // The selected state drives the title's styling, and it falls back to false when
            // EmptyUtil reports select as empty.
            holder?.getView<View>(R.id.title_tv)?.isSelected = if (EmptyUtil.isNotEmpty(bean?.select)) bean?.select!! else false
        }
    }

}
