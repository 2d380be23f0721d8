/*
 * Wraps the WeChat open SDK so callers can check whether WeChat is installed, sign in, pay, launch
 * a mini program, open a customer service chat or share a web page. Sign-in, pay and mini program
 * calls suspend: each start function resolves any pending request of the same kind, stores the new
 * continuation and a response callback, arms a five-minute timer, and only then sends the request.
 * SDK responses arrive through handleIntent, pass to the event handler, and are routed by response
 * type to the stored callback, which maps the error code and resumes the caller through the
 * matching finish function. Shared slot state is touched from coroutines on
 * Dispatchers.Main.immediate, and each finish reads its continuation before reset clears the slot,
 * so a later finish for the same request finds nothing to resume. Chat and share calls return as
 * soon as the request is handed to the SDK.
 */
package wechat

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import app.renratec.bind.app.AppEntry
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.modelbiz.WXOpenCustomerServiceChat
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import android.util.Log
import kotlin.coroutines.Continuation
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import wechat.WeChatResult as ResultCode
import wechatpay.WeChatSendPayRequestIBO as WeChatPayRequest
import wechat2.WeChatIsAppInstalledResult as AppInstalledResult
import wechat2.WeChatSendAuthRequestResult as AuthResult
import wechat2.WeChatLaunchMiniProgramResult as MiniProgramResult
import wechat2.WeChatOpenCustomerServiceChatResult as OpenChatResult
import wechat2.WeChatSendPayRequestResult as PayResult
import wechat2.WeChatShareWebPageResult as ShareResult
import app.bridge2.DebugReportBridge
import app.bridge2.ResourceBridge
import app.bridge2.TaskBridge
import androidx.core.content.ContextCompat

object WeChatExchange {
    /**
     * The same id is used to create the API and to register the app, both at first use and on
     * every refresh broadcast.
     */
    private const val WX_APPID = "YOUR_WECHAT_APP_ID"
    /**
     * Tags passed to DebugReportBridge.writeLog for pay-chain entries; the second tag also names
     * Log.e output in sendRequest.
     */
    private const val LOG_TAG_PAY_CHAIN = "\u652f\u4ed8\u94fe\u8def"
    private const val LOG_TAG_WX_SDK = "\u5fae\u4fe1SDK\u652f\u4ed8"

    /**
     * Sign-in slot: the callback is non-null only while a request is pending, and dispatchResponse
     * drops sign-in responses while it is null; authState keeps the state that was sent, and a
     * blank value turns off the state check in handleAuthResponse.
     */
    private var authCallback: ((BaseResp) -> Unit)? = null
    private var authContinuation: Continuation<AuthResult>? = null
    private var authState: String = ""
    private var authTimeoutJob: Job? = null

    /**
     * Pay slot, with the same lifecycle as the sign-in slot but no state value.
     */
    private var payCallback: ((BaseResp) -> Unit)? = null
    private var payContinuation: Continuation<PayResult>? = null
    private var payTimeoutJob: Job? = null

    /**
     * Mini program slot, with the same lifecycle as the pay slot.
     */
    private var miniProgramCallback: ((BaseResp) -> Unit)? = null
    private var miniProgramContinuation: Continuation<MiniProgramResult>? = null
    private var miniProgramTimeoutJob: Job? = null

    /**
     * Built on the first call to any public method; the exported receiver re-registers the app id
     * whenever ACTION_REFRESH_WXAPP is broadcast.
     */
    private val api: IWXAPI by lazy {
        WXAPIFactory.createWXAPI(AppEntry.getInstance(), WX_APPID, true).apply {
            registerApp(WX_APPID)
            ContextCompat.registerReceiver(
                AppEntry.getInstance(),
                object : BroadcastReceiver() {
                    override fun onReceive(context: Context, intent: Intent) {
                        registerApp(WX_APPID)
                    }
                },
                IntentFilter(ConstantsAPI.ACTION_REFRESH_WXAPP),
                ContextCompat.RECEIVER_EXPORTED
            )
        }
    }

    fun checkInstalled(): AppInstalledResult {
        return AppInstalledResult(api.isWXAppInstalled)
    }

    /**
     * This is the only path from WeChat's callback intent to eventHandler; if no one calls it,
     * pending requests end only by timeout, send failure or a newer request of the same kind.
     */
    fun handleIntent(intent: Intent) {
        api.handleIntent(intent, eventHandler)
    }

