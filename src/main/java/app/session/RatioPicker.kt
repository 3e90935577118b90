/*
 * Picks a zero-based index from a comma-separated list of percentage weights and reports the pick
 * to Analytics. A config of the wrong length yields an empty array, so no index is drawn and "-1"
 * comes back.
 */
package app.session

import app.util2.Analytics
import app.util2.Logger
import java.util.Random
import org.json.JSONException

object RatioPicker {

    /** 值为 "-1" 时按比例随机取一个下标并上报；无效比例配置返回 "-1" */
    @Throws(JSONException::class)
    private fun String.resolveRandomRatio(key: String, ratioConfig: String?, valueCount: Int): String {
        // Only the "-1" sentinel triggers a draw; any other value is returned unchanged.
        if (this != "-1") return this
        val selectedIndex = randomWithRatios(parseRatios(ratioConfig, valueCount))
        // Nothing is tracked when no index was drawn, and the tracked value is one-based, so index
        // 0 is sent as "1".
        if (selectedIndex != -1) {
            Analytics.track(
                key,
                "value",
                (selectedIndex + 1).toString()
            )
        }
        return selectedIndex.toString()
    }

    /** 解析比例配置字符串 */
    private fun parseRatios(ratioConfig: String?, valueCount: Int): Array<Int> {
        val config = ratioConfig ?: ""
        // A null or empty config, or an entry count other than valueCount, gives an empty array;
        // for example, "30,70" with valueCount 3 is rejected.
        val ratios = config.takeIf { it.isNotEmpty() }
            ?.split(",")
            ?.takeIf { it.size == valueCount }
            ?.map { it.trim().toInt() }
        return ratios?.toTypedArray() ?: emptyArray()
    }

    /** 按百分比权重随机选择下标（0-99） */
    private fun randomWithRatios(ratios: Array<Int>): Int {
        if (ratios.isEmpty()) {
            Logger.debug("randomWithRatios ${ratios.contentToString()} 0 -1")
            return -1
        }
        // The weights act as percentages against a draw from 0 to 99. With [30,70] and a draw of
        // 45, 45 is not below 30 but is below 100, so the result is 1; if the weights sum below
        // 100, a high draw ends at -1.
        val randomValue = Random().nextInt(100)
        var cumulative = 0
        var result = 0
        for (i in ratios.indices) {
            cumulative += ratios[i]
            if (randomValue < cumulative) {
                result = i
                break
            } else result = -1
        }
        Logger.debug("randomWithRatios ${ratios.contentToString()} $randomValue $result")
        return result
    }

    fun release() { }
}
