/*
 * Wraps one arrival record and derives display text from it. This includes a stay label followed
 * by hour and minute pairs, and a street name cut to 15 characters. It also returns the raw street
 * and arrival time, with null mapped to an empty string.
 */
package app.renratec.bind.intent

import android.content.Context
import app.renratec.bind.R
import app.renratec.bind.response.DailyReportDialogModelArrive
import com.squareup.moshi.JsonClass

/**
 * 展示归属地头部详情数据
 */
@JsonClass(generateAdapter = true)
data class SummaryDataLocationItemIntent constructor(val data: DailyReportDialogModelArrive) {


    fun buildStayItems(context: Context):MutableList<SummaryDataItemTextIntent>{
        // A null or negative stay time counts as 0 seconds; 5400 seconds gives 1 hour and 30
        // minutes.
        val stayTime = (data.stayTime ?: 0L).coerceAtLeast(0L)
        val hour = ((stayTime) / 3600).toInt()
        val minute = ((stayTime) % 3600 / 60).toInt()
        return mutableListOf<SummaryDataItemTextIntent>().apply {
            // The first pair has an empty number and carries only the stay label plus a trailing
            // space as its unit.
            add(SummaryDataItemTextIntent("", context.getString(R.string.common_stay)+" "))
            if(hour>0){
                add(SummaryDataItemTextIntent(hour.toString(),context.getString(R.string.common_hour)))
            }
            // Because stayTime is clamped, minute is never negative, so the minute pair is always
            // present, even as "0".
            if(minute>=0){
                add(SummaryDataItemTextIntent(minute.toString(),context.getString(R.string.common_minute)))
            }
        }
    }

    fun getLocationPreview(): String {
        val text = data.street ?: ""
        return if (text.isEmpty()) {
            ""
        } else {
            // A street longer than 15 characters keeps only its first 15, with no ellipsis added.
            if (text.length > 15) {
                text.substring(0, 15)
            } else {
                text
            }
        }
    }

    fun getLocationName(): String {
        return data.street ?: ""
    }

    fun getArrivalTime(): String {
        return data.arrivalTime ?: ""
    }

}
