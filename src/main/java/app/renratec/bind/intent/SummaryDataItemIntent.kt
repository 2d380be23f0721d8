/*
 * Holds one summary entry's raw values and turns them into number-and-unit text pairs for display.
 * Every pair is masked as "**" when isVip is false. buildDataItems shows data as a count.
 * buildTimeItems reads data as seconds and splits it into hours and minutes.
 */
package app.renratec.bind.intent

import android.content.Context
import app.renratec.bind.R
import com.squareup.moshi.JsonClass

/**
 * 排列结构，会往屏幕上排，根据有数据显示不太一样
 */
@JsonClass(generateAdapter = true)
data class SummaryDataItemIntent constructor(
        var dataDesc: String? = "",
        var unit: String? = "",
        var ratio: String? = "",
        var data: String? = "0",
        var timeRange: String? = "",
        var sleep:Long? = 0,//时间
        var wake:Long? = 0,//时间
) {


    /**加载 顶部数据item */
    fun buildDataItems(context: Context, isVip: Boolean): List<SummaryDataItemTextIntent> {
        // A null data falls back to "0", and non-VIP callers get a masked value instead.
        val displayData = if (isVip) {
            data ?: "0"
        } else {
            "**"
        }
        return listOf(SummaryDataItemTextIntent(displayData, context.getString(R.string.common_count)))
    }


    fun buildTimeItems(context: Context, isVip: Boolean): MutableList<SummaryDataItemTextIntent> {
        return mutableListOf<SummaryDataItemTextIntent>().apply {
            if (isVip) {
                // A non-numeric data string makes toLong throw NumberFormatException; negative
                // seconds are clamped to 0.
                var time = (data ?: "0").toLong()
                if (time <= 0) {
                    time = 0
                }
                // For example, 3725 seconds gives hour 1 and minute 2, and the leftover 5 seconds
                // are dropped.
                val hour = (time / 3600).toInt()
                val minute = (time % 3600 / 60).toInt()
                if (hour > 0) {
                    add(SummaryDataItemTextIntent(hour.toString(), context.getString(R.string.common_hour)))

                }
                // After clamping, minute is never negative, so this pair is always added; 59
                // seconds shows "0" minutes and no hour pair.
                if (minute >= 0) {
                    add(SummaryDataItemTextIntent(minute.toString(), context.getString(R.string.common_minute)))
                }
            } else {
                add(SummaryDataItemTextIntent("**", ""))
            }
        }
    }


}
