/*
 * Holds one sleep-status snapshot and parses it from a JSON string, returning an all-default
 * instance instead of failing.
 */
package app.renratec.bind.module.alarm.bean

import com.squareup.moshi.JsonClass

import json.MoshiHelper
import json.TypeToken

@JsonClass(generateAdapter = true)
data class SleepStatusBean(
    var isScreenLock: Boolean = false,               //手机息屏状态
    val compass: String = "",                    //罗盘方向
    val compassChangeNumber: Int = 0,                //罗盘方向旋转次数
    var isEnterSleep: Boolean = false,             //是否进入睡眠
    var statusChangedTime: Long = 0,               //状态更改时间
    var enterSleepTime:Long = 0 //进入睡眠的时间
) {

    companion object {
        class SleepStatusBeanTypeToken : TypeToken<SleepStatusBean>()

        /**
         * Blank input, a null parse result and any exception all return SleepStatusBean() with
         * every field at its default, so callers cannot tell these cases apart.
         */
        fun fromJson(json: String): SleepStatusBean {
            if (json.isBlank()) return SleepStatusBean()
            return try {
                MoshiHelper.moshiBuild.adapter<SleepStatusBean>(SleepStatusBeanTypeToken().type).fromJson(json)
                    ?: SleepStatusBean()
            } catch (e: Exception) {
                SleepStatusBean()
            }
        }
    }
}
