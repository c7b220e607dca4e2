/*
 * Base MVP fragment that defers its work to lazy loading: the layout is inflated in
 * onCreateViewLazy, and initView then doBusiness run in a runnable posted to the content view. It
 * keeps the host as a BaseAc and forwards showProLoading and hideProLoading to it, so the loading
 * dialog lives in the activity. Like BaseAc, it creates an ImmersionBar on demand and destroys it
 * in onDestroy.
 */
package com.dramevia.wk.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import com.gyf.barlibrary.ImmersionBar
import win.zwping.plib.basis.mvp.BaseMvpFragment
import win.zwping.plib.basis.mvp.BasePresenter
import win.zwping.plib.basis.mvp.BaseView

abstract class BaseFragment<V : BaseView?, P : BasePresenter<V>?> : BaseMvpFragment<V, P>() {
    private var mContentView: View? = null
    /**
     * Null until onCreateViewLazy runs; while it is null the loading calls do nothing.
     */
    var ac: BaseAc<BaseView, BasePresenter<BaseView>>? = null
        protected set
    private var mImmersionBar: ImmersionBar? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onCreateViewLazy(savedInstanceState: Bundle?) {
        super.onCreateViewLazy(savedInstanceState)
        // Inflated with a null parent, so no container is used for the root view's layout params.
        mContentView = LayoutInflater.from(context).inflate(bindLayout(), null)
        setContentView(mContentView)
        // Throws if the host activity is null or is not a BaseAc.
        ac = activity as BaseAc<BaseView, BasePresenter<BaseView>>
        // initialise once the content view has been attached
        mContentView?.post {
            initView()
            doBusiness()
        }
    }

    override fun onFragmentStartLazy() {
        super.onFragmentStartLazy()
    }

    protected abstract fun bindLayout(): Int
    protected abstract fun initView()
    protected abstract fun doBusiness()
    override fun showProLoading() {
        if (ac != null) ac!!.showProLoading()
    }

    override fun hideProLoading() {
        if (ac != null) ac!!.hideProLoading()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        if (mImmersionBar != null) mImmersionBar!!.destroy()
    }

    val imBar: ImmersionBar
        get() {
            // Bound to this fragment with dark status-bar icons, created once and reused.
            if (mImmersionBar == null) mImmersionBar = ImmersionBar.with(this).statusBarDarkFont(true)
            return mImmersionBar!!
        }
}
