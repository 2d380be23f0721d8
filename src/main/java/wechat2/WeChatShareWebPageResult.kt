package wechat2

import wechat.WeChatResult

/**
 * Wraps the WeChatResult of sharing a web page. toString prints it under the WeChatShareWebPageOBO
 * label.
 */
data class WeChatShareWebPageResult(
    val result: WeChatResult
) {
    override fun toString(): String = "WeChatShareWebPageOBO(result=$result)"
}
