/*
 * Wraps the WeChat open SDK so a caller can send a request and suspend until WeChat answers.
 * sendRequest wraps the coroutine continuation in a Session and stores it as pending. Type 5 and
 * type 19 each get one slot, and every other type goes into a map keyed by the session's
 * transaction. Replies come in through handleIntent to WXAPIEventHandler.onResp, and
 * dispatchResponse completes the matching session. Every read and write of the pending state runs
 * in a launch on Dispatchers.Main.immediate, which keeps it on one thread.
 */
package app.renratec.bind.framework.wechat

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter

import app.renratec.bind.app.App

import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import sdk.SdkResult
import sdk.Session

import request.ApiRequest

import response.ApiResponse

import logging.LogManager

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import kotlin.coroutines.suspendCoroutine

/**
 * 微信 SDK 能力封装。
 *
 * 统一管理 `IWXAPI` 与 `IWXAPIEventHandler`，并提供基于协程挂起的一次性请求发送能力。
 */
object WeChatSDK {
    private const val APP_ID: String = "YOUR_WECHAT_APP_ID"

    val eventHandler: WXAPIEventHandler = WXAPIEventHandler()
    /**
     * Holds at most one type-5 session; sending another type-5 request completes this one as
     * canceled before replacing it.
     */
    private var pendingTypeFive: Session<*>? = null
    private var pendingTypeNineteen: Session<*>? = null
    /**
     * Holds sessions for all other types, keyed by session.transaction(); a second request with
     * the same key cancels the first.
     */
    private val pendingByTransaction = HashMap<String, Session<*>>(5)

    /**
     * The API is created on first use, and creating it also registers the app and the refresh
     * receiver.
     */
    private val apiLazy: Lazy<IWXAPI> = lazy { createWXAPI() }
    private val api: IWXAPI by apiLazy

    private fun createWXAPI(): IWXAPI {
        val app = App.Companion
        return WXAPIFactory.createWXAPI(app.context(), APP_ID, true).apply {
            registerApp(APP_ID)
            // 微信刷新广播到达时重新注册应用
            app.context().registerReceiver(
                object : BroadcastReceiver() {
                    override fun onReceive(context: Context?, intent: Intent?) {
                        registerApp(APP_ID)
                    }
                },
                IntentFilter("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"),
            )
        }
    }

    /**
     * 处理 Intent 并分发微信回调。
     *
     * 将微信侧返回结果纳入本地 `IWXAPIEventHandler` 统一处理。
     */
    fun handleIntent(intent: Intent) {
        try {
            api.handleIntent(intent, eventHandler)
        } catch (t: Throwable) {
            // Errors thrown by the SDK while parsing the intent are only logged, so the caller of
            // handleIntent never sees them.
            LogManager.instance().error(t)
        }
    }

    class WXAPIEventHandler(): IWXAPIEventHandler {
        override fun onReq(req: BaseReq?) {
            LogManager.instance().info("onReq: ", req)
        }

        override fun onResp(resp: BaseResp?) {
            if(resp == null) return
            // onResp may arrive on any thread, so dispatch is moved to the main dispatcher where
            // the pending slots are otherwise touched.
            App.scope().launch(Dispatchers.Main.immediate) {
                dispatchResponse(resp)
            }
        }
    }

    private fun dispatchResponse(resp: BaseResp) {
        val errCode = resp.errCode
        // Only a user cancel counts as canceled; any other error code still completes the session
        // with the response and isCanceled false.
        val isCanceled = errCode == BaseResp.ErrCode.ERR_USER_CANCEL
        when (resp.type) {
            5 -> pendingTypeFive?.complete(resp, isCanceled)
            19 -> pendingTypeNineteen?.complete(resp, isCanceled)
            else -> {
                val t = resp.transaction
                // A response with a null or blank transaction is dropped, and its session, if any,
                // stays pending.
                if (t == null || t.isBlank()) return

                pendingByTransaction[t]?.complete(resp, isCanceled)
            }
        }
    }

    object TypeFiveSessionHandler: (Session<*>) -> Unit {
        override fun invoke(session: Session<*>) {
            App.scope().launch(Dispatchers.Main.immediate) {
                // The identity check keeps a newer session: if request A was replaced by B before
                // this runs for A, the slot holds B and is left alone.
                if (pendingTypeFive === session) pendingTypeFive = null
            }
        }
    }

    object TypeNineteenSessionHandler : (Session<*>) -> Unit {
        override fun invoke(session: Session<*>) {
            App.scope().launch(Dispatchers.Main.immediate) {
                if (pendingTypeNineteen === session) pendingTypeNineteen = null
            }
        }
    }

    object TransactionSessionHandler : (Session<*>) -> Unit {
        override fun invoke(session: Session<*>) {
            App.scope().launch(Dispatchers.Main.immediate) {
                val key = session.transaction()
                // Same identity rule per key: the entry is removed only if it is still this exact
                // session, not a later one with the same transaction.
                if (pendingByTransaction[key] === session) pendingByTransaction.remove(key)
            }
        }
    }

    /**
     * 发送微信请求。Type5，Type19 为单例模式，发送请求时如果现存 Session 会直接覆盖。在发送前会使用回调标记上一次请求取消。
     *
     * @param request 要发送的请求。
     * @return 请求结果的统一 SdkResult。
     */
    suspend fun <T : ApiResponse> sendRequest(request: ApiRequest): SdkResult<T> =
        suspendCoroutine { continuation ->
            App.scope().launch(Dispatchers.Main.immediate) {
                when (request.type) {
                    5 -> {
                        pendingTypeFive?.complete(null, isCanceled = true)
                        val session = Session(request, continuation, TypeFiveSessionHandler)
                        pendingTypeFive = session
                        // A false return from sendReq completes the session at once with a null
                        // response and not canceled, so the suspended caller resumes.
                        if (!api.sendReq(session.buildRequest())) session.complete(null, isCanceled = false)
                    }

                    19 -> {
                        pendingTypeNineteen?.complete(null, isCanceled = true)
                        val session = Session(request, continuation, TypeNineteenSessionHandler)
                        pendingTypeNineteen = session
                        if (!api.sendReq(session.buildRequest())) session.complete(null, isCanceled = false)
                    }

                    else -> {
                        // Here the session is built before the lookup because the map key comes
                        // from session.transaction().
                        val session = Session(request, continuation, TransactionSessionHandler)
                        pendingByTransaction[session.transaction()]?.complete(null, isCanceled = true)
                        pendingByTransaction[session.transaction()] = session
                        if (!api.sendReq(session.buildRequest())) session.complete(null, isCanceled = false)
                    }
                }
            }
        }
    /**
     * 检查是否安装有微信。
     *
     * @return 若微信已安装则返回true，否则返回false
     */
    fun isAppInstalled(): Boolean = api.isWXAppInstalled
}
