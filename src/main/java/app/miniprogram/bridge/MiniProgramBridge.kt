/*
 * Exposes WeChatExchange operations through one stateless object. Each method forwards straight to
 * the matching exchange call and returns its result. Optional string arguments are turned into
 * empty strings before forwarding.
 */
package app.miniprogram.bridge

import android.content.Intent
import wechatpay.WeChatSendPayRequestIBO
import wechat.WeChatExchange
import wechat2.WeChatIsAppInstalledResult
import wechat2.WeChatSendPayRequestResult

/** 委托 [WeChatExchange] 的 API 门面。 */
object MiniProgramBridge {

    private val bridge = WeChatExchange

    fun handleIntent(intent: Intent) {
        bridge.handleIntent(intent)
    }

    fun checkInstalled(): WeChatIsAppInstalledResult = bridge.checkInstalled()

    /**
     * A null path, token or sign key is passed as an empty string, so these three arguments never
     * reach the exchange as null.
     */
    suspend fun launchMiniProgram(
        userName: String,
        path: String?,
        miniProgramType: Int,
        extraToken: String?,
        extraSignKey: String?,
    ) = bridge.launchMiniProgram(userName, path.orEmpty(), miniProgramType, extraToken.orEmpty(), extraSignKey.orEmpty())

    /**
     * A null scene is forwarded as an empty string, while scope and state pass through unchanged.
     */
    suspend fun requestAuthCode(
        scope: String,
        state: String,
        scene: String?,
    ) = bridge.requestAuth(scope, state, scene.orEmpty())

    suspend fun sendMessage(ibo: WeChatSendPayRequestIBO): WeChatSendPayRequestResult =
        bridge.requestPay(ibo)

    fun shareWebpage(url: String, title: String, description: String) =
        bridge.shareWebpage(url, title, description)

    fun openCustomerServiceChat(corpId: String, url: String) =
        bridge.openCustomerServiceChat(corpId, url)
}
