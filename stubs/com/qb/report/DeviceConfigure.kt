// Stand-in for the device ids of the maker's reporting SDK, which no registry serves: did and
// qid are made once and kept in the app's preferences, so they survive a restart.
package com.qb.report

import android.app.Application
import android.content.Context
import android.os.Handler
import android.os.Looper
import java.util.UUID

object DeviceConfigure {
    private val prefs
        get() = (Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null) as Application)
            .getSharedPreferences("qb_report", Context.MODE_PRIVATE)

    private fun id(key: String): String = prefs.getString(key, null)
        ?: UUID.randomUUID().toString().replace("-", "").also { prefs.edit().putString(key, it).apply() }

    @JvmStatic
    fun getDid(): String = id("did")

    @JvmStatic
    fun getQID(): String = id("qid")

    /** Answers on the main thread with the stored value of key; the ids are made on demand. */
    @JvmStatic
    fun get(key: String, callback: Callback) {
        val value = when (key) {
            "did" -> getDid()
            "qid" -> getQID()
            else -> prefs.getString(key, "") ?: ""
        }
        Handler(Looper.getMainLooper()).post { callback.onResult(value) }
    }

    fun interface Callback {
        fun onResult(value: String)
    }
}
