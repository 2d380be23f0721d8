/*
 * Wraps the WeChatResult of a pay request. toString prints it under the WeChatSendPayRequestOBO
 * label.
 */
package wechat2

import wechat.WeChatResult

data class WeChatSendPayRequestResult(
    val result: WeChatResult
) {
    override fun toString(): String = "WeChatSendPayRequestOBO(result=$result)"
}
