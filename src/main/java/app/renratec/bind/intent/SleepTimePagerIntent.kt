/*
 * Holds the input for a sleep-duration chart: axis label lists, per-item progress values, per-item
 * range labels, and start and end date text. It supplies value equality, hashing and a readable
 * string. Its JSON conversion goes through the Moshi adapter that the JsonClass annotation
 * requests.
 */
package app.renratec.bind.intent

import com.squareup.moshi.JsonClass

/**
 * 睡眠时长图表输入：
 * - [xList] / [yList]：横轴 / 纵轴刻度文案
 * - [progress]：各项进度
 * - [ranges]：各项时间段文案
 * - [startDateStr] / [endDateStr]：起止日期文案
 */
@JsonClass(generateAdapter = true)
class SleepTimePagerIntent(
    val xList: List<String>,
    val yList: List<String>,
    val progress: List<Float>,
    val ranges: List<String>,
    val startDateStr: String,
    val endDateStr: String,
) {
    companion object {
        /** 示例数据 */
        fun sample(): SleepTimePagerIntent =
            SleepTimePagerIntent(
                xList =
                    listOf(
                        "周一",
                        "周二",
                        "周三",
                        "周四",
                        "周五",
                        "周六",
                        "周日",
                    ),
                yList =
                    listOf(
                        "2h",
                        "4h",
                        "6h",
                        "8h",
                    ),
                progress =
                    listOf(
                        0.5f,
                        0.8f,
                        0.75f,
                        0.6f,
                        0.1f,
                        0.0f,
                        0.3f,
                    ),
                ranges =
                    listOf(
                        "",
                        "",
                        "",
                        "",
                        "",
                        "",
                        "",
                    ),
                startDateStr = "?月?日",
                endDateStr = "?月?日",
            )
    }

    /**
     * Compares all six properties by content. The lists compare element by element, so the boxed
     * values in progress use Float.equals, where 0.0f and -0.0f differ.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SleepTimePagerIntent) return false
        if (xList != other.xList) return false
        if (yList != other.yList) return false
        if (progress != other.progress) return false
        if (ranges != other.ranges) return false
        if (startDateStr != other.startDateStr) return false
        if (endDateStr != other.endDateStr) return false
        return true
    }

    /**
     * Folds the six hashes in the same order that equals checks them, multiplying by 31 at each
     * step, so equal instances hash alike.
     */
    override fun hashCode(): Int {
        var result = xList.hashCode()
        result = 31 * result + yList.hashCode()
        result = 31 * result + progress.hashCode()
        result = 31 * result + ranges.hashCode()
        result = 31 * result + startDateStr.hashCode()
        result = 31 * result + endDateStr.hashCode()
        return result
    }

    /**
     * Lists print through their own toString, so the output shows each element.
     */
    override fun toString(): String =
        "SleepTimePagerIntent(xList=$xList, yList=$yList, progress=$progress, ranges=$ranges, startDateStr=$startDateStr, endDateStr=$endDateStr)"
}
