/*
 * Holds the small stay bubble and turns stayStartTime into a duration number and a Chinese unit
 * for display, measured against TimeProvider's clock.
 */
package app.renratec.bind.util.account.bean

import clock.TimeProvider
import com.squareup.moshi.JsonClass

/**
 * 首页停留气泡
 */
@JsonClass(generateAdapter = true)
data class IndexUpdateBubbleMiniBean(
  // 气泡图标
    val icon: String? = null,
  // 图标类型
    val iconType: String? = null,
    //前缀
    val prefix: String? = null,
    //内容
    val content: String? = null,
    // 后缀
    val suffix: String? = null,
    // 停留开始时间
    val stayStartTime: Long? = null
){
    fun hasStayStartTime(): Boolean {
        return stayStartTime != null && stayStartTime > 0
    }
    /**
     * 获取停留时长 例如：6分钟
     */
    fun getStayDuration(): Pair<String, String> {
        // 当前时间
        val nowTime = TimeProvider.instance.currentTimeMillis()
        // 已停留的秒数
        var startTime = (nowTime - (stayStartTime ?: 0L)) / 1000
        // 如果不足1分钟 显示为1分钟
        if (startTime < 60) {
            // A negative value, from a start time in the future, is also raised to 60 here, so the
            // result is "1" minute.
            startTime = 60
        }
        // 如果不足1小时 显示为分钟
        val stayDuration : String
        val stayUnit : String
        if (startTime < 3600) {
            // Integer division truncates: 3599 s gives "59".
            stayDuration = (startTime / 60).toString()
            stayUnit = "分钟"
        }
        // 1小时到10小时 显示为小时 一位小数 例如：x.x小时
        else if (startTime < 36000) {
            // substring(0, 3) keeps one digit, the point and one decimal, truncating: 7000 s gives
            // 1.9444 hours, so "1.9". This works because values here fall between 1.0 and 9.99.
            stayDuration = (startTime.toFloat() / 3600).toString().substring(0, 3)
            stayUnit = "小时"
        }
        // 24小时以上 显示为天
        else if (startTime >= 86400) {
            stayDuration = (startTime / 86400).toString()
            stayUnit = "天"
        }
        // 10小时到24小时 显示为整数小时
        else {
            // Whole hours from 36000 to 86399 s: 50000 s gives "13".
            stayDuration = (startTime / 3600).toString()
            stayUnit = "小时"
        }
        return Pair(stayDuration, stayUnit)
    }
}
