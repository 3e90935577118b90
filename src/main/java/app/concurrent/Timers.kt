package app.concurrent

import java.util.Date
import java.util.Timer
import java.util.TimerTask

/**
 * Schedules a repeating job with the specified [period].
 *
 * Repetitive execution of the job stops in case of any exception thrown by the job, or by [Timer.cancel] function.
 *
 * @param name the optional timer name.
 * @param daemon specifies whether the timer threads should be daemon threads.
 * @param initialDelay the delay in milliseconds before task is to be executed.
 * @param period the time in milliseconds between successive task executions.
 * @param action the task to perform.
 */
public fun createFixedRateTimer(
    name: String? = null,
    daemon: Boolean = false,
    initialDelay: Long = 0,
    period: Long,
    action: TimerTask.() -> Unit
): Timer =
    newTimer(name, daemon).apply {
        // At a fixed rate, each run is timed from the first scheduled time. After a late run,
        // missed runs follow in quick succession to catch up. A non-positive period or negative
        // delay throws IllegalArgumentException.
        scheduleAtFixedRate(timerTaskOf(action), initialDelay, period)
    }

/**
 * Schedules a repeating job with the specified [period] at the specified [startAt].
 *
 * Repetitive execution of the job stops in case of any exception thrown by the job, or by [Timer.cancel] function.
 *
 * @param name the optional timer name.
 * @param daemon specifies whether the timer threads should be daemon threads.
 * @param startAt the time at which the task is to be executed.
 * @param period the time in milliseconds between successive task executions.
 * @param action the task to perform.
 */
public fun createFixedRateTimerAt(
    name: String? = null,
    daemon: Boolean = false,
    startAt: Date,
    period: Long,
    action: TimerTask.() -> Unit
): Timer =
    newTimer(name, daemon).apply {
        // If startAt is in the past, a fixed rate replays the runs missed since startAt in quick
        // succession.
        scheduleAtFixedRate(timerTaskOf(action), startAt, period)
    }

/**
 * Schedules a job with the specified [period].
 *
 * Repetitive execution of the job stops in case of any exception thrown by the job, or by [Timer.cancel] function.
 *
 * @param name the optional timer name.
 * @param daemon specifies whether the timer threads should be daemon threads.
 * @param initialDelay the delay in milliseconds before task is to be executed.
 * @param period the time in milliseconds between successive task executions.
 * @param action the task to perform.
 */
public fun createTimer(
    name: String? = null,
    daemon: Boolean = false,
    initialDelay: Long = 0,
    period: Long,
    action: TimerTask.() -> Unit
): Timer =
    newTimer(name, daemon).apply {
        // With fixed delay, each run is timed from the actual start of the previous one, so late
        // runs push back all later ones.
        schedule(timerTaskOf(action), initialDelay, period)
    }

/**
 * Schedules a job with the specified [period] at the specified [startAt].
 *
 * Repetitive execution of the job stops after any exception thrown by the job, or when [Timer.cancel] function is invoked.
 *
 * @param name the optional timer name.
 * @param daemon specifies whether the timer threads should be daemon threads.
 * @param startAt the time at which the task is to be executed.
 * @param period the time in milliseconds between successive task executions.
 * @param action the task to perform.
 */
public fun createTimerAt(
    name: String? = null,
    daemon: Boolean = false,
    startAt: Date,
    period: Long,
    action: TimerTask.() -> Unit
): Timer =
    newTimer(name, daemon).apply {
        // If startAt is in the past, the first run happens at once, and later runs are timed from
        // that run.
        schedule(timerTaskOf(action), startAt, period)
    }

/**
 * Schedules a [TimerTask] for repetitive execution with fixed delay with the given [period] on the receiver Timer.
 *
 * Repetitive execution of the job stops after any exception thrown by the job, or when [Timer.cancel] function is invoked.
 *
 * @param delay the delay in milliseconds before task is to be executed.
 * @param period the time in milliseconds between successive task executions.
 * @param action the task to perform.
 */
