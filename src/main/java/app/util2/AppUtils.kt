/*
 * Groups Android helpers for package, process, device and UI queries. Most read from a Context or
 * App.instance and handle lookup failures by printing the stack trace and returning an empty
 * string, null or -1. The only mutable state is lastClickTime, which every isFastClick caller
 * shares. Process-name lookup is layered: getProcessName tries the /proc cmdline first and polls
 * ActivityManager only when that returns null, and isMainProcess compares the result with the
 * package name. The channel checks build on getAppPackageName and getMetaData.
 */
package app.util2

import android.annotation.SuppressLint
import android.app.Activity
import android.app.ActivityManager
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.ContextWrapper
import android.content.pm.PackageManager
import android.os.Build
import android.os.Process
import android.text.TextUtils
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import com.qb.dj.App
import com.ut.device.UTDevice
import java.io.BufferedReader
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStreamReader

object AppUtils {

    /** 未知的 id **/
    const val UNKNOWN_ID: String = "ffffffffffffffffffffffff"


    /**
     * 防止快速点击操作
     **/
    // 上次点击时间
    private var lastClickTime: Long = 0

    // 判断时间间隔
    private const val DEBOUNCE_MS: Int = 1000

    /**
     * On API 28 and later, uses reflection to set the private boolean mHiddenApiWarningShown on
     * the current ActivityThread to true, so the platform treats its hidden-API warning as already
     * shown. Any reflection failure is caught and only printed.
     */
    @SuppressLint("SoonBlockedPrivateApi")
    fun disableHiddenApiWarning() {
        // Earlier versions return before any reflection is attempted.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return
        }
        try {
            // The PackageParser$Package(String) constructor is looked up and made accessible but
            // never called. If this lookup fails, control jumps to the catch and the field write
            // below is skipped.
            val declaredConstructor =
                Class.forName("android.content.pm.PackageParser\$Package").getDeclaredConstructor(*arrayOf(String::class.java))
            declaredConstructor.isAccessible = true
            val cls = Class.forName("android.app.ActivityThread")
            val declaredMethod = cls.getDeclaredMethod("currentActivityThread")
            declaredMethod.setAccessible(true)
            // currentActivityThread is static, so invoke takes a null receiver and returns the
            // ActivityThread instance whose field is written next.
            val invoke = declaredMethod.invoke(null)
            val declaredField = cls.getDeclaredField("mHiddenApiWarningShown")
            declaredField.setAccessible(true)
            declaredField.setBoolean(invoke, true)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Copies content as plain text under the label "Label", then shows toastText. Passing null for
     * toastText copies silently, and a missing clipboard service skips both the copy and the
     * toast.
     */
    fun copyToClipboard(content: String?, toastText: String? = "已复制") {
        val clipboard = App.instance.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager?
        val clip = ClipData.newPlainText("Label", content)
        if (clipboard != null) {
            clipboard.setPrimaryClip(clip)
            toastText?.let { ToastUtils.show(it) }
        }
    }


    /**
     * 获取app名字
     *
     * @param pName 包名
     */
    fun getAppName(context: Context, pName: String?): String? {
        // An unknown package yields an empty string. A null pName fails the !! assertion with a
        // NullPointerException, which this catch does not handle.
        try {
            val pm = context.packageManager
            return pm.getApplicationLabel(
                pm.getPackageInfo(pName!!, 0).applicationInfo
            ).toString()
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        return ""
    }


    /**
     * 获取包名
     */
    fun getAppPackageName(context: Context): String {
        // Returns the package name as PackageManager reports it for the context's own package, or
        // an empty string if any exception occurs.
        try {
            val pm = context.packageManager
            val pi = pm.getPackageInfo(context.packageName, 0)
            return pi.packageName
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return ""
    }


    /**
     * 读取assets文件
     *
     * @param context  上下文
     * @param fileName 文件路径
     */
    fun readAssetFile(context: Context, fileName: String?): String {
        // Decodes the asset with the default charset. On an IOException it returns whatever was
        // read so far, or an empty string if the open itself failed.
        val result = StringBuilder()

        try {
            //Return an AssetManager instance for your application's package
            val am = context.assets
            val `is` = am.open(fileName!!)

            //Create a BufferedReader to read the text file
            BufferedReader(InputStreamReader(`is`)).use { breader ->
                var line: String?
                while ((breader.readLine().also { line = it }) != null) {
                    // readLine strips line terminators and none are added back, so an asset with
                    // lines "a" and "b" yields "ab".
                    result.append(line)
                }
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }

        return result.toString()
    }

    /**
     * 获取DEVICE_ID
     */
    fun getDeviceId(context: Context?): String {
        // Reads the cached id first. Only once AGREE_PRIVATE_FLAG is true does it ask UTDevice for
        // an id and persist it, so before that nothing is generated or stored.
        var deviceId: String = KeyValueStore.getString("DEVICE_ID")
        if (KeyValueStore.getBoolean("AGREE_PRIVATE_FLAG")) {
            // A stored UNKNOWN_ID counts as missing here, so a placeholder handed out earlier gets
            // replaced once the flag is set.
            if (TextUtils.isEmpty(deviceId) || UNKNOWN_ID == deviceId) {

                val utDeviceId = UTDevice.getUtdid(context)//获取utdid
                deviceId = utDeviceId
                KeyValueStore.put("DEVICE_ID", deviceId)
            }
        } else {
            if (TextUtils.isEmpty(deviceId)) {
                // The placeholder is not persisted; it is returned fresh on every call until the
                // flag is set.
                deviceId = UNKNOWN_ID
            }
        }
        return deviceId
    }


    /**
     * 获取Manifest中配置的meta-data参数
     *
     * @param context 上下文
     * @param key     指定的key
     */
    fun getMetaData(context: Context, key: String?): String {
        // Reads the key from the application's manifest meta-data. An absent key or a non-string
        // value makes getString return null, and the method then returns an empty string.
        var value = ""
        try {
            val ai = context.packageManager.getApplicationInfo(
                context.packageName, PackageManager.GET_META_DATA
            )
            val aKey = ai.metaData.getString(key)
            value = aKey ?: value
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        return value
    }


    /**
     * 获取当前进程名
     */
    private fun readProcessCmdline(): String? {
        // Reads this process's /proc cmdline one char at a time. ISO-8859-1 maps each byte to
        // exactly one char. Any exception is silenced and leaves the result null.
        val path = "/proc/" + Process.myPid() + "/cmdline"
        var br: BufferedReader? = null
        var name: String? = null

        try {
            br = BufferedReader(InputStreamReader(FileInputStream(path), "iso-8859-1"))
            val builder = java.lang.StringBuilder()
            var num: Int

            // read() returns 0 for a NUL separator and -1 at end of file. The > 0 test stops on
            // both, so only the first NUL-terminated argument is kept.
            while ((br.read().also { num = it }) > 0) {
                builder.append(num.toChar())
            }
            name = builder.toString()
        } catch (e: Exception) {
        } finally {
            try {
                br?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
        return name
    }

    /**
     * 获取进程名
     *
     * @param context 上下文
     */
    fun getProcessName(context: Context?): String? {
        // The context is needed only when the /proc read returns null; in that case a null context
        // fails the !! assertion.
        var processName = readProcessCmdline()
        if (processName == null) {
            processName = getProcessNameFromActivityManager(context!!)
        }
        return processName
    }


    /**
     * Scans runningAppProcesses for the entry whose pid matches this process, sleeping 100 ms
     * between attempts. It returns only when a non-empty name is found, so the calling thread
     * blocks until then.
     */
    private fun getProcessNameFromActivityManager(context: Context): String? {
        val am = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        var name: String? = null
        // 直到取到当前进程名为止，每次间隔100ms
        while (true) {
            // A null list is treated like a failed match and leads to another attempt after the
            // sleep.
            val runningApps = am.runningAppProcesses
            if (runningApps != null) {
                for (process in runningApps) {
                    if (process.pid == Process.myPid()) {
                        name = process.processName
                        break
                    }
                }
            }
            if (!TextUtils.isEmpty(name)) {
                return name
            }
            try {
                // An interrupt is printed and swallowed, so polling continues.
                Thread.sleep(100)
            } catch (e: InterruptedException) {
                e.printStackTrace()
            }
        }
    }

    /**
     * 获取状态栏的高度
     */
    fun getStatusBarHeight(): Int {
        // getIdentifier returns 0 when the platform dimen status_bar_height does not exist, and
        // the method then returns -1 instead of a pixel size.
        val app = App.instance
        val resourceId = app.resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (resourceId > 0) {
            app.resources.getDimensionPixelSize(resourceId)
        } else -1
    }

    /**
     * 获取app版本名称
     */
    fun getVersionName(context: Context): String {
        // Returns the versionName of the app's own PackageInfo, or an empty string if the package
        // lookup fails.
        val pm: PackageManager = context.getPackageManager()
        var name: String = ""
        try {
            val pi = pm.getPackageInfo(context.packageName, 0)
            name = pi.versionName
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        return name
    }


    /**
     * Compares Build.MANUFACTURER with a fixed name, ignoring case. The other manufacturer checks
     * below follow the same pattern.
     */
    fun isHuawei(): Boolean{
        return "HUAWEI".equals(Build.MANUFACTURER,true)
    }

    fun isFastClick(): Boolean{
        val currentTime = System.currentTimeMillis()
        // The timestamp is updated even when a click is rejected, so each tap is measured against
        // the previous tap rather than the last accepted one. For example, taps 900 ms apart
        // return false, true, true.
        val isFastClick = currentTime - lastClickTime < DEBOUNCE_MS
        lastClickTime = currentTime
        return isFastClick

    }


    fun isXiaomi(): Boolean{
        return "xiaomi".equals(Build.MANUFACTURER,true)
    }

    /**
     * A null context returns false before any lookup. Otherwise the result is true only when the
     * current process name exactly equals the application package name.
     */
    fun isMainProcess(context: Context?): Boolean {
        if (null == context) {
            return false
        }
        val packageName = context.applicationContext.packageName
        return packageName == getProcessName(context)
    }

    fun isOppo(): Boolean{
        return "OPPO".equals(Build.MANUFACTURER,true)
    }

    /**
     * 判断app是否在前台
     *
     * @param context 当前的上下文
     * @return true 在ACTIVITY前台 ，false 在后台。
     */
    fun isAppForeground(context: Context): Boolean {
        // Counts only a process whose name equals the package name exactly and whose importance is
        // IMPORTANCE_FOREGROUND; processes with any other name never match. A null or empty
        // process list returns false.
        val am = context.applicationContext.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val processList = am.runningAppProcesses
        if (processList != null && processList.isNotEmpty()) {
            val packageName = getAppPackageName(context)
            for (app in processList) {
                if (app.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND && app.processName == packageName) {
                    return true
                }
            }
        } else {
            return false
        }
        return false
    }

    fun isVivo(): Boolean{
        return "vivo".equals(Build.MANUFACTURER,true)
    }

    /**
     * Recursively unwraps ContextWrapper layers through baseContext until an Activity is found. A
     * null context, or a chain ending in a non-wrapper context, returns null.
     */
    fun getActivity(cont: Context?): Activity? {
        if (cont is Activity) {
            return cont
        } else if (cont is ContextWrapper) {
            return getActivity(cont.baseContext)
        }
        return null
    }

    fun showSoftKeyboard(editText: EditText) {
        val imm: InputMethodManager =
            App.instance.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(editText, 0)
    }

    /**
     * Resolves resId against App.instance resources; getDimensionPixelOffset truncates the
     * dimension to whole pixels.
     */
    fun getDimenPixelOffset(resId:Int): Int{
        return App.instance.resources.getDimensionPixelOffset(resId)
    }

    /**
     * 判断包名中是否含有 hxdj
     */
    fun isHxdjChannel(context: Context):Boolean{
        // Substring match, so any package name containing "hxdj" anywhere counts. A failed lookup
        // returns an empty name and therefore false.
        return getAppPackageName(context).contains("hxdj")
    }

    /**
     * 无广告渠道：与 hxdj 包相同，只能开通会员解锁
     */
    fun isAdFreeChannel(context: Context): Boolean = isHxdjChannel(context)

    /**
     * 审核渠道：渠道名为 audit 时不出广告
     */
    fun isAuditChannel(context: Context): Boolean =
        getMetaData(context, "UMENG_CHANNEL").equals("audit", ignoreCase = true)

    /**
     * 判断渠道是不是vivo
     */
    fun isVivoChannel(channel: String):Boolean{
        // Case-insensitive comparison of the whole string, so a channel name with extra text
        // around "vivo" does not match.
        return channel.equals("vivo", ignoreCase = true)
    }
}
