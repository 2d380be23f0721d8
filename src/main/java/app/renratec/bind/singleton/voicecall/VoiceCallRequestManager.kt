/*
 * Sends voice call network requests, either to fetch a call token or to send a call operation for
 * a room. Each public method launches on App's application-wide scope, calls a repository on
 * Dispatchers.IO, then switches to Dispatchers.Main before handing the outcome to the caller's
 * lambda. That scope is not tied to the caller, so a callback can still run after the caller is
 * gone.
 */
package app.renratec.bind.singleton.voicecall

import android.content.Context

import app.renratec.bind.R
import app.renratec.bind.app.App
import app.renratec.bind.repository.impl.VoiceCallOperateRepositoryImpl
import app.renratec.bind.repository.impl.VoiceCallTokenRepositoryImpl
import app.renratec.bind.request.VoiceCallGetTokenRequest
import app.renratec.bind.repository.request.VoiceCallOperateRequest
import app.renratec.bind.response.VoiceCallGetTokenResponse

import repository.VoiceCallOperateRepository
import repository.VoiceCallTokenRepository

import model.VoiceCallOperateType

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 语音相关请求管理器
 */
class VoiceCallRequestManager(
    private val context: Context
) {

    fun getContext(): Context = context


    /**
     * Created by lazy on first use, so constructing a manager does no repository setup.
     */
    private val tokenRepository: VoiceCallTokenRepository by lazy {
        VoiceCallTokenRepositoryImpl()
    }

    private val operateRepository: VoiceCallOperateRepository by lazy {
        VoiceCallOperateRepositoryImpl()
    }

    /**
     * 请求语音通话 Token
     * @param result 返回请求结果
     */
    public fun requestToken(result: (VoiceCallGetTokenResponse?, String) -> Unit) {
        // Returns immediately; the outcome reaches the result lambda later, on the main thread.
        App.getScope().launch(Dispatchers.IO) {
            val response = tokenRepository.requestToken(
                VoiceCallGetTokenRequest()
            )

            withContext(Dispatchers.Main) {
                // Success needs both the flag and a non-null result, and the message argument is
                // then empty. For example, a successful response with a null result and an empty
                // error message yields (null, the common_request_failed string from context).
                if (response.getSuccessful() && response.getResult() != null) {
                    result.invoke(response.getResult(), "")
                } else {
                    val errorMessage = response.getErrorMessage()
                    if (!errorMessage.isNullOrEmpty()) {
                        result.invoke(
                            null, errorMessage
                        )
                    } else {
                        result.invoke(
                            null,
                            getContext().getString(R.string.common_request_failed)
                        )
                    }
                }
            }
        }
    }

    /**
     * 发送语音通话操作
     */
    public fun sendOperate(
        enum: VoiceCallOperateType,
        roomId: String,
        callback: ((Boolean) -> Unit)? = null
    ) {
        // The repository result goes straight to the callback as a Boolean; with no callback the
        // request is fire-and-forget.
        App.getScope().launch(Dispatchers.IO) {
            val response = operateRepository.requestOperate(
                VoiceCallOperateRequest(
                    type = enum.getCmdId(),
                    roomId = roomId
                )
            )

            withContext(Dispatchers.Main) {
                callback?.invoke(response)
            }
        }
    }

}