public inline fun Timer.scheduleTaskWithPeriod(delay: Long, period: Long, crossinline action: TimerTask.() -> Unit): TimerTask =
    timerTaskOf(action).apply {
        // The returned task can be cancelled on its own, leaving the timer and its other tasks
        // running.
        schedule(this, delay, period)
    }

/**
 * Schedules a [TimerTask] to be executed after a specified [delay] (in milliseconds) on the receiver Timer.
 *
 * @param delay the delay in milliseconds before task is to be executed.
 * @param action the task to perform.
 */
public inline fun Timer.scheduleTaskDelay(delay: Long, crossinline action: TimerTask.() -> Unit): TimerTask =
    timerTaskOf(action).apply {
        // A TimerTask can be scheduled only once, so each call builds a new task.
        schedule(this, delay)
    }

/**
 * Schedules a [TimerTask] to be executed after a specified [time] on the receiver Timer.
 *
 * Repetitive execution of the job stops after any exception thrown by the job, or when [Timer.cancel] function is invoked.
 *
 * @param time the time at which the task is to be executed first.
 * @param period the time in milliseconds between successive task executions.
 * @param action the task to perform.
 */
public inline fun Timer.scheduleTaskAtWithPeriod(time: Date, period: Long, crossinline action: TimerTask.() -> Unit): TimerTask =
    timerTaskOf(action).apply {
        // If time has already passed, the first run happens at once.
        schedule(this, time, period)
    }

/**
 * Schedules a [TimerTask] for execution at a specified [time] on the receiver Timer.
 *
 * @param time the time at which the task is to be executed.
 * @param action the task to perform.
 */
public inline fun Timer.scheduleTaskAt(time: Date, crossinline action: TimerTask.() -> Unit): TimerTask =
    timerTaskOf(action).apply {
        // Runs once. A past time runs the task immediately.
        schedule(this, time)
    }

/**
 * Schedules a [TimerTask] for execution at a fixed rate with a fixed [period] on the receiver Timer beginning after initial [delay].
 *
 * Repetitive execution of the job stops after any exception thrown by the job, or when [Timer.cancel] function is invoked.
 *
 * @param delay the time in milliseconds to delay the first execution of the task.
 * @param period the time in milliseconds between successive task executions.
 * @param action the task to perform.
 */
public inline fun Timer.scheduleTaskFixedRate(delay: Long, period: Long, crossinline action: TimerTask.() -> Unit): TimerTask =
    timerTaskOf(action).apply {
        // Catch-up behaviour is as in createFixedRateTimer. The timer must not have been
        // cancelled, or scheduling throws IllegalStateException.
        scheduleAtFixedRate(this, delay, period)
    }

/**
 * Schedules a [TimerTask] to be executed at a fixed rate with a fixed [period] on the receiver Timer beginning at a specified [time].
 *
 * Repetitive execution of the job stops after any exception thrown by the job, or when [Timer.cancel] function is invoked.
 *
 * @param time the time at which the task is to be executed first.
 * @param period the time in milliseconds between successive task executions.
 * @param action the task to perform.
 */
public inline fun Timer.scheduleTaskFixedRateAt(time: Date, period: Long, crossinline action: TimerTask.() -> Unit): TimerTask =
    timerTaskOf(action).apply {
        // If time is in the past, a fixed rate replays the missed runs in quick succession.
        scheduleAtFixedRate(this, time, period)
    }

/**
 * Lets public inline functions call this internal function.
 */
@PublishedApi
internal fun newTimer(name: String?, daemon: Boolean): Timer =
    if (name == null)
        /**
         * Every call makes a new Timer with its own thread. A non-daemon timer keeps the JVM alive
         * until it is cancelled.
         */
        Timer(daemon)
    else
        Timer(name, daemon)

/**
 * Create a [TimerTask] with the specified task action being invoked on each [TimerTask.run].
 *
 * @param action the task to perform.
 */
public inline fun timerTaskOf(crossinline action: TimerTask.() -> Unit): TimerTask = object : TimerTask() {
    // The action has the task as its receiver, so it can call cancel() to stop its own repeats. An
    // exception thrown here ends the timer thread, and that cancels every task on the Timer.
    override fun run() {
        action()
    }
}
