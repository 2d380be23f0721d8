/*
 * Honor push service that logs each received data message under the tag "test_honor_push" and
 * saves every non-null new token to PushTokenStore.
 */
package app.renratec.bind.exchange.push.server

import com.hihonor.push.sdk.HonorMessageService
import com.hihonor.push.sdk.HonorPushDataMsg
import pushtoken.PushTokenStore
import logging.AppLogger

class HonorPushMessageService : HonorMessageService() {
    override fun onMessageReceived(message: HonorPushDataMsg?) {
        AppLogger.getInstance().log("test_honor_push", "onMessageReceived: " + message?.getData())
    }

    override fun onNewToken(token: String?) {
        token?.apply {
            PushTokenStore.save(this)
        }
    }
}
