/*
 * Each getter returns one identifier: the device id through AppUtils, did and the OAID through
 * DeviceConfigure, and ANDROID_ID from the secure settings.
 */
package app.util2

import android.annotation.SuppressLint
import android.provider.Settings
import com.qb.dj.App
import com.qb.report.DeviceConfigure

/**
 * Device identifiers for the request headers; "" where one is not available.
 */
object DeviceIds {
    fun getDeviceId(): String = AppUtils.getDeviceId(App.instance)

    fun getDid(): String = DeviceConfigure.getDid()

    /** Not readable without the phone permission, which the app does not ask for. */
    fun getImei(): String = ""

    fun getOaid(): String = DeviceConfigure.getQID()

    @SuppressLint("HardwareIds")
    fun getAndroidId(): String =
        Settings.Secure.getString(App.instance.contentResolver, Settings.Secure.ANDROID_ID) ?: ""
}
