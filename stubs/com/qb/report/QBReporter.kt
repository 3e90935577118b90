// Stand-in for the maker's reporting SDK, which no registry serves: reports are logged.
package com.qb.report

import android.util.Log

object QBReporter {
    private const val TAG = "QBReporter"
    private val properties = HashMap<String, String>()

    @JvmStatic
    fun updateDeviceInfo() {
        Log.i(TAG, "device info: did=${DeviceConfigure.getDid()} qid=${DeviceConfigure.getQID()}")
    }

    @JvmStatic
    fun setProperty(key: String, value: String) {
        properties[key] = value
    }

    @JvmStatic
    fun onTrace(event: String, props: HashMap<String, String>) {
        Log.i(TAG, "$event $props $properties")
    }
}
