/*
 * Delegates to VivoPushExchange: load suspends on its getToken, and subscribe passes the callback
 * unchanged to initPush.
 */
package app.source

import app.event.UserEventBus
import app.push.token2.PushTokenResult
import app.push.vivo.VivoPushExchange

object PageSource {
    private val repository = VivoPushExchange
    suspend fun load(): PushTokenResult = repository.getToken()
    fun subscribe(callback: (Boolean, UserEventBus) -> Unit) = repository.initPush(callback)
}
