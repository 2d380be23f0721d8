package app.renratec.bind.module.chat.bean

import com.squareup.moshi.JsonClass

/**
 * 到达消息点击实体
 */
@JsonClass(generateAdapter = true)
class ArriveMsgClickBean(
    val id: String,
    val isLover: Boolean
)
