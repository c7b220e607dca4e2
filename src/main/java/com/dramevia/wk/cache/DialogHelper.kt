/*
 * Builds and immediately shows the app's modal dialogs through the TDialog builder, plus a
 * subject-picker popup. Each dialog method sets a layout and a size, turns off closing by tapping
 * outside, and registers the clickable view ids with a listener that handles those clicks. Sizes
 * are either fractions of screen width or a fixed 220 dp square. The first three methods return
 * the created dialog, already showing, so callers can keep a handle to it. The subject picker
 * swaps two indicator views while its popup is open and writes the chosen subject back into two
 * TextViews.
 */
package com.dramevia.wk.cache

import android.content.Context
import android.support.v4.app.FragmentManager
import android.view.View
import android.widget.TextView
import com.dramevia.wk.R
import com.dramevia.wk.model.bean.main.SelectCourseBean
import com.dramevia.wk.model.bean.user.UseCardListBean
import com.dramevia.wk.view.popup.BiblePop
import com.timmy.tdialog.listener.OnViewClickListener
import com.timmy.tdialog.TDialog
import razerdp.basepopup.BasePopupWindow
import win.zwping.plib.natives.utils.ConversionUtil
import win.zwping.plib.natives.utils.ScreenUtil

object DialogHelper {

    /**
     * 显示分享红包弹窗
     */
    fun showShareRedPacketDialog(ct: Context, fm: FragmentManager, lis: OnViewClickListener): TDialog {
        return TDialog.Builder(fm).apply {
            setLayoutRes(R.layout.dialog_share_red_packet)
            setScreenWidthAspect(ct, 0.8f)
            // Height is 1.2 times the 80% width: on a 1080 px wide screen, 1080 × 0.8 × 1.2 =
            // 1036.8, truncated by toInt to 1036 px.
            setHeight((ScreenUtil.getScreenWidth() * 0.8f * 1.2f).toInt())
            setCancelableOutside(false)
            addOnClickListener(R.id.close_iv, R.id.share_tv)
            // Taps on close_iv and share_tv reach the listener built around the caller's lis;
            // outside taps do nothing.
            setOnViewClickListener(DelegatingClickListener(lis))
        }.create().apply { show() }
    }

    /**
     * 显示接受红包弹窗
     */
    fun showReceiveRedPacketDialog(ct: Context, fm: FragmentManager, bindView: com.timmy.tdialog.listener.OnBindViewListener): TDialog {
        return TDialog.Builder(fm).apply {
            setLayoutRes(R.layout.dialog_receive_red_packet)
            setScreenWidthAspect(ct, 0.7f)
            // Height keeps a 1.435 ratio to the 70% width: on a 1080 px screen, 1080 × 0.7 × 1.435
            // ≈ 1084.9, truncated to 1084 px.
            setHeight((ScreenUtil.getScreenWidth() * 0.7f * 1.435f).toInt())
            setCancelableOutside(false)
            setOnBindViewListener(bindView)
            addOnClickListener(R.id.close_iv)
            // Only close_iv is registered, so a listener wired to any other view must be set in
            // bindView.
            setOnViewClickListener(DismissClickListener)
        }.create().apply { show() }
    }


    /**
     * 显示卡片使用
     */
    fun showUseCardsDialog(ct: Context, fm: FragmentManager, position: Int, cardId: String, data: MutableList<UseCardListBean.DataBean.MajorBean>, selectSucLis: View.OnClickListener): TDialog {
        return TDialog.Builder(fm).apply {
            setLayoutRes(R.layout.dialog_use_cards)
            setScreenWidthAspect(ct, 0.66f)
            // Height is 1.5 times the 66% width: on a 1080 px screen, 1080 × 0.66 × 1.5 ≈ 1069.2,
            // truncated to 1069 px.
            setHeight((ScreenUtil.getScreenWidth() * 0.66f * 1.5f).toInt())
            setCancelableOutside(false)
            setOnBindViewListener(MajorListBinder(data))
            addOnClickListener(R.id.close_iv, R.id.use_tv)
            // Taps on close_iv and use_tv go to a listener built from the context, cardId, the
            // caller's position and selectSucLis.
            setOnViewClickListener(UseCardClickListener(ct, cardId, position, selectSucLis))
        }.create().apply { show() }
    }

    /**
     * 显示选择考试模式弹窗
     *
     * @param majorId
     */
    fun showSelectExamModeDialog(fm: FragmentManager, context: Context, majorId: String) {
        // Unlike the methods above, the created dialog is not returned, so the caller gets no
        // handle to it.
        TDialog.Builder(fm).apply {
            setLayoutRes(R.layout.dialog_select_exam_mode)
            // A fixed 220 dp square, converted to pixels for the device density rather than sized
            // from screen width.
            setHeight(ConversionUtil.dp2px(220f))
            setWidth(ConversionUtil.dp2px(220f))
            setCancelableOutside(false)
            setOnBindViewListener(ShareDialogBinder)
            // The practice and simulate ids come from the com.dramevia.jkzx R class, not
            // com.dramevia.wk.R, so both layouts must define them.
            addOnClickListener(R.id.close_iv, com.dramevia.jkzx.R.id.practice_tv, com.dramevia.jkzx.R.id.simulate_tv)
            setOnViewClickListener(ShareClickListener(context, majorId))

        }.create().apply { show() }

    }

    /**
     * 显示选择考试模式弹窗
     *
     * @param examId
     */
    fun showSelectExamModeDialogById(fm: FragmentManager, examId: String, validUntil: String?) {
        TDialog.Builder(fm).apply {
            setLayoutRes(R.layout.dialog_select_exam_mode)
            setHeight(ConversionUtil.dp2px(220f))
            setWidth(ConversionUtil.dp2px(220f))
            setCancelableOutside(false)
            // Same layout and click ids as showSelectExamModeDialog, but the binder receives
            // validUntil, which may be null, and clicks are handled with examId instead of majorId
            // and the context.
            setOnBindViewListener(ValidTimeDialogBinder(validUntil))
            addOnClickListener(R.id.close_iv, com.dramevia.jkzx.R.id.practice_tv, com.dramevia.jkzx.R.id.simulate_tv)
            setOnViewClickListener(ExamChoiceClickListener(examId))

        }.create().apply { show() }

    }

    /**
     * 显示科目选择弹窗：科目 id 写入 tv1 的 tag，科目名写入 tv2；弹窗打开时 civ1（向下）换成 civ2（向上）
     */
    fun showSubjectSelectWindow(ct: Context, civ1: View, civ2: View, tv1: TextView, tv2: TextView, hasFullName: Boolean, selected: () -> Unit) {
        // Shows the second indicator while the popup is open; the dismiss listener below restores
        // the first one.
        civ1.visibility = View.GONE
        civ2.visibility = View.VISIBLE
        // The current selection is read back from tv1's tag; a missing tag passes null.
        BiblePop(tv1.tag?.toString(), hasFullName, ct)
                .setOnClickListener(object : BiblePop.OnClickListener {
                    override fun onClick(data: SelectCourseBean.DataBean.CourseDirectionBean) {
                        // Storing the id in the tag lets the next opening pass it back in as the
                        // current selection; selected runs only after both views are updated.
                        tv1.tag = data.direction_id
                        tv2.text = data.direction_name
                        selected()
                    }
                })
                .setOnDismissListener(object : BasePopupWindow.OnDismissListener() {
                    // Resets the indicators on dismissal, whether or not a subject was chosen.
                    override fun onDismiss() {
                        civ1.visibility = View.VISIBLE
                        civ2.visibility = View.GONE
                    }
                })
                .showPopupWindow(tv1)
    }
}
