/*
 * Generates random strings from 62 alphanumeric characters, masks phone numbers, and looks up
 * string resources through App.instance.
 */
package app.util2

import com.qb.dj.App
import java.util.Random

object StringUtils {

    fun randomString(length: Int): String {
        val base = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789"
        val random = Random()
        val sb = StringBuffer()
        for (i in 0 until length) {
            val number = random.nextInt(base.length)
            sb.append(base[number])
        }
        return sb.toString()
    }


    fun maskPhone(phone: String): String {
        // In each run of eleven digits, the first three and last four are kept, so 12345678901
        // becomes 123****8901. Shorter input is returned unchanged.
        val regex = "(\\d{3})\\d{4}(\\d{4})".toRegex()
        return phone.replace(regex, "$1****$2")
    }

    fun getStringRes(resId: Int): String{
        return App.instance.getResources().getString(resId)
    }

}
