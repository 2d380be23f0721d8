/*
 * Fetches a Huawei push token through HmsInstanceId and reports it as a PushTokenResult.
 * fetchToken resumes with the token, with GET_FAILED_TOKEN_IS_NULL when getToken returns null, or
 * with the thrown error. getToken converts any Exception from fetchToken into a result that has no
 * token, no error enum, and the exception message.
 */
package huawei.push

import app.renratec.bind.app.AppEntry
import com.huawei.hms.aaid.HmsInstanceId
import app.push.token.PushTokenResult
import push.PushStatus
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

object HuaweiPushExchangeImpl {

    suspend fun getToken(): PushTokenResult {
        return try {
            fetchToken()
        } catch (e: Exception) {
            PushTokenResult(
                token = null,
                errorEnum = null,
                detailMessage = e.message,
            )
        }
    }

    /**
     * suspendCoroutine runs the block at once on the calling thread. The synchronous getToken call
     * therefore blocks whichever thread or dispatcher invokes this.
     */
    suspend fun fetchToken(): PushTokenResult =
        suspendCoroutine { continuation ->
            try {
                val ctx = AppEntry.getInstance()
                val id: HmsInstanceId = HmsInstanceId.getInstance(ctx)
                val token = id.getToken("YOUR_HUAWEI_APP_ID", "HCM")

                if (token != null) {
                    continuation.resume(
                        PushTokenResult(
                            token = token,
                            errorEnum = null,
                            detailMessage = null,
                        ),
                    )
                } else {
                    continuation.resume(
                        PushTokenResult(
                            token = null,
                            errorEnum = PushStatus.GET_FAILED_TOKEN_IS_NULL,
                            detailMessage = null,
                        ),
                    )
                }
            } catch (t: Throwable) {
                continuation.resumeWithException(t)
            }
        }
}
