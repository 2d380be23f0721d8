/*
 * Holds the flag from a WeChat install check. toString prints it under the
 * WeChatIsWXAppInstalledOBO label.
 */
package wechat2

data class WeChatIsAppInstalledResult(
    val installed: Boolean,
) {
    override fun toString(): String = "WeChatIsWXAppInstalledOBO(installed=$installed)"
}
