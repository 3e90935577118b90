/*
 * Three parameterless callbacks, for showing loading, hiding it and showing an error.
 */
package com.qb.dj.module.base

/**
 * The MVP view that a BasePresenter is attached to.
 */
interface BaseView {
    fun showLoading()
    fun hideLoading()
    fun showError()
}
