/*
 * Models a remotely delivered action instruction as parsed from JSON, every field nullable and
 * defaulting to null, and converts it into an OnlineOperatorPolicyConfigActionBean. The conversion
 * picks either the top-level action fields or the first entry of items, and turns missing values
 * into empty strings, zero or false.
 */
package app.renratec.bind.exchange.config.operatingsystem

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 远程下发指令
 * @property enable  是否启用
 * @property version 版本
 * @property type    类型
 * @property tag     触发条件
 * @property items   触发动作
 */
@JsonClass(generateAdapter = true)
data class CustomOnlineConfigRemoteActionRawBean(
    @Json(name = "enable")
    val enable: Boolean? = null,

    @Json(name = "ver")
    val version: String? = null,

    @Json(name = "type")
    val type: String? = null,

    @Json(name = "tag")
    val tag: String? = null,

    @Json(name = "items")
    val items: List<CustomOnlineConfigRemoteActionItemRawBean>? = null,

    @Json(name = "icon")
    val icon: String? = null,

    @Json(name = "title")
    val title: String? = null,

    @Json(name = "desc")
    val desc: String? = null,

    @Json(name = "flag")
    val flag: Boolean? = null,

    @Json(name = "mid")
    val mid: String? = null,

    @Json(name = "actionType")
    val actionType: String? = null,

    @Json(name = "actionData")
    val actionData: String? = null,

    @Json(name = "actionParams")
    val actionParams: String? = null,

    @Json(name = "msgCount")
    val msgCount: Int? = null,

    @Json(name = "needReport")
    val needReport: Boolean? = null
) {
    /**
     * Returns null only when the top-level actionType is null or empty and items is also null or
     * empty; every other case yields a bean.
     */
    internal fun toActionBean(): OnlineOperatorPolicyConfigActionBean? {
        // 未配置一级动作时，取第一个子项
        if (actionType.isNullOrEmpty()) {
            // From the first item only type and data are used, as actionType and actionData; the
            // item's own actionType, actionData and actionParams are ignored, and actionParams
            // becomes empty. Example: actionType "" with items [{type:"a", data:"b"}] gives
            // actionType "a", actionData "b", actionParams "".
            return items?.firstOrNull()?.let { item ->
                OnlineOperatorPolicyConfigActionBean(
                    id = mid ?: "",
                    title = title ?: "",
                    actionType = item.type ?: "",
                    actionData = item.data ?: "",
                    actionParams = "",
                    multiMode = msgCount ?: 0,
                    reportResult = needReport ?: false
                )
            }
        }
        // Reached only when actionType has text; items are then not read at all.
        return OnlineOperatorPolicyConfigActionBean(
            id = mid ?: "",
            title = title ?: "",
            actionType = actionType ?: "",
            actionData = actionData ?: "",
            actionParams = actionParams ?: "",
            multiMode = msgCount ?: 0,
            reportResult = needReport ?: false
        )
    }

    companion object {
        const val FIELD_COUNT = 8
    }
}
