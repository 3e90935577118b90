/*
 * A countdown driven by main-thread Handler messages: start() fixes an absolute stop time on
 * SystemClock.elapsedRealtime() and posts the first tick, and each handled message either calls
 * onFinish() or calls onTick() and schedules the next. pause() saves the time left and removes
 * pending messages, and resume() starts again from it. cancel() marks the timer finished so queued
 * ticks are dropped. Every state change and tick holds the same lock on the timer, so control
 * calls from other threads never interleave with a tick in progress.
 */
package app.dialog

import android.os.Handler
import android.os.Looper
import android.os.Message
import android.os.SystemClock

abstract class CountDownTimer(millisInFuture: Long, countDownInterval: Long) {
    private val msgWhat = 1
    private var totalMillis = 0L
    private var countDownInterval: Long = 0
    private var stopTimeMillis: Long = 0
    private var remainingMillis: Long = 0
    private var isFinished = false
    private var isPaused = false

    /**
     * Ticks run on the main looper, so onTick() and onFinish() are called on the UI thread
     * whatever thread called start().
     */
    private val handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            var delay: Long

            synchronized(this@CountDownTimer) {
                // Returns before rescheduling, so a paused or cancelled timer stops its tick chain
                // here even if a message was already queued.
                if (isFinished || isPaused) {
                    return
                }

                // Time left is measured against the absolute stop time rather than counted down
                // per tick, so late ticks never build up drift.
                val millisLeft = stopTimeMillis - SystemClock.elapsedRealtime()

                if (millisLeft <= 0) {
                    onFinish()
                } else {
                    val lastTickStart = SystemClock.elapsedRealtime()
                    onTick(millisLeft)

                    // The next tick is aimed at one interval after this tick began, so the time
                    // onTick() takes is subtracted from the wait.
                    delay = lastTickStart + this@CountDownTimer.countDownInterval - SystemClock.elapsedRealtime()

                    //onTick 耗时超过间隔时，跳过错过的次数
                    while (delay < 0) delay += this@CountDownTimer.countDownInterval

                    // Example: interval 1000 and onTick() takes 2500 ms, so delay starts at -1500,
                    // the loop makes it -500 and then 500, and two missed ticks are skipped.
                    sendMessageDelayed(obtainMessage(msgWhat), delay)
                }
            }
        }
    }

    init {
        // Example: 60000 ms with a 2000 ms interval becomes 60015, while a 1000 ms interval keeps
        // 60000. Nothing runs until start() or restart() is called.
        totalMillis = if (countDownInterval > 1000) millisInFuture + 15 else millisInFuture
        this.countDownInterval = countDownInterval
    }

    @Synchronized
    fun pause() {
        if (isFinished) return

        this.isPaused = true
        // Snapshot of the time left, which resume() hands to start(). It can be zero or negative
        // if the stop time has already passed.
        this.remainingMillis = this.stopTimeMillis - SystemClock.elapsedRealtime()

        handler.removeMessages(msgWhat)
    }

    @Synchronized
    fun resume() {
        if (isFinished) return

        if (this.isPaused) {
            this.isPaused = false
            start(remainingMillis)
        }
    }

    @Synchronized
    fun start(millisInFuture: Long): CountDownTimer {
        isFinished = false

        if (millisInFuture <= 0) {
            // Zero or negative input finishes at once without posting any message. isFinished
            // stays false, so the timer can still be started again.
            onFinish()
            return this
        }

        stopTimeMillis = SystemClock.elapsedRealtime() + millisInFuture
        // A tick chain already running stops here, so only one runs after a restart.
        handler.removeMessages(msgWhat)
        handler.sendMessage(handler.obtainMessage(msgWhat))

        return this
    }

    @Synchronized
    fun restart() {
        // Always runs the full length from the constructor, including any 15 ms added there, no
        // matter how much time was left.
        start(totalMillis)
    }

    @Synchronized
    fun cancel() {
        isFinished = true
        handler.removeMessages(msgWhat)
    }

    abstract fun onTick(millisUntilFinished: Long)

    abstract fun onFinish()
}
