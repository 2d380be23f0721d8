package app.bridge

import app.chat.business.PushTokenBusinessImpl

/**
 * The vendor push services hand their new token here; it is reported for that vendor through
 * PushTokenBusinessImpl (a blank token is dropped there).
 */
object AccountFacade {

    private val delegate = PushTokenBusinessImpl

    suspend fun reportPushToken(vendor: String, token: String?) = delegate.reportPrimaryToken(vendor, token)
}
