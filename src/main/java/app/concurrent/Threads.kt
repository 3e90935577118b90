package app.concurrent

/**
 * Returns the current value of this `ThreadLocal` which continuously stays not `null` in the current thread:
 * [defaultValue] computation is invoked if `get()` returns `null`, and [defaultValue] value is saved.
 */
internal inline fun <T> ThreadLocal<T>.threadLocalOrPut(defaultValue: () -> T): T {
    val value = get()
    // A null from defaultValue is stored, and defaultValue runs again on the next call.
    if (value !== null) return value
    return defaultValue().also { set(it) }
}

/**
 * Creates a thread that runs the specified [block] of code.
 * @param start if `true` (the default), the [Thread.start] function will be invoked on a newly
 *   created thread before returning it from this function.
 * @param isDaemon if `true`, sets the [Thread.isDaemon] property to `true` before starting the thread.
 * @param contextClassLoader the class loader to use for loading classes and resources in this thread.
 * @param name the name of the thread.
 * @param priority the priority of the thread.
 */
public fun newThread(
    start: Boolean = true,
    isDaemon: Boolean = false,
    contextClassLoader: ClassLoader? = null,
    name: String? = null,
    priority: Int = -1,
    block: () -> Unit
): Thread {
    // With start = false, the caller has to call start() before block runs.
    val thread = object : Thread() {
        override fun run() {
            block()
        }
    }
    // setDaemon throws IllegalThreadStateException on a started thread, so every property is set
    // before start().
    if (isDaemon)
        thread.isDaemon = true
    // The default -1, and any value of 0 or below, keep the priority inherited from the creating
    // thread.
    if (priority > 0)
        thread.priority = priority
    if (name != null)
        thread.name = name
    if (contextClassLoader != null)
        thread.contextClassLoader = contextClassLoader
    if (start)
        thread.start()
    return thread
}
