/*
 * Exposes a single suspend entry point that returns the result of HuaweiPushTokenProvider's
 * getToken2.
 */
package app.config.delegate

import app.push.token.PushTokenResult
import huawei.push.HuaweiPushTokenProvider

object ConfigDelegate {

    private val delegate: HuaweiPushTokenProvider = HuaweiPushTokenProvider

    suspend fun load(): PushTokenResult = delegate.getToken2()

}
