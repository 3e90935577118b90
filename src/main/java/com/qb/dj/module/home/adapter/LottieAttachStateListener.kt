/*
 * Ties a Lottie animation to its view's window attachment, playing it on attach and cancelling it
 * on detach so views off the window stop animating.
 */
package com.qb.dj.module.home.adapter

import android.view.View
import com.airbnb.lottie.LottieAnimationView

class LottieAttachStateListener(private val lottie: LottieAnimationView):View.OnAttachStateChangeListener{
    override fun onViewAttachedToWindow(v: View) {
        lottie.playAnimation()
    }

    override fun onViewDetachedFromWindow(v: View) {
        lottie.cancelAnimation()
    }

}
