/*
 * Callback for network results: success with nullable data, a failure message, an error signal and
 * a completion signal.
 */
package com.qb.dj.module.base

interface BaseNetListener<in T> {
    fun onSuccess(data: T?)
    fun onFailure(s: String?)
    fun onError()
    fun onComplete()
}
