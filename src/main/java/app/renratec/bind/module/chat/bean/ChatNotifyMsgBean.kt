/*
 * Holds a chat notification made of a required Int type and an optional msg, and turns it into a
 * JSON string through JsonUtil.
 */
package app.renratec.bind.module.chat.bean

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import json.JsonUtil

@JsonClass(generateAdapter = true)
data class ChatNotifyMsgBean(
    @Json(name = "type") val type: Int,
    @Json(name = "msg") val msg: String?,
) {
     companion object {
         fun ChatNotifyMsgBean.toJsonString(): String {
             return JsonUtil.toJson(this)
         }
     }
}
