/*
 * Base for ViewBinding fragments with a presenter, built to load data lazily. The view is inflated
 * in onCreateView. The presenter is created, attached and registered with EventBus in
 * onViewCreated, before initView. loadData runs at most once, on the first onResume after the view
 * exists.
 */
package com.qb.dj.module.base

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import kotlin.properties.Delegates
import app.model2.ValueBox
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

abstract class BaseFragment<T : ViewBinding, P : BasePresenter<*>> : Fragment() {
    var mPresenter by Delegates.notNull<P>()

    private lateinit var _binding: T
    private var mView: View? = null
    var mActivity: Activity? = null
    var isForceUpdate = false

    private var isVisibleToUser = false
    private var isViewInitiated = false
    /**
     * Never cleared in this class, so loadData does not run again when the view is recreated.
     */
    private var isDataLoaded = false

    val binding: T
        get() = _binding

    abstract fun loadData()
    abstract fun createPresenter(): P
    abstract fun getViewBinding(): T

    /**
     * 初始化 View 控件
     * 只初始化控件，不初始化数据
     */
    abstract fun initView(view: View?)

    /**
     * Lets callers check first, since reading binding before onCreateView throws
     * UninitializedPropertyAccessException.
     */
    val isBindingInitialized: Boolean
        get() = ::_binding.isInitialized

    private fun initLoadData() {
        // Runs only once the view exists and data has not yet been loaded.
        if (!isViewInitiated || isDataLoaded) return
        loadData()
        isDataLoaded = true
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Throws ClassCastException if the host context is not an Activity.
        mActivity = context as Activity
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        _binding = getViewBinding()
        mView = binding.root
        isViewInitiated = true
        return mView
    }

    override fun onDestroy() {
        super.onDestroy()
        isViewInitiated = false
        mPresenter.onDetach()
    }

    override fun onDetach() {
        super.onDetach()
        mActivity = null
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    open fun onEventMainThread(valueBox: ValueBox?) {}

    override fun onResume() {
        super.onResume()
        initLoadData()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mPresenter = createPresenter()
        // Guarded because onViewCreated can run again for the same instance, and registering twice
        // throws.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        // Subclasses must implement BaseView, or this cast throws; the presenter is attached
        // before initView so views can use it.
        @Suppress("UNCHECKED_CAST")
        (mPresenter as BasePresenter<BaseView>).onAttach(this as BaseView)
        initView(mView)
    }
}
