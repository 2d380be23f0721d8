/*
 * Moshi-serialized payload carrying one click type string, with checks comparing it against two
 * LiveActivityClickType entries.
 */
package app.renratec.bind.singleton.liveactivity

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SafeGuardLoverMsgBean(

    val liveActivityClickType: String = "", // 点击事件类型
){

    fun isOneClickType(): Boolean = liveActivityClickType == LiveActivityClickType.OneClick.type

    fun isTwoClickType(): Boolean = liveActivityClickType == LiveActivityClickType.TwoClick.type
}
