/*
 * Base MVP activity that runs a fixed startup order and shares a loading dialog and an immersion
 * status bar with subclasses, both created lazily. onCreate calls initIntentParameter, then
 * inflates bindLayout, then calls initView and doBusiness, so views exist before business code
 * runs. The dialog is only shown or hidden while the inherited isChangeUi flag is true.
 */
package com.dramevia.wk.base

import android.content.Intent
import android.os.Bundle
import com.gyf.barlibrary.ImmersionBar
import com.dramevia.wk.R
import com.timmy.tdialog.TDialog
import win.zwping.plib.basis.mvp.BaseMvpActivity
import win.zwping.plib.basis.mvp.BasePresenter
import win.zwping.plib.basis.mvp.BaseView

abstract class BaseAc<V : BaseView?, P : BasePresenter<V>> : BaseMvpActivity<V, P>() {
    private var mImmersionBar: ImmersionBar? = null
    private var loadingDialog: TDialog? = null
    /**
     * Calls to finish are dropped while isChangeUi is false.
     */
    override fun finish() {
        if (isChangeUi) {
            super.finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initIntentParameter(intent)
        setContentView(bindLayout())
        initView()
        doBusiness()
    }

    override fun showProLoading() {
        if (loadingDialog == null) {
            // Built once with a fixed 260 by 260 size and reused on later calls; taps outside it
            // do not cancel it.
            loadingDialog = TDialog.Builder(supportFragmentManager)
                    .setLayoutRes(R.layout.dialog_loading)
                    .setHeight(260)
                    .setWidth(260)
                    .setCancelableOutside(false)
                    .create()
        }
        // Showing only when the dialog is not already added and has no fragment manager keeps the
        // same fragment from being added twice.
        if (isChangeUi && !loadingDialog!!.isAdded) {
            if (loadingDialog!!.fragmentManager == null) {
                loadingDialog!!.show()
            }
        }
    }

    override fun hideProLoading() {
        if (isChangeUi && loadingDialog != null) {
            // The inner dialog is null until the TDialog has been shown, so nothing is dismissed
            // then; dismissAllowingStateLoss avoids the exception a normal dismiss throws after
            // state is saved.
            if (loadingDialog!!.dialog != null) {
                if (loadingDialog!!.dialog!!.isShowing) {
                    loadingDialog!!.dismissAllowingStateLoss()
                }
            }
        }
    }

    abstract fun initIntentParameter(intent: Intent?)
    protected abstract fun bindLayout(): Int
    protected abstract fun initView()
    protected abstract fun doBusiness()
    /**
     * Created on first access with dark status-bar icons and reused afterwards; onDestroy releases
     * it.
     */
    val imBar: ImmersionBar
        get() {
            if (mImmersionBar == null) mImmersionBar = ImmersionBar.with(this).statusBarDarkFont(true)
            return mImmersionBar!!
        }

    override fun onDestroy() {
        super.onDestroy()
        if (mImmersionBar != null) mImmersionBar!!.destroy()
    }
}
