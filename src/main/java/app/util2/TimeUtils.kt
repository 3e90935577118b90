/*
 * getServerTime adds the elapsedRealtime that has passed since SessionState.startTime to the
 * user's currentTimeMillis, using 0 when there is no user. formatDuration turns milliseconds into
 * HH:MM:SS.
 */
package app.util2

import android.os.SystemClock
import app.session.SessionState

object TimeUtils {

    // 将服务端时间轴和本地时间轴同步
    fun getServerTime() =
        (SessionState.user?.currentTimeMillis ?: 0) +
                SystemClock.elapsedRealtime() - SessionState.startTime

    /**
     * 3,725,000 ms gives 01:02:05. Hours are not capped, so 100 hours prints as 100.
     */
    fun formatDuration(time: Long): String {
        val totalSeconds = time / 1000
        val hour = totalSeconds / 3600
        val minute = (totalSeconds % 3600) / 60
        val second = (totalSeconds % 60)

        return "${if (hour < 10) "0$hour" else hour}:${if (minute < 10) "0$minute" else minute}:${if (second < 10) "0$second" else second}"
    }
}
