/*
 * Starts property animators and ties each one to a Lifecycle. Both the fade helper and the pulse
 * helper go through startWithLifecycle. That method starts the animator and cancels it on
 * ON_DESTROY. Because of this, an animator cannot outlive its owner, even one that repeats
 * forever.
 */
package com.qb.dj.utils

import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.animation.ValueAnimator
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

object Animators {
    /**
     * Starts the animator before the observer is added. The observer cancels the animator on
     * ON_DESTROY and then removes itself, so it fires at most once. It reacts to no other
     * lifecycle event, so a paused owner leaves the animator running.
     */
    fun startWithLifecycle(lifecycle: Lifecycle, animator: ValueAnimator) {
        animator.start()
        lifecycle.addObserver(object : LifecycleEventObserver {
            override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                if (event === Lifecycle.Event.ON_DESTROY) {
                    animator.cancel()
                    lifecycle.removeObserver(this)
                }
            }
        })
    }

    /**
     * Fades alpha from 1 to 0 over 3000 ms, in three equal segments: 1→0.9, 0.9→0.8, then 0.8→0.
     * The view therefore stays mostly opaque for the first two seconds. The returned animator is
     * already running.
     */
    fun createFadeAnimator(lifecycle: Lifecycle, view: View): ValueAnimator {
        val list: MutableList<PropertyValuesHolder> = ArrayList()
        list.add(PropertyValuesHolder.ofFloat("alpha", 1f, .9f, .8f, 0f))
        val animator = ObjectAnimator.ofPropertyValuesHolder(view, *list.toTypedArray())
        animator.setDuration(3000)
        startWithLifecycle(lifecycle, animator)
        return animator
    }

    fun startPulseAnimator(lifecycle: Lifecycle, view: View) {
        // 创建脉冲动画
        val pulseAnimator = ObjectAnimator.ofPropertyValuesHolder(
            view,
            PropertyValuesHolder.ofFloat("scaleX", 0.9f, 1f, 1f, 0.9f),
            PropertyValuesHolder.ofFloat("scaleY", 0.9f, 1f, 1f, 0.9f)
        )
        // An infinite repeat never ends by itself, so the ON_DESTROY cancel is the only place this
        // animator stops.
        pulseAnimator.repeatCount = ValueAnimator.INFINITE
        pulseAnimator.duration = 500
        startWithLifecycle(lifecycle, pulseAnimator)
        pulseAnimator.start()
    }
}