    /**
     * Returns WECHAT_UNINSTALLED with an empty code and leaves the slot untouched; otherwise it
     * suspends until a matching response, the timeout, a send failure or a newer sign-in request
     * ends it.
     */
    suspend fun requestAuth(scope: String, state: String, scene: String): AuthResult {
        if (!api.isWXAppInstalled) {
            return AuthResult(ResultCode.WECHAT_UNINSTALLED, "")
        }
        return startAuthRequest(scope, state)
    }

    /**
     * The installed flag is logged before the check, so uninstalled attempts also leave a
     * pay-chain entry.
     */
    suspend fun requestPay(ibo: WeChatPayRequest): PayResult {
        val installed = api.isWXAppInstalled
        DebugReportBridge.writeLog(LOG_TAG_PAY_CHAIN, LOG_TAG_WX_SDK, "event=sendPayRequest installed:$installed")
        if (!installed) {
            return PayResult(ResultCode.WECHAT_UNINSTALLED)
        }
        return startPayRequest(ibo)
    }

    suspend fun launchMiniProgram(
        userName: String,
        path: String,
        miniProgramType: Int,
        extraToken: String,
        extraSignKey: String,
    ): MiniProgramResult {
        if (!api.isWXAppInstalled) {
            return MiniProgramResult(ResultCode.WECHAT_UNINSTALLED, "")
        }
        return startMiniProgramRequest(userName, path, miniProgramType)
    }

    /**
     * SUCCESS here only means WeChat is installed and a send was attempted, because the sendReq
     * result goes to an ignoring callback.
     */
    fun openCustomerServiceChat(corpId: String, url: String): OpenChatResult {
        if (!api.isWXAppInstalled) {
            return OpenChatResult(ResultCode.WECHAT_UNINSTALLED)
        }
        sendCustomerServiceChat(corpId, url)
        return OpenChatResult(ResultCode.SUCCESS)
    }

    fun shareWebpage(url: String, title: String, description: String): ShareResult {
        if (!api.isWXAppInstalled) {
            return ShareResult(ResultCode.WECHAT_UNINSTALLED)
        }
        sendShareWebpage(url, title, description)
        return ShareResult(ResultCode.SUCCESS)
    }

    /**
     * Cancels the timer and clears the slot; finish functions must read the continuation before
     * calling this.
     */
    private suspend fun resetAuth() {
        authTimeoutJob?.let { TaskBridge.cancelTask(it) }
        authTimeoutJob = null
        authCallback = null
        authContinuation = null
        authState = ""
    }

    private suspend fun resetPay() {
        payTimeoutJob?.let { TaskBridge.cancelTask(it) }
        payTimeoutJob = null
        payCallback = null
        payContinuation = null
    }

    private suspend fun resetMiniProgram() {
        miniProgramTimeoutJob?.let { TaskBridge.cancelTask(it) }
        miniProgramTimeoutJob = null
        miniProgramCallback = null
        miniProgramContinuation = null
    }

    /**
     * Reading the continuation first and resetting before resuming means code that runs during the
     * resume sees an empty slot.
     */
    private suspend fun finishAuthRequest(result: AuthResult) {
        val continuation = authContinuation
        resetAuth()
        continuation?.resumeWith(Result.success(result))
    }

    /**
     * Logs only when a request was pending, so the call that startPayRequest makes to clear the
     * slot is silent when nothing was waiting.
     */
    private suspend fun finishPayRequest(result: PayResult) {
        val continuation = payContinuation
        if (continuation != null) {
            DebugReportBridge.writeLog(LOG_TAG_PAY_CHAIN, LOG_TAG_WX_SDK, "event=finish result:${result.result}")
        }
        resetPay()
        continuation?.resumeWith(Result.success(result))
    }

    private suspend fun finishMiniProgramRequest(result: MiniProgramResult) {
        val continuation = miniProgramContinuation
        resetMiniProgram()
        continuation?.resumeWith(Result.success(result))
    }

    /**
     * Response types other than these three, such as share or chat replies, are ignored.
     */
    private fun dispatchResponse(resp: BaseResp) {
        when (resp.type) {
            ConstantsAPI.COMMAND_SENDAUTH -> authCallback?.invoke(resp)
            ConstantsAPI.COMMAND_PAY_BY_WX -> payCallback?.invoke(resp)
            ConstantsAPI.COMMAND_LAUNCH_WX_MINIPROGRAM -> miniProgramCallback?.invoke(resp)
        }
    }

