/*
 * Forwards push-token requests and listener registration to HonorPushExchange, which it holds as a
 * private reference.
 */
package app.sdk

import app.launch.LaunchEvents
import app.push.honor.HonorPushExchange
import app.push.token.PushTokenResult

/**
 * SDK门面
 */
object SdkFacade {

    /**
     * 推送交换
     */
    private val repository = HonorPushExchange

    /**
     * 获取推送令牌
     */
    suspend fun getToken(): PushTokenResult = repository.getToken()

    /**
     * 添加监听器
     */
    fun addListener(callback: (boolean: Boolean, event: LaunchEvents) -> Unit) {
        // Registering a listener calls initialize and passes the callback unchanged.
        repository.initialize(callback)
    }

}
