/*
 * Holds a nullable token, a UserEventBus error value and a detail message.
 */
package app.push.token2

import app.push.event.UserEventBus

data class VIVOPushGetTokenOBO(
    val token: String?,
    val errorEnum: UserEventBus?,
    val detailMessage: String?,
)