    private val eventHandler: IWXAPIEventHandler = object : IWXAPIEventHandler {
        override fun onReq(req: BaseReq) {}
        // Null responses are dropped; the rest hop to the main dispatcher so routing sees the same
        // slot state as the start and finish functions.
        override fun onResp(resp: BaseResp?) {
            if (resp == null) return
            AppEntry.scope.launch(Dispatchers.Main.immediate) {
                dispatchResponse(resp)
            }
        }
    }

    /**
     * The order matters: the old request is resolved first, then the slot is filled and the timer
     * armed, and the send comes last so a synchronous send failure finds the new continuation
     * already stored.
     */
    private suspend fun startAuthRequest(scope: String, state: String): AuthResult = suspendCoroutine { cont ->
        AppEntry.scope.launch(Dispatchers.Main.immediate) {
            // Resolve a request that is still pending before starting a new one.
            finishAuthRequest(AuthResult(ResultCode.NO_RESPONSE, ""))
            authContinuation = cont
            authState = state
            // The lambda captures this call's state, so handleAuthResponse compares against what
            // this request sent.
            authCallback = { resp ->
                AppEntry.scope.launch(Dispatchers.Main.immediate) {
                    handleAuthResponse(resp, state)
                }
            }
            startAuthTimeout()
            sendRequest(buildAuthRequest(scope, state), AuthSendResultCallback)
        }
    }

    /**
     * Fires after 300_000 ms, five minutes; the captured job lets a firing timer check that it is
     * still current, so a timer replaced by a newer request or cleared by reset does nothing.
     */
    private suspend fun startAuthTimeout() {
        var job: Job? = null
        job = TaskBridge.scheduleTask(300_000L) {
            AppEntry.scope.launch(Dispatchers.Main.immediate) {
                // Only time out if this timer is still the active one.
                if (authTimeoutJob == job) {
                    finishAuthRequest(AuthResult(ResultCode.NO_RESPONSE, ""))
                }
            }
        }
        authTimeoutJob = job
    }

    private suspend fun handleAuthResponse(resp: BaseResp, expectedState: String) {
        if (resp.type != ConstantsAPI.COMMAND_SENDAUTH) return
        if (resp !is SendAuth.Resp) return
        // For example, with state "abc" sent and "xyz" returned, the response is ignored and the
        // request stays pending until a match or the timeout.
        if (authState.isNotBlank() && resp.state != expectedState) return

        // A null code becomes empty, and mapResponseStatus then turns errCode 0 into
        // HANDLE_RESPONSE_FAIL.
        val responseData = resp.code ?: ""
        val status = mapResponseStatus(resp.errCode, responseData.isNotBlank())
        finishAuthRequest(AuthResult(status, responseData))
    }

    private suspend fun startPayRequest(ibo: WeChatPayRequest): PayResult = suspendCoroutine { cont ->
        AppEntry.scope.launch(Dispatchers.Main.immediate) {
            // Logs only whether each field is non-empty, never the field values.
            DebugReportBridge.writeLog(
                LOG_TAG_PAY_CHAIN,
                LOG_TAG_WX_SDK,
                "event=start appIdValid:${ibo.appId.isNotEmpty()} partnerIdValid:${ibo.partnerId.isNotEmpty()} prepayIdValid:${ibo.prepayId.isNotEmpty()} packageValid:${ibo.packageValue.isNotEmpty()} nonceValid:${ibo.nonceStr.isNotEmpty()} timestampValid:${ibo.timeStamp.isNotEmpty()} signValid:${ibo.sign.isNotEmpty()}"
            )
            // Unlike sign-in and mini program, a pay request that is still pending is resumed with
            // CANCELLED rather than NO_RESPONSE.
            finishPayRequest(PayResult(ResultCode.CANCELLED))
            payContinuation = cont
            payCallback = PayResponseCallback
            startPayTimeout()
            sendRequest(buildPayRequest(ibo), PaySendResultCallback)
        }
    }

    /**
     * Same five-minute self-check as startAuthTimeout, plus a timeout log entry.
     */
    private suspend fun startPayTimeout() {
        var job: Job? = null
        job = TaskBridge.scheduleTask(300_000L) {
            AppEntry.scope.launch(Dispatchers.Main.immediate) {
                if (payTimeoutJob == job) {
                    DebugReportBridge.writeLog(LOG_TAG_PAY_CHAIN, LOG_TAG_WX_SDK, "event=timeout")
                    finishPayRequest(PayResult(ResultCode.NO_RESPONSE))
                }
            }
        }
        payTimeoutJob = job
    }

