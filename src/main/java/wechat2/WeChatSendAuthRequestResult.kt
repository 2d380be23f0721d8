/*
 * Pairs the WeChatResult of an auth request with the returned code string. toString labels it
 * WeChatSendAuthRequestOBO.
 */
package wechat2

import wechat.WeChatResult

data class WeChatSendAuthRequestResult(
    val result: WeChatResult,
    val code: String,
) {
    override fun toString(): String = "WeChatSendAuthRequestOBO(result=$result, code=$code)"
}
