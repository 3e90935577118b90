/*
 * Keeps a process-wide LIFO record of activities so the app can finish them all or exit.
 * Activities enter through pushActivity and leave through removeActivity, which only drops the
 * entry, or finishActivity, which also finishes it. finishAllActivities walks the stack from the
 * top, and exitApp uses it before deciding whether to end the process. The stack itself stays null
 * until the first push, which is why the query methods return nullable results.
 */
package app.session

import android.annotation.SuppressLint
import android.app.Activity
import java.util.Stack
import kotlin.system.exitProcess

/**
 * Activity 栈管理器
 *
 * - 提供 [Activity] 的入栈（[pushActivity]）、移除（[removeActivity]）、销毁（[finishActivity]、[finishAllActivities]）
 *   以及按索引或以查询（[containsActivity]）等常用操作。
 * - 维护一个静态 [Stack] 来保存 Activity 的有序集合，后进先出（LIFO）。
 */
@SuppressLint("StaticFieldLeak")
object ActivityStackManager {

    /** 日志标签，使用类名 */
    private val TAG: String = ActivityStackManager::class.java.simpleName

    /** 保存 Activity 的栈结构，存在内存泄漏风险，Activity 对象需要及时移除 */
    private var activityStack: Stack<Activity?>? = null

    /**
     * 将一个 Activity 放入栈中
     *
     * @param activity 要入栈的 Activity 对象
     * @return 传入的 Activity 对象
     */
    @Synchronized
    fun pushActivity(activity: Activity?): Activity? {
        // The stack is created on the first push, so before that the count, contains and remove
        // calls return null instead of 0 or false.
        if (activityStack == null) activityStack = Stack()
        // Null and repeated entries are accepted, so one Activity can sit in the stack more than
        // once.
        activityStack?.add(activity)
        return activity
    }

    /**
     * 退出应用程序，销毁所有正在运行的 Activity
     *
     * @param isBackground：是否开开启后台运行
     */
    fun exitApp(isBackground: Boolean?) {
        // With isBackground false, the process ends with status 0 after finishing; with true, the
        // activities are finished but the process keeps running; a null value makes `!!` throw
        // from the finally block.
        try {
            // Any exception from finishing is swallowed, so the finally block always decides
            // whether to end the process.
            finishAllActivities()
        } catch (e: Exception) {
        } finally {
            // 注意，如果您有后台程序运行，请不要支持此句子
            if (!isBackground!!) exitProcess(0)
        }
    }

    /**
     * 销毁指定的 Activity 对象，并将其从栈中移除
     */
    fun finishActivity(activity: Activity?) {
        // A null activity is ignored; otherwise its entry is dropped from the stack before
        // finish() is called.
        if (activity != null) {
            // Stack.remove(Object) drops only the first equal entry, so a repeated Activity leaves
            // its other entries in place.
            activityStack?.remove(activity)
            // finish() runs even when the activity was never pushed.
            activity.finish()
        }
    }

    /**
     * 销毁所有正在运行的 Activity 对象，并清空栈内容
     */
    fun finishAllActivities() {
        try {
            // Walks from the newest entry down to index 0. With no stack yet, the count is null,
            // `!!` throws, and the catch below absorbs it.
            var i = getActivityCount()!! - 1
            while (i >= 0) {
                // With a repeated activity, remove takes out the lower copy, so the walk meets the
                // same activity again and finish() runs once per entry. Example: [A, B, A]
                // finishes A, then A again, then B.
                if (null != activityStack?.get(i)) {
                    // finishActivity shrinks the stack while this loop runs. Counting downward
                    // leaves the entries below i at their indices.
                    finishActivity(activityStack?.get(i))
                }
                i--
            }
        } catch (e: Exception) {
            // The trace is only printed; the clear below still runs.
            e.printStackTrace()
        }
        // Also clears null entries skipped above and anything left after an exception.
        activityStack?.clear()
    }

    /**
     * 检查某个 Activity 是否已经加入到栈结构中
     *
     * @param activity 要检查的 Activity
     * @return true 如果 Activity 已加入栈中，否则为 false
     */
    @Synchronized
    fun containsActivity(activity: Activity?): Boolean? = activityStack?.contains(activity)

    /**
     * 获取栈中指定位置的 Activity
     *
     * @param location 要获取的 Activity 在栈中的位置
     * @return 指定位置的 Activity
     */
    @Synchronized
    fun getActivityAt(location: Int): Activity? = activityStack?.get(location)

    /**
     * 从栈中移除指定的 Activity（不会销毁该 Activity）
     *
     * @param activity 要从栈中移除的 Activity
     * @return true 如果 Activity 在栈中成功移除，否则为 false
     */
    @Synchronized
    fun removeActivity(activity: Activity?): Boolean? = activityStack?.remove(activity)

    /**
     * 获取 Activity 栈中的 Activity 总数
     *
     * @return Activity 栈中的 Activity 总数
     */
    @Synchronized
    fun getActivityCount(): Int? = activityStack?.size
}