    /**
     * Pay responses carry no payload here, so only the error code decides the result: 0 gives
     * SUCCESS, -2 gives CANCELLED, and anything else gives FAIL.
     */
    private suspend fun handlePayResponse(resp: BaseResp) {
        DebugReportBridge.writeLog(LOG_TAG_PAY_CHAIN, LOG_TAG_WX_SDK, "event=callback responseType:${resp.type} requestType:${ConstantsAPI.COMMAND_PAY_BY_WX} errCode:${resp.errCode}")
        if (resp.type != ConstantsAPI.COMMAND_PAY_BY_WX) return
        finishPayRequest(PayResult(mapErrorCode(resp.errCode)))
    }

    private suspend fun startMiniProgramRequest(userName: String, path: String, miniProgramType: Int): MiniProgramResult = suspendCoroutine { cont ->
        AppEntry.scope.launch(Dispatchers.Main.immediate) {
            finishMiniProgramRequest(MiniProgramResult(ResultCode.NO_RESPONSE, ""))
            miniProgramContinuation = cont
            miniProgramCallback = MiniProgramResponseCallback
            startMiniProgramTimeout()
            sendRequest(buildMiniProgramRequest(userName, path, miniProgramType), MiniProgramSendResultCallback)
        }
    }

    private suspend fun startMiniProgramTimeout() {
        var job: Job? = null
        job = TaskBridge.scheduleTask(300_000L) {
            AppEntry.scope.launch(Dispatchers.Main.immediate) {
                if (miniProgramTimeoutJob == job) {
                    finishMiniProgramRequest(MiniProgramResult(ResultCode.NO_RESPONSE, ""))
                }
            }
        }
        miniProgramTimeoutJob = job
    }

    /**
     * extMsg is the payload, so errCode 0 with a null or blank extMsg yields HANDLE_RESPONSE_FAIL.
     */
    private suspend fun handleMiniProgramResponse(resp: BaseResp) {
        if (resp.type != ConstantsAPI.COMMAND_LAUNCH_WX_MINIPROGRAM) return
        if (resp !is WXLaunchMiniProgram.Resp) return
        val responseData = resp.extMsg ?: ""
        val status = mapResponseStatus(resp.errCode, responseData.isNotBlank())
        finishMiniProgramRequest(MiniProgramResult(status, responseData))
    }

    /**
     * Looks the drawable up by name; an id of 0 or less or a failed decode gives null, and the
     * share then goes without a thumbnail. The result is scaled to 128 by 128 with filtering.
     */
    private fun loadAppLogo(): Bitmap? {
        val resId = ResourceBridge.getResourceId("global_applogo")
        if (resId <= 0) return null
        val source = BitmapFactory.decodeResource(AppEntry.getInstance().resources, resId) ?: return null
        return Bitmap.createScaledBitmap(source, 128, 128, true)
    }

    /**
     * Runs synchronously, so the callback sees true or false from sendReq, or null if sending
     * threw; the send callbacks turn false into SEND_FAIL and null into FAIL.
     */
    private fun sendRequest(req: BaseReq, callback: (Boolean?) -> Unit) {
        try {
            val ok = api.sendReq(req)
            callback(ok)
        } catch (err: Throwable) {
            Log.e(LOG_TAG_WX_SDK, err.message, err)
            DebugReportBridge.writeLog(LOG_TAG_PAY_CHAIN, LOG_TAG_WX_SDK, "event=sendException message:${err.message ?: ""}")
            callback(null)
        }
    }

    private fun buildAuthRequest(scope: String, state: String): SendAuth.Req {
        return SendAuth.Req().apply {
            this.scope = scope
            this.state = state
        }
    }

    private fun buildPayRequest(ibo: WeChatPayRequest): PayReq {
        return PayReq().apply {
            this.appId = ibo.appId
            this.partnerId = ibo.partnerId
            this.prepayId = ibo.prepayId
            this.packageValue = ibo.packageValue
            this.nonceStr = ibo.nonceStr
            this.timeStamp = ibo.timeStamp
            this.sign = ibo.sign
        }
    }

    private fun buildMiniProgramRequest(userName: String, path: String, miniProgramType: Int): WXLaunchMiniProgram.Req {
        return WXLaunchMiniProgram.Req().apply {
            this.userName = userName
            this.path = path
            this.miniprogramType = miniProgramType
        }
    }

