// Stand-in for the OPPO (HeyTap) push SDK, not served by Maven Central. There is no OPPO push
// service on this machine: push is reported as unsupported and registering fails through the
// callback, so the app takes its no-push path.
package com.heytap.msp.push

import android.content.Context
import com.heytap.msp.push.callback.ICallBackResultService

object HeytapPushManager {

    private const val ERROR_NO_PUSH_SERVICE = -1

    fun init(context: Context, debug: Boolean) {}

    fun isSupportPush(context: Context): Boolean = false

    fun getRegisterID(): String? = null

    fun register(context: Context, appKey: String, appSecret: String, callback: ICallBackResultService) {
        callback.onError(ERROR_NO_PUSH_SERVICE, "no push service", context.packageName, null)
    }
}
