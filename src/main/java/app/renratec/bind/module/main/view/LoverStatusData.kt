/*
 * A plain status record that the generated adapter builds from JSON, falling back to these
 * declared defaults for any missing key. The computed flags below come from stored fields and are
 * not serialized.
 */
package app.renratec.bind.module.main.view

import app.renratec.bind.framework.account.bean.StatusInfoConfig
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LoverStatusData(
    val showType: Int = 0,
    var desc: String = "",
    var num: String = "0",
    var unit: String = "km/小时",
    var moveTool: String = "",
    val periodStatus: Int = 1,
    val backStatus: Int = 1,
    val accurateStatus: Int = 1,
    val systemStatus: Int = 1,
    val platform: String = "",
    val displayButton: Int = 0,
    val phoneType: Int? = 0,
    val phoneDesc: String? = "刚刚用过",
    val config: StatusInfoConfig = StatusInfoConfig(),
    var locateTimeShow: Boolean = false,
    var isCharging: Int = -1,
    var isSleeping: Boolean = false,//是否睡觉了
    val miniBubbleType: String = ""
) {

    /**
     * True only when isCharging is 1, so the default -1 and the value 0 both give false.
     */
    val charging:Boolean
        get() {
            return isCharging == 1
        }

    /**
     * A null phoneType also gives false.
     */
    val isPhoneTypeTwo:Boolean
        get() {
            return phoneType == 2
        }

    val isSpeedBubble:Boolean
        get() {
            return miniBubbleType == "speed"
        }



}
