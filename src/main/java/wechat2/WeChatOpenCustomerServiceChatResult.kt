/*
 * Wraps the WeChatResult of opening a customer-service chat. toString labels it
 * WeChatOpenCustomerServiceChatOBO.
 */
package wechat2

import wechat.WeChatResult

data class WeChatOpenCustomerServiceChatResult(
    val result: WeChatResult,
) {
    override fun toString(): String = "WeChatOpenCustomerServiceChatOBO(result=$result)"
}
