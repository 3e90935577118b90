/*
 * Gives the external files path, else internal files; a null context uses the application.
 */
package app.user

import android.content.Context
import com.qb.dj.App

/**
 * Where the app keeps its files.
 */
object AppStorage {
    fun getStorageDir(context: Context?): String =
        ((context ?: App.instance).getExternalFilesDir(null) ?: (context ?: App.instance).filesDir).absolutePath
}
