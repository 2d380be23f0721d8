/*
 * Holds the quick-message strings Moshi decodes from a JSON "message" array.
 */
package app.renratec.bind.framework.quickmsg.bean

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Moshi generates this class's adapter at build time.
 */
@JsonClass(generateAdapter = true)
/**
 * 快速发言列表响应
 *
 */
data class QuickMsgListResponse(@Json(name = "message") val messageList:List<String>)
