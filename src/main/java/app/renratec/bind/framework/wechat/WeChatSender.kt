package app.renratec.bind.framework.wechat

import app.renratec.bind.app.AppEntry
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

/** Sends a request (e.g. a mini-program card to a chat) to WeChat through its open SDK. */
object WeChatSender {
    /** The app's WeChat id, as wechat.WeChatExchange registers it. */
    private const val APP_ID = "YOUR_WECHAT_APP_ID"

    private val api: IWXAPI by lazy {
        WXAPIFactory.createWXAPI(AppEntry.getInstance(), APP_ID, true).apply { registerApp(APP_ID) }
    }

    /** False when WeChat is not installed or refused the request. */
    fun send(req: BaseReq): Boolean = api.isWXAppInstalled && api.sendReq(req)
}
