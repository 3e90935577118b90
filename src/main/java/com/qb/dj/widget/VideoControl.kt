/*
 * Overlay of video playback controls: two thin progress bars (normal and expanded), a large seek
 * bar shown only while scrubbing, a seek-time label, book and chapter text, and chapter and next
 * buttons. Horizontal drags arrive either through onSeekbarTouch or through a SeekTouchListener on
 * the chapter, next and space views. Both paths share downFlag, motionDownX and originalSliderX:
 * they start a seek on the first event, then map clamped finger positions to a percentage and feed
 * it to the big bar and to SeekListener. SeekListener turns that percentage into a millisecond
 * position and reports it to SeekChangeListener when tracking stops.
 */
package com.qb.dj.widget

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.SeekBar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.text.HtmlCompat
import com.qb.dj.R
import com.qb.dj.databinding.LayoutVideoControlBinding
import java.util.Locale
import kotlin.properties.Delegates
import app.config.NextChapter
import app.util2.AppUtils
import app.util2.Logger

class VideoControl @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    /**
     * Not-null delegate: reading binding before initView assigns it throws IllegalStateException.
     */
    private val bindingDelegate = Delegates.notNull<LayoutVideoControlBinding>()

    var binding: LayoutVideoControlBinding by bindingDelegate

    /**
     * Total length in milliseconds, as the division by 1000 before formatTime shows; it is the
     * scale for every percentage-to-time conversion.
     */
    private var duration: Long = 0

    /**
     * Last seek target in milliseconds, written by SeekListener.onProgressChanged and reported
     * when tracking stops.
     */
    private var position: Long = 0

    private var seekChangeListener: SeekChangeListener? = null

    private var chapterListener: ChapterListener? = null

    private var chapterEnabled = false

    private var seekable = false

    private var expanded = false

    /**
     * Finger x at the seek anchor; together with originalSliderX it gives slider x =
     * originalSliderX + (current x - motionDownX).
     */
    var motionDownX = 0f

    var originalSliderX = 0f

    /**
     * True when the next seek event should start a new seek; shared by onSeekbarTouch and every
     * SeekTouchListener, and set back to true on ACTION_UP.
     */
    var downFlag = true

    private val listener = SeekListener()

    init {
        initView(attrs, defStyleAttr)
    }

    /**
     * The button is shown only when a next chapter exists; watchAll picks which of two fixed
     * labels it shows.
     */
    fun showNextButton(nextChapter: NextChapter?, watchAll: Boolean) {
        if (nextChapter != null) {
            binding.tvNext.visibility = View.VISIBLE
            if (watchAll) {
                binding.tvNext.text = "看全集"
            } else {
                binding.tvNext.text = "下一集"
            }
        } else {
            binding.tvNext.visibility = View.GONE
        }
    }


    /**
     * Returns true except when a copy is forwarded to the big bar, where the bar's own result is
     * returned.
     */
    fun onSeekbarTouch(baseMotionEvent: MotionEvent, seekView: View): Boolean {
        Logger.info("setSeekbarTouchEvent: ${baseMotionEvent.x}  ${seekView.x} $seekable")
        if (this.seekable) {
            // The first event of a gesture only anchors the seek and shows the big bar; it moves
            // nothing.
            if (this.downFlag) {
                startSeek(baseMotionEvent.x)
                this.downFlag = false
            } else {
                // The copy sent to the bar carries this clamped x, so the thumb follows the
                // anchored offset rather than the raw finger position.
                val x = clampSeekX(baseMotionEvent.x)
                if (baseMotionEvent.action == MotionEvent.ACTION_UP) {
                    this.downFlag = true
                } else {
                    // Example: x 150 on a 300-pixel bar gives progress 50.
                    setSeekProgress((100 * x / getProgressWidth()).toInt())
                }
                // The copy goes back to the pool once the bar has handled it.
                return MotionEvent.obtain(
                    baseMotionEvent.downTime,
                    baseMotionEvent.eventTime,
                    baseMotionEvent.action,
                    x,
                    baseMotionEvent.y,
                    baseMotionEvent.metaState
                ).let { copy -> this.binding.sbBigProgress.onTouchEvent(copy).also { copy.recycle() } }
            }
        } else if (baseMotionEvent.action == MotionEvent.ACTION_UP) {
            // When seeking is disabled, a lift just ends the gesture and restores the info views.
            this.downFlag = true
            resetSeekViews()
            this.seekChangeListener?.onSeekFinished()
        }
        return true
    }

    /**
     * An audioType of 0 shows the update-to count; any other value shows the total chapter count.
     */
    fun setChapterNumText(audioType: Int, updateToChapterNum: Int, mChapterNum: Int) {
        if (audioType == 0) {
            binding.tvTotalChapter.text = String.format(
                context.getString(R.string.home_update_chapter_num_text),
                updateToChapterNum
            )
        } else {
            binding.tvTotalChapter.text = String.format(
                context.getString(R.string.home_chapter_num_text),
                mChapterNum
            )
        }
    }

    /**
     * The flag is kept so that resetSeekViews and onProgressChanged toggle the chapter layout only
     * when it is enabled.
     */
    fun setChapterButtonVisible(visible: Boolean) {
        chapterEnabled = visible
        if (chapterEnabled) {
            binding.layoutChapter.visibility = View.VISIBLE
        } else {
            binding.layoutChapter.visibility = View.GONE
        }
    }

    /**
     * Exactly one of the two thin bars is visible; expanded is remembered so setSeekable and
     * onStopTrackingTouch can restore the same one.
     */
    fun setExpandedState(mainContainerExpanded: Boolean) {
        this.expanded = mainContainerExpanded
        binding.pbExpandedProgress.visibility = if (mainContainerExpanded) View.VISIBLE else View.GONE
        binding.pbProgress.visibility = if (mainContainerExpanded) View.GONE else View.VISIBLE
    }

    /**
     * Undoes the seek-mode layout: the info and chapter views come back, and the big bar and seek
     * label are hidden. The thin bars are left alone.
     */
    fun resetSeekViews() {
        binding.layoutInfo.visibility = View.VISIBLE

        if (chapterEnabled)
            binding.layoutChapter.visibility = View.VISIBLE

        binding.sbBigProgress.visibility = View.GONE

        binding.tvSeekDuration.visibility = View.GONE
    }

    /**
     * Disabling hides both thin bars; enabling restores whichever one the expanded flag selects.
     */
    fun setSeekable(enabled: Boolean) {
        seekable = enabled
        if (seekable) {
            this.setExpandedState(expanded)
        } else {
            binding.pbProgress.visibility = View.GONE
            binding.pbExpandedProgress.visibility = View.GONE
        }
    }

    /**
     * Falls back from the normal bar width to the big bar width, then to this view's width minus a
     * 20dp dimension, for when a bar is not laid out or is GONE.
     */
    fun getProgressWidth(): Int {

        var width = binding.pbProgress.width
        Logger.debug("width $width")
        if (width == 0) {
            width = binding.sbBigProgress.width
            Logger.debug("width1 $width")
        }
        if (width == 0) {
            width = this.width - resources.getDimension(R.dimen.dp_20).toInt()
            Logger.debug("width2 $width")
        }
        return width
    }

    /**
     * Example: width 300 and the big bar at 50 give originalSliderX 150; with motionDownX 100, a
     * finger at 180 gives 230. Past either end the anchor moves to the current finger and bar
     * position, so reversing direction responds at once instead of first travelling back over the
     * overshoot. The result lies in 0..width.
     */
    fun clampSeekX(x: Float): Float {
        val progressX = (originalSliderX + (x - this.motionDownX))
        if (progressX < 0) {
            this.motionDownX = x
            this.originalSliderX =
                (getProgressWidth() * binding.sbBigProgress.progress).toFloat() / 100.0f
            return 0f
        } else if (progressX > getProgressWidth()) {
            val progressX = getProgressWidth().toFloat()
            this.motionDownX = x
            this.originalSliderX =
                (getProgressWidth() * binding.sbBigProgress.progress).toFloat() / 100.0f
            return progressX
        }
        return progressX
    }

    /**
     * Input is whole seconds: 45 gives "00:45", 125 gives "02:05", 3725 gives "01:02:05", and zero
     * or negative gives "00:00".
     */
    fun formatTime(seconds: Long): String {
        return if (seconds <= 0) {
            "00:00"
        } else {
            return if (seconds < 60) {
                String.format(Locale.getDefault(), "00:%02d", (seconds % 60))
            } else if (seconds < 3600) {
                String.format(Locale.getDefault(), "%02d:%02d", (seconds / 60), (seconds % 60))
            } else {
                String.format(
                    Locale.getDefault(),
                    "%02d:%02d:%02d",
                    (seconds / 3600),
                    (seconds % 3600 / 60),
                    (seconds % 60)
                )
            }
        }
    }

    fun getListener(): SeekBar.OnSeekBarChangeListener {
        return listener
    }

    /**
     * Touch listeners capture chapterListener when they are built, so they are rebuilt here to
     * pick up the new one.
     */
    fun setOnChapterListener(chapterListener: ChapterListener) {
        this.chapterListener = chapterListener
        setupTouchTargets()
    }

    fun setOnSeekChangeListener(listener: SeekChangeListener) {
        this.seekChangeListener = listener
    }

    fun setDuration(duration: Long) {
        this.duration = duration
    }

    fun setProgress(progress: Int) {
        binding.pbProgress.progress = progress
        binding.pbExpandedProgress.progress = progress
    }

    /**
     * Integer percentage of duration, so duration must be nonzero before this is called or the
     * division throws ArithmeticException. Example: 30000 of 120000 gives 25.
     */
    fun setProgressSec(position: Long) {
        binding.pbProgress.progress = ((position * 100) / duration).toInt()
        binding.pbExpandedProgress.progress = ((position * 100) / duration).toInt()
    }

    @SuppressLint("ClickableViewAccessibility")
    fun initView(attrs: AttributeSet?, defStyleAttr: Int) {
        // Inflating with this view as root and attachToRoot true makes the layout's views children
        // of this view, which is what bind(this) reads.
        LayoutInflater.from(context).inflate(R.layout.layout_video_control, this, true)
        binding = LayoutVideoControlBinding.bind(this)

        val ta =
            context.obtainStyledAttributes(attrs, R.styleable.VideoControl, defStyleAttr, 0)
        // The default hides the chapter layout.
        chapterEnabled = ta.getBoolean(R.styleable.VideoControl_showChapter, false)
        ta.recycle()
        setChapterButtonVisible(chapterEnabled)
        Logger.info("test：true")
        // Touch targets are first built with no chapter listener; setOnChapterListener replaces
        // them.
        setupTouchTargets()
        binding.sbBigProgress.setOnSeekBarChangeListener(listener)
    }

    /**
     * Anchors dragging at the big bar's current thumb position in pixels; for example, progress 40
     * on width 300 gives 120.
     */
    fun setTouchOrigin(x: Float) {
        this.originalSliderX = (getProgressWidth() * binding.sbBigProgress.progress).toFloat() / 100.0F
        this.motionDownX = x
    }

    /**
     * Calls onProgressChanged directly with fromUser true, because assigning progress in code
     * reports fromUser false and SeekListener ignores that.
     */
    fun setSeekProgress(seekProgress: Int) {
        binding.sbBigProgress.progress = seekProgress
        this.listener.onProgressChanged(binding.sbBigProgress, seekProgress, true)
    }

    /**
     * Starts from the normal thin bar's value so the big bar appears at the current playback
     * position, even when the expanded bar is the visible one.
     */
    fun startSeek(eventX: Float) {
        binding.sbBigProgress.progress = binding.pbProgress.progress
        this.listener.onStartTrackingTouch(binding.sbBigProgress)
        setTouchOrigin(eventX)
    }

    fun setupTouchTargets() {
        // Type 1 opens the chapter list, type 2 goes to the next chapter, and type 0 (the space
        // view) only seeks.
        setTouchListenerWithDelay(binding.tvTotalChapter, 0, 2, 1)
        setTouchListenerWithDelay(binding.tvNext, 0, 2, 2)
        setTouchListener(binding.space, 0, 0)
    }

    fun setTouchListener(view: View, index: Int, type: Int) {
        view.setOnTouchListener(this.SeekTouchListener(index, binding.sbBigProgress, type, this.chapterListener))
    }

    /**
     * The condition parses as (skipIndex and index) != 0; with skipIndex 0, as in
     * setupTouchTargets, the AND gives 0, so skipIndex itself, 0, is passed on.
     */
    fun setTouchListenerWithDelay(view: View, skipIndex: Int, index: Int, type: Int) {
        setTouchListener(
            view, if (skipIndex and index != 0) 300 else skipIndex, type
        )
    }

    inner class SeekListener : SeekBar.OnSeekBarChangeListener {
        var seekTime: Long = 0L

        override fun onProgressChanged(
            seekBar: SeekBar?,
            progress: Int,
            fromUser: Boolean
        ) {
            if (fromUser) {
                Logger.info("onProgressChanged mDuration $duration")
                // Example: duration 125000 ms at progress 40 gives 50000 ms, shown as "00:50"
                // against "02:05".
                this.seekTime = ((duration * progress) / 100)
                binding.tvSeekDuration.visibility = View.VISIBLE
                binding.tvSeekDuration.text =
                    HtmlCompat.fromHtml(
                        String.format(
                            resources.getString(R.string.home_video_seek_duration_text),
                            formatTime(this.seekTime / 1000),
                            formatTime(duration / 1000)
                        ), HtmlCompat.FROM_HTML_MODE_LEGACY
                    )
                // INVISIBLE rather than GONE keeps the views' space in the layout while scrubbing.
                binding.layoutInfo.visibility = View.INVISIBLE
                if (chapterEnabled)
                    binding.layoutChapter.visibility = View.INVISIBLE
                seekChangeListener?.onChange()
                position = seekTime
                Logger.info("onProgressChanged ${binding.tvSeekDuration.text}")

            }
        }

        override fun onStartTrackingTouch(seekBar: SeekBar?) {
            Logger.info("onStartTrackingTouch")
            // For non-seekable content the thin bars stay as they are and the big bar does not
            // appear.
            if (seekable) {
                binding.tvSeekDuration.visibility = View.VISIBLE
                binding.sbBigProgress.visibility = View.VISIBLE
                binding.pbProgress.visibility = View.GONE
                binding.pbExpandedProgress.visibility = View.GONE
            }
        }

        override fun onStopTrackingTouch(seekBar: SeekBar?) {
            Logger.info("onStopTrackingTouch")
            if (seekable) {
                // The target is reported before the finish callback; then the thin bars and info
                // views come back.
                seekChangeListener?.onSeekTo(position)
                seekChangeListener?.onSeekFinished()
                setExpandedState(expanded)
                resetSeekViews()
            }
        }
    }


    /**
     * One instance per target view; it tells a tap, where the finger stays within 15 pixels, from
     * a drag that scrubs.
     */
    inner class SeekTouchListener(
        var index: Int,
        var seekBar: SeekBar,
        var type: Int,
        var listener: ChapterListener?
    ) :
        View.OnTouchListener {
        private var downTime: Long = 0L

        private var downX: Float = 0f
        private var downY: Float = 0f
        private var moved = false

        override fun onTouch(v: View, event: MotionEvent): Boolean {
            // Until a duration is set, touches are not consumed and no seek can start.
            if (duration <= 0)
                return false
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    downX = event.x
                    downY = event.y
                    downTime = System.currentTimeMillis()
                    moved = false
                }

                MotionEvent.ACTION_MOVE -> {
                    // 手指在屏幕上滑动事件处理
                    if (seekable && (Math.abs(event.x - downX) > 15 || (Math.abs(event.y - downY) > 15))) {
                        // Stops a scrolling parent from taking over the gesture once it counts as
                        // a drag.
                        this@VideoControl.parent?.requestDisallowInterceptTouchEvent(true)
                        moved = true
                        if (downFlag) {
                            startSeek(event.x)
                            downFlag = false
                        } else {
                            val x = clampSeekX(event.x)
                            // Same percentage as in onSeekbarTouch, computed in float before
                            // truncation.
                            val seekProgress = (x / getProgressWidth() * 100).toInt()
                            setSeekProgress(seekProgress)
                            return MotionEvent.obtain(
                                event.downTime,
                                event.eventTime,
                                event.action,
                                x,
                                event.y,
                                event.metaState
                            ).let { copy -> this.seekBar.onTouchEvent(copy).also { copy.recycle() } }
                        }
                    } else {
                        // When content is not seekable or the finger is still within the 15-pixel
                        // slop, the move is left unconsumed.
                        return false
                    }
                }

                MotionEvent.ACTION_UP -> {
                    if (moved) {
                        if (seekable) {
                            // After a drag, the lift is clamped and its copy goes to the big bar
                            // like the moves before it.
                            val x = clampSeekX(event.x)
                            downFlag = true
                            return MotionEvent.obtain(
                                event.downTime,
                                event.eventTime,
                                event.action,
                                x,
                                event.y,
                                event.metaState
                            ).let { copy -> seekBar.onTouchEvent(copy).also { copy.recycle() } }
                        } else {
                            resetSeekViews()
                            seekChangeListener?.onSeekFinished()
                        }
                    } else {
                        // A lift without a drag counts as a tap; AppUtils.isFastClick filters
                        // repeats.
                        if (!AppUtils.isFastClick()) {
                            Logger.info("响应点击 ${this.type}")
                            if (this.type == 1) {
                                listener?.onShowAllChapters()
                            } else if (this.type == 2) {
                                listener?.onNextChapter()
                            }
                        }
                    }
                    // Lets the parent intercept touches again after every lift.
                    this@VideoControl.parent?.requestDisallowInterceptTouchEvent(false)
                }

                else -> return false
            }

            // 返回true表示事件已被处理
            return true
        }
    }

    /**
     * Callbacks from the seek flow: onChange on each user-driven progress step, onSeekTo with the
     * target in milliseconds, and onSeekFinished at the end of a gesture, also when content was
     * not seekable.
     */
    interface SeekChangeListener {
        fun onChange()
        fun onSeekFinished()
        fun onSeekTo(position: Long)

    }

    interface ChapterListener {
        fun onShowAllChapters()
        fun onNextChapter()
    }

    fun setBookName(bookName: String) {
        binding.tvBookName.text = bookName
    }

    fun setChapterName(chapterName: String) {
        binding.tvChapterName.text = chapterName
    }

}
