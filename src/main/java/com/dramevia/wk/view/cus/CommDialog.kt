/*
 * Shows a shared dialog on the comm_dialog layout through TDialog, either as read-only text with
 * cancel and confirm buttons or as a one-line input with a hint. Every overload ends in the full
 * dialog method, which sets the text, hint, input mode and cancel visibility when the view is
 * bound, then shows the dialog. The short overloads wrap the caller's listener: any button tap
 * first dismisses the dialog, and only a confirm tap reaches the caller. The overloads that take
 * cancel and confirm labels pass the listener straight through, so closing the dialog is left to
 * the caller.
 */
package com.dramevia.wk.view.cus

import android.support.v4.app.FragmentManager
import com.dramevia.wk.R
import com.timmy.tdialog.TDialog
import com.timmy.tdialog.listener.OnBindViewListener
import com.timmy.tdialog.listener.OnViewClickListener
import win.zwping.plib.natives.review.PEditText
import win.zwping.plib.natives.utils.ActivityUtil

/**
 * 通用对话框
 */
object CommDialog{

    /**
     * Uses the default labels and keeps the cancel button; a cancel tap only closes the dialog and
     * the caller is never told.
     */
    fun dialog(fmm: FragmentManager, content: CharSequence, listener: OnViewClickListener) = dialog(fmm, content, null, false, "取消", "确认", false,
            OnViewClickListener { viewHolder, view, tDialog ->
                tDialog.dismissAllowingStateLoss()
                // A null view or the cancel id matches no branch, so the dialog has already been
                // dismissed and nothing else runs.
                when(view?.id){
                    R.id.confirm_ptv -> listener.onViewClick(viewHolder, view, tDialog)
                }
            })

    /**
     * Input version of the wrapper above; the hint is turned into text by the dialogInput overload
     * it calls.
     */
    fun dialogInput(fmm: FragmentManager, contentHint: Any, listener: OnViewClickListener) = dialogInput(fmm, contentHint, "取消", "确认", false,
            OnViewClickListener { viewHolder, view, tDialog ->
                tDialog.dismissAllowingStateLoss()
                when(view?.id){
                    R.id.confirm_ptv -> listener.onViewClick(viewHolder, view, tDialog)
                }
            })

    fun dialog(fmm: FragmentManager, content: CharSequence?, cancel: CharSequence,
               confirm: CharSequence, cancelHide: Boolean, listener: OnViewClickListener) = dialog(fmm,content,null,false,cancel, confirm, cancelHide, listener)

    fun dialog(fmm: FragmentManager, content: CharSequence?, contentHint: CharSequence?,
               inputEnable: Boolean = false, cancel: CharSequence,
               confirm: CharSequence, cancelHide: Boolean, listener: OnViewClickListener){
        val builder = TDialog.Builder(fmm)
        builder.setLayoutRes(R.layout.comm_dialog) // 设置dialog布局文件
        // Sizes the dialog to 90% of the screen width of the topmost activity.
        builder.setScreenWidthAspect(ActivityUtil.getTopActivity(), 0.9f)
        builder.setDimAmount(0.5f) // 设置背景阴影
        // With false, a tap outside leaves the dialog open, so it closes only through a button or
        // the listener.
        builder.setCancelableOutside(false) // 设置可以点击外面取消
        builder.setOnBindViewListener(OnBindViewListener { viewHolder ->
            if (cancelHide) {
                viewHolder.setGone(R.id.line_v, false)
                viewHolder.setGone(R.id.cancel_ptv, false)
            }
            viewHolder.setText(com.dramevia.jkzx.R.id.content_pet, content)
            viewHolder.setText(R.id.cancel_ptv, cancel)
            viewHolder.setText(R.id.confirm_ptv, confirm)
            // The same content field serves both modes: in input mode the content is null and the
            // user types into it.
            val contentPet = viewHolder.getView(com.dramevia.jkzx.R.id.content_pet) as PEditText
            contentPet.setInputEnable(inputEnable)
            contentPet.setHint(contentHint)
            // Input mode gets the bordered background; read-only mode drops the background so the
            // text reads as plain text.
            if (inputEnable) contentPet.setBackgroundResource(R.drawable.et_bg)
            else contentPet.setBackground(null)
        })
        // Only these two ids call the click listener, so the wrappers above only ever see
        // cancel_ptv or confirm_ptv.
        builder.addOnClickListener(R.id.cancel_ptv, R.id.confirm_ptv) // 添加事件监听 （需要点击的控件id）
        builder.setOnViewClickListener(listener)
        builder.create().show() // 显示dialog
    }
    fun dialogInput(fmm: FragmentManager, contentHint: Any?, cancel: String, confirm: String, cancelHide: Boolean, listener: OnViewClickListener){
        // Kotlin's toString on a null hint gives the text "null", which would then show as the
        // hint.
        dialog(fmm,null,contentHint.toString(),true,cancel, confirm, cancelHide,listener)
    }
}
