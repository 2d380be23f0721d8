package app.renratec.bind.module.daily_report.model

import com.squareup.moshi.JsonClass

/**
 * 用于表示每日报告中的单项汇总信息
 * @param type 类型名称
 * @param data 数值信息
 * @param unit 单位
 * @param ratio 比例
 */
@JsonClass(generateAdapter = true)
data class DayTotalInfo(
    val type: String?,
    val data: String?,
    val unit: String?,
    val ratio: String?
)
