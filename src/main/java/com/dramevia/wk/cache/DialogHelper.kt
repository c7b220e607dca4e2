package com.dramevia.wk.cache

import android.content.Context
import android.support.v4.app.FragmentManager
import android.view.View
import com.dramevia.wk.R
import com.dramevia.wk.model.bean.user.UseCardListBean
import com.timmy.tdialog.a.b_2
import com.timmy.tdialog.a_2
import win.zwping.plib.natives.utils.ConversionUtil
import win.zwping.plib.natives.utils.ScreenUtil

object DialogHelper {

    /**
     * 显示分享红包弹窗
     */
    fun showShareRedPacketDialog(ct: Context, fm: FragmentManager, lis: b_2): a_2 {
        val dialog = a_2.a_3(fm).apply {
            d(R.layout.dialog_share_red_packet)
            a(ct, 0.8f)
            // Height is derived from the same 0.8 width ratio, so the dialog keeps a 1:1.2 shape;
            // a 1080 px wide screen gives 1080 × 0.8 × 1.2 = 1036 px.
            c((ScreenUtil.getScreenWidth() * 0.8f * 1.2f).toInt())
            a(false)
            a(*intArrayOf(R.id.close_iv, R.id.share_tv))
            a(DelegatingClickListener(lis))
        }.a().apply { o() }
        return dialog
    }

    /**
     * 显示接受红包弹窗
     */
    fun showReceiveRedPacketDialog(ct: Context, fm: FragmentManager, bindView: com.timmy.tdialog.a.a_2): a_2 {
        val dialog = a_2.a_3(fm).apply {
            d(R.layout.dialog_receive_red_packet)
            a(ct, 0.7f)
            // Height keeps a 1:1.435 shape against the 0.7 width; a 1080 px screen gives 1080 ×
            // 0.7 × 1.435 = 1084 px.
            c((ScreenUtil.getScreenWidth() * 0.7f * 1.435f).toInt())
            a(false)
            a(bindView)
            a(*intArrayOf(R.id.close_iv))
            // Only the close button is registered, so any click simply dismisses the dialog.
            a(DismissClickListener)
        }.a().apply { o() }
        return dialog
    }


    /**
     * 显示卡片使用
     */
    fun showUseCardsDialog(ct: Context, fm: FragmentManager, position: Int, cardId: String, data: List<UseCardListBean.DataBean.MajorBean>, selectSucLis: View.OnClickListener): a_2 {
        val dialog = a_2.a_3(fm).apply {
            d(R.layout.dialog_use_cards)
            a(ct, 0.66f)
            // Height keeps a 1:1.5 shape against the 0.66 width; a 1080 px screen gives 1080 ×
            // 0.66 × 1.5 = 1069 px.
            c((ScreenUtil.getScreenWidth() * 0.66f * 1.5f).toInt())
            a(false)
            a(MajorListBinder(data))
            a(*intArrayOf(R.id.close_iv, R.id.use_tv))
            a(UseCardClickListener(ct, cardId, position, selectSucLis))
        }.a().apply { o() }
        return dialog
    }

    /**
     * 显示选择考试模式弹窗
     *
     * @param majorId
     */
    fun showSelectExamModeDialog(fm: FragmentManager, context: Context, majorId: String) {
        a_2.a_3(fm).apply {
            d(R.layout.dialog_select_exam_mode)
            // Fixed 220 dp square in both directions, independent of screen width, unlike the
            // ratio-sized dialogs above.
            c(ConversionUtil.dp2px(220f))
            e(ConversionUtil.dp2px(220f))
            a(false)
            a(ShareDialogBinder)
            // The practice and simulate ids come from the com.dramevia.jkzx R class, not
            // com.dramevia.wk.R, so both layouts must define them.
            a(R.id.close_iv, com.dramevia.jkzx.R.id.practice_tv, com.dramevia.jkzx.R.id.simulate_tv)
            a(ShareClickListener(context, majorId))

        }.a().apply { o() }

    }

    /**
     * 显示选择考试模式弹窗
     *
     * @param examId
     */
    fun showSelectExamModeDialogById(fm: FragmentManager, examId: String, validUntil: String?) {
        a_2.a_3(fm).apply {
            d(R.layout.dialog_select_exam_mode)
            c(ConversionUtil.dp2px(220f))
            e(ConversionUtil.dp2px(220f))
            a(false)
            // validUntil may be null; it is passed unchanged to the binder.
            a(ValidTimeDialogBinder(validUntil))
            a(R.id.close_iv, com.dramevia.jkzx.R.id.practice_tv, com.dramevia.jkzx.R.id.simulate_tv)
            a(ExamChoiceClickListener(examId))

        }.a().apply { o() }

    }


}
