/*
 * Presenter base that holds its view through a WeakReference, so an attached view can still be
 * collected. The view property returns null before onAttach, after onDetach, or once the view has
 * been collected.
 */
package com.qb.dj.module.base

import java.lang.ref.WeakReference

open class BasePresenter<V : BaseView> {

    private var mViewRef: WeakReference<V>? = null

    fun onAttach(view: V) {
        mViewRef = WeakReference(view)
    }

    fun onDetach() {
        if (mViewRef != null) {
            mViewRef?.clear()
            mViewRef = null
        }
    }

    private fun isViewAttached(): Boolean = mViewRef?.get() != null

    val view: V?
        get() = if (isViewAttached()) {
            mViewRef?.get()
        } else null

}
