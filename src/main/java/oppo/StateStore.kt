/*
 * Wraps HeytapPushManager for OPPO push. register initialises the SDK and registers it with a
 * RegisterCallback that passes results to the caller's lambda. getToken reads the current register
 * ID. Failures become PushStatus values or messages instead of thrown exceptions.
 */
package oppo

import app.renratec.bind.app.AppEntry
import com.heytap.msp.push.HeytapPushManager
import com.heytap.msp.push.callback.ICallBackResultService
import push.PushStatus
import app.push.token.PushTokenResult

object StateStore {

    /**
     * 创建 OPPO 推送回调对象
     */
    fun createCallback(
        callback: (Boolean, PushStatus?) -> Unit
    ): ICallBackResultService =
        RegisterCallback(callback)

    /**
     * 获取当前推送 token（异步）
     */
    suspend fun getToken(): PushTokenResult =
        try {
            // An exception from fetchRegisterId becomes a result whose only set field is the
            // exception message.
            fetchRegisterId()
        } catch (e: Exception) {
            PushTokenResult(null, null, e.message)
        }

    /**
     * 拉取 registerID
     */
    suspend fun fetchRegisterId(): PushTokenResult {
        val context = AppEntry.getInstance()
        // Unsupported devices return GET_FAILED_NOT_SUPPORT_PUSH, and the register ID is never
        // read.
        if (!HeytapPushManager.isSupportPush(context)) {
            return PushTokenResult(null, PushStatus.GET_FAILED_NOT_SUPPORT_PUSH, null)
        }

        val registerId = HeytapPushManager.getRegisterID()
        if (registerId != null) {
            return PushTokenResult(registerId, null, null)
        }

        // A null register ID is reported as GET_FAILED_TOKEN_IS_NULL.
        return PushTokenResult(null, PushStatus.GET_FAILED_TOKEN_IS_NULL, null)
    }

    /**
     * 注册
     */
    fun register(
        callback: (Boolean, PushStatus?) -> Unit
    ) {
        // A throw from init or register is turned into callback(false, INIT_FAILED). Otherwise
        // results arrive later through RegisterCallback.
        runCatching {
            // The SDK is initialised before register is called on it.
            HeytapPushManager.init(AppEntry.getInstance(), true)
            HeytapPushManager.register(
                AppEntry.getInstance(),
                "YOUR_OPPO_APP_KEY",
                "YOUR_OPPO_APP_SECRET",
                createCallback(callback)
            )
        }.onFailure {
            callback(false, PushStatus.INIT_FAILED)
        }
    }

}
