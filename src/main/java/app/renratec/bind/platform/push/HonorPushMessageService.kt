/*
 * A push service that ignores data messages and, for each non-null token, reports it under the
 * "honor" label in a coroutine on the app scope.
 */
package app.renratec.bind.platform.push

import app.renratec.bind.app.AppEntry
import app.bridge.AccountFacade
import com.hihonor.push.sdk.HonorMessageService
import com.hihonor.push.sdk.HonorPushDataMsg
import kotlinx.coroutines.launch

class HonorPushMessageService : HonorMessageService() {
    override fun onMessageReceived(msg: HonorPushDataMsg?) {}

    override fun onNewToken(token: String?) {
        token?.let { t ->
            AppEntry.scope.launch {
                AccountFacade.reportPushToken("honor", t)
            }
        }
    }
}
