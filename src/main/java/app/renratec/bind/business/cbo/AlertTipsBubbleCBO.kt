/*
 * Moshi model for a tip bubble: big and mini forms, default expansion and switch flags, target id,
 * expanded size as strings, mid and type code, all null by default.
 */
package app.renratec.bind.business.cbo

import app.renratec.bind.business.obo.AlertTipsBubbleBigOBO
import app.renratec.bind.business.obo.AlertTipsBubbleMiniOBO
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AlertTipsBubbleCBO(
    val big: AlertTipsBubbleBigOBO? = null,
    val mini: AlertTipsBubbleMiniOBO? = null,
    val defaultShowBig: Boolean? = null, // 默认是否展开
    val allowSwitch: Boolean? = null, // 允许切换
    val targetId: String? = null, // 目标id
    val bigWidth: String? = null, // 展开宽度
    val bigHeight: String? = null, // 展开高度
    val mid: String? = null,
    val type: Int? = null, // 气泡类型
)
