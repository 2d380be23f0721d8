/*
 * Huawei push service that saves each new token to PushTokenStore through saveToken, skipping
 * empty tokens and ignoring the bundle.
 */
package app.renratec.bind.exchange.push.server

import android.os.Bundle
import android.text.TextUtils
import com.huawei.hms.push.HmsMessageService
import pushtoken.PushTokenStore

class HuaweiPushMessageService : HmsMessageService() {

    fun saveToken(token: String) {
        PushTokenStore.save(token)
    }

    override fun onNewToken(token: String, bundle: Bundle?) {
        if (!TextUtils.isEmpty(token)) {
            saveToken(token)
        }
    }
}
