/*
 * Keeps app settings in one private SharedPreferences file. The file is opened by init, or on
 * first use through the store getter if init was never called. Getters return fixed defaults for
 * absent keys: false, the empty string or 0. put picks the typed setter from the value's runtime
 * type, writes any other object as Gson JSON that getObject reads back, and removes the key on
 * null.
 */
package app.util2

import android.content.Context
import android.content.SharedPreferences

/**
 * Persistent key/value store over SharedPreferences; objects are kept as JSON.
 */
object KeyValueStore {
    private var prefs: SharedPreferences? = null

    fun init(context: Context) {
        prefs = context.applicationContext.getSharedPreferences("app_store", Context.MODE_PRIVATE)
    }

    private val store: SharedPreferences
        get() = prefs ?: run {
            init(com.qb.dj.App.instance)
            prefs!!
        }

    fun getBoolean(key: String): Boolean = store.getBoolean(key, false)

    /**
     * The declared return of getString is nullable even with a non-null default, so ?: keeps the
     * result a non-null String.
     */
    fun getString(key: String): String = store.getString(key, "") ?: ""

    fun getInt(key: String, default: Int = 0): Int = store.getInt(key, default)

    fun getLong(key: String): Long = store.getLong(key, 0L)

    fun <T> getObject(key: String, cls: Class<T>): T? {
        // An absent key returns null before any parsing, and stored text that cannot be read into
        // cls also gives null through the catch.
        val json = store.getString(key, null) ?: return null
        return try {
            JsonUtil.fromJson(json, cls)
        } catch (e: Exception) {
            null
        }
    }

    fun put(key: String, value: Any?) {
        val editor = store.edit()
        // The boxed type picks the setter: 5 goes to putInt and 5L to putLong. A Double or a list
        // falls through to the JSON branch, so 5.0 is stored as the string "5.0".
        when (value) {
            // Passing null deletes the key, so a later contains(key) returns false.
            null -> editor.remove(key)
            is Boolean -> editor.putBoolean(key, value)
            is Int -> editor.putInt(key, value)
            is Long -> editor.putLong(key, value)
            is Float -> editor.putFloat(key, value)
            is String -> editor.putString(key, value)
            else -> editor.putString(key, JsonUtil.toJson(value))
        }
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // get right after put already sees the new value.
        editor.apply()
    }

    fun contains(key: String): Boolean = store.contains(key)

    fun remove(key: String) {
        store.edit().remove(key).apply()
    }
}
