package app.renratec.bind.response

import com.squareup.moshi.JsonClass

/**
 * 日报中的在一起数据
 */
@JsonClass(generateAdapter = true)
data class DailyReportDialogModelAnniversary(
    var startAt:Long? = 0,
    var togetherDays:Int? = 0,
    var setting:Boolean? = false
)