    private fun sendCustomerServiceChat(corpId: String, url: String) {
        val req = WXOpenCustomerServiceChat.Req().apply {
            this.corpId = corpId
            this.url = url
        }
        sendRequest(req, CustomerChatResultIgnorer)
    }

    private fun sendShareWebpage(url: String, title: String, description: String) {
        val webpage = WXWebpageObject(url)
        val msg = WXMediaMessage().apply {
            mediaObject = webpage
            this.title = title
            this.description = description
            val thumb = loadAppLogo()
            if (thumb != null) setThumbImage(thumb)
        }
        val req = SendMessageToWX.Req().apply {
            this.message = msg
            // WXSceneSession sends the share to a chat rather than to another scene.
            scene = SendMessageToWX.Req.WXSceneSession
        }
        sendRequest(req, ShareResultIgnorer)
    }

    /**
     * Cancellation wins over a missing payload. For example, (0, false) gives
     * HANDLE_RESPONSE_FAIL, (-2, false) gives CANCELLED, and (-1, true) gives FAIL.
     */
    private fun mapResponseStatus(errorCode: Int, hasPayload: Boolean): ResultCode {
        val base = mapErrorCode(errorCode)
        if (base == ResultCode.CANCELLED) return base
        if (!hasPayload) return ResultCode.HANDLE_RESPONSE_FAIL
        return base
    }

    /**
     * Only 0 and -2 are told apart; every other code collapses to FAIL.
     */
    private fun mapErrorCode(errorCode: Int): ResultCode {
        return when (errorCode) {
            0 -> ResultCode.SUCCESS
            -2 -> ResultCode.CANCELLED
            else -> ResultCode.FAIL
        }
    }

    /**
     * True leaves the request pending for the response; finish is a suspend function, so the
     * failure cases launch a main-dispatcher coroutine to run it.
     */
    private object AuthSendResultCallback : (Boolean?) -> Unit {
        override fun invoke(started: Boolean?) {
            when (started) {
                true -> Unit
                false -> AppEntry.scope.launch(Dispatchers.Main.immediate) { finishAuthRequest(AuthResult(ResultCode.SEND_FAIL, "")) }
                null -> AppEntry.scope.launch(Dispatchers.Main.immediate) { finishAuthRequest(AuthResult(ResultCode.FAIL, "")) }
            }
        }
    }

    private object PaySendResultCallback : (Boolean?) -> Unit {
        override fun invoke(started: Boolean?) {
            DebugReportBridge.writeLog(LOG_TAG_PAY_CHAIN, LOG_TAG_WX_SDK, "event=sendResult success:${started ?: "null"}")
            when (started) {
                true -> Unit
                false -> AppEntry.scope.launch(Dispatchers.Main.immediate) { finishPayRequest(PayResult(ResultCode.SEND_FAIL)) }
                null -> AppEntry.scope.launch(Dispatchers.Main.immediate) { finishPayRequest(PayResult(ResultCode.FAIL)) }
            }
        }
    }

    private object MiniProgramSendResultCallback : (Boolean?) -> Unit {
        override fun invoke(started: Boolean?) {
            when (started) {
                true -> Unit
                false -> AppEntry.scope.launch(Dispatchers.Main.immediate) { finishMiniProgramRequest(MiniProgramResult(ResultCode.SEND_FAIL, "")) }
                null -> AppEntry.scope.launch(Dispatchers.Main.immediate) { finishMiniProgramRequest(MiniProgramResult(ResultCode.FAIL, "")) }
            }
        }
    }

    /**
     * Share and chat have no pending slot, so their send outcome is dropped.
     */
    private object ShareResultIgnorer : (Boolean?) -> Unit {
        override fun invoke(started: Boolean?) {}
    }

    private object CustomerChatResultIgnorer : (Boolean?) -> Unit {
        override fun invoke(started: Boolean?) {}
    }

    /**
     * Runs handlePayResponse on the main dispatcher so finish and reset never race the start
     * functions.
     */
    private object PayResponseCallback : (BaseResp) -> Unit {
        override fun invoke(resp: BaseResp) {
            AppEntry.scope.launch(Dispatchers.Main.immediate) { handlePayResponse(resp) }
        }
    }

    private object MiniProgramResponseCallback : (BaseResp) -> Unit {
        override fun invoke(resp: BaseResp) {
            AppEntry.scope.launch(Dispatchers.Main.immediate) { handleMiniProgramResponse(resp) }
        }
    }
}
