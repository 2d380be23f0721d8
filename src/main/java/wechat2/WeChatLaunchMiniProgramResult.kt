/*
 * Pairs the WeChatResult of a mini-program launch with its extra message text. toString labels it
 * WeChatLaunchMiniProgramOBO.
 */
package wechat2

import wechat.WeChatResult

data class WeChatLaunchMiniProgramResult(
    val result: WeChatResult,
    val extMessage: String,
) {
    override fun toString(): String =
        "WeChatLaunchMiniProgramOBO(result=$result, extMessage=$extMessage)"
}
