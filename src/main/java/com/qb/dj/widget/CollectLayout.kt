/*
 * Holds a collect button for a constraint layout. It shows a static icon, two Lottie animations
 * (collect and uncollect) and a count label. setCollect swaps the icon straight away.
 * animateCollect hides the icon, plays the matching animation, and brings the icon back with the
 * new image once the animation ends. A tap never changes state itself; it only notifies the
 * listener, so the caller must answer with setCollect or animateCollect. The binding is built
 * during construction, so the count setter and the other methods rely on construction having
 * finished.
 */
package com.qb.dj.widget

import android.animation.Animator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import app.util2.Logger
import com.qb.dj.R
import com.qb.dj.databinding.LayoutCollectBinding
import kotlin.properties.Delegates

class CollectLayout : ConstraintLayout {
    /**
     * notNull throws if read before initView assigns it, and initView runs inside the constructor.
     */
    private var binding: LayoutCollectBinding by Delegates.notNull()
    private var collected = false
    private var collectChangeListener: OnCollectChangeListener? = null
    var collectCount: Int = 0
        set(count) {
            field = count
            // Counts of 10000 or more round up to the next thousand and are shown in units of ten
            // thousand. For example, 12345 gives 12345/1000.0 = 12.345, ceil gives 13, and
            // dividing by 10 gives "1.3万". For 10000, the same steps give 10/10, shown as "1.0万".
            if (count >= 10000) binding.tvCollectCount.text = "${Math.ceil(count / 1000.0) / 10}万"
            else binding.tvCollectCount.text = count.toString()
        }
    /**
     * Shared by both animation listeners. It stops onAnimationEnd from running its body twice for
     * the same playback, and onAnimationStart clears it again.
     */
    private var animationEnded = false

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attributeSet: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attributeSet,
        defStyleAttr
    ) {
        initView()
    }

    constructor(context: Context, attributeSet: AttributeSet?) : this(context, attributeSet, 0)

    private fun initView() {
        // Inflates with attachToRoot set to true, so the layout's views become children of this
        // view. bind(this) can then find them.
        LayoutInflater.from(context).inflate(R.layout.layout_collect, this, true)
        binding = LayoutCollectBinding.bind(this)

        binding.layoutCollect.setOnClickListener {
            onCollectClick(it)
        }
    }

    fun setIvCollectVisible(isVisible: Boolean) {
        // Only makes the icon visible. Passing false leaves the visibility as it was.
        if (isVisible) {
            binding.ivCollect.visibility = VISIBLE
        }
    }

    /**
     * Changes the icon image and the collected flag, but not the icon's visibility and not any
     * animation.
     */
    fun setCollect(collected: Boolean) {
        Logger.debug("dev setCollect $collected ${binding.ivCollect.visibility == VISIBLE}")
        this.collected = collected
        if (collected) {
            binding.ivCollect.setImageResource(R.drawable.ic_collected)
        } else {
            binding.ivCollect.setImageResource(R.drawable.ic_collect)
        }
    }

    fun animateCollect(collect: Boolean) {
        this.collected = collect
        Logger.debug("dev collect $collect")
        if (collect) {
            //收藏的 动画
            binding.lottieUncollect.cancelAnimation()
            binding.lottieCollect.visibility = VISIBLE
            binding.lottieUncollect.visibility = INVISIBLE
            binding.ivCollect.visibility = GONE
            // Clears older listeners first, so repeated calls do not pile up end handlers.
            binding.lottieCollect.removeAllAnimatorListeners()
            binding.lottieCollect.addAnimatorListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {
                    animationEnded = false
                }

                override fun onAnimationEnd(animation: Animator) {
                    if (animationEnded) return
                    animationEnded = true
                    // The image is swapped only if the icon is still GONE, that is, if nothing has
                    // shown it since the animation began.
                    if (binding.ivCollect.visibility == GONE) {
                        binding.ivCollect.setImageResource(R.drawable.ic_collected)
                    }
                    binding.ivCollect.visibility = VISIBLE
                    binding.lottieCollect.visibility = INVISIBLE
                }

                override fun onAnimationCancel(animation: Animator) {


                }

                override fun onAnimationRepeat(animation: Animator) {

                }
            })
            binding.lottieCollect.playAnimation()
        } else {
            // Mirrors the collect branch, with the roles of the two animations swapped.
            binding.lottieCollect.cancelAnimation()
            binding.lottieCollect.visibility = INVISIBLE
            binding.lottieUncollect.visibility = VISIBLE
            binding.ivCollect.visibility = GONE
            binding.lottieUncollect.removeAllAnimatorListeners()
            binding.lottieUncollect.addAnimatorListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {
                    animationEnded = false
                }

                override fun onAnimationEnd(animation: Animator) {
                    if (animationEnded) return
                    animationEnded = true
                    if (binding.ivCollect.visibility == GONE) {
                        binding.ivCollect.setImageResource(R.drawable.ic_collect)
                    }
                    binding.ivCollect.visibility = VISIBLE
                    binding.lottieUncollect.visibility = INVISIBLE

                }

                override fun onAnimationCancel(animation: Animator) {

                }

                override fun onAnimationRepeat(animation: Animator) {

                }
            })
            binding.lottieUncollect.playAnimation()
        }
    }

    /**
     * Only notifies the listener. If no listener has been set, the tap does nothing.
     */
    private fun onCollectClick(view: View) {
        collectChangeListener?.onCollect()
    }

    fun setOnCollectChangeListener(collectChangeListener: OnCollectChangeListener) {
        this.collectChangeListener = collectChangeListener
    }

    interface OnCollectChangeListener {
        /**
         * 收藏按钮被点击
         */
        fun onCollect()
    }
}
