/*
 * Wraps the Xiaomi push SDK: initialize registers the app and reports success or failure through a
 * callback, and getToken reads the registration id, turning any exception into a result carrying
 * only its message.
 */
package app.push.xiaomi

import app.renratec.bind.app.AppEntry
import com.xiaomi.mipush.sdk.MiPushClient
import app.push.token.PushTokenResult
import push.PushStatus
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

object XiaomiPushExchange {
    suspend fun getToken(): PushTokenResult {
        return try {
            requestToken()
        } catch (e: Exception) {
            PushTokenResult(
                token = null,
                errorEnum = null,
                detailMessage = e.message
            )
        }
    }

    fun initialize(initializeResultCallback: (Boolean, PushStatus) -> Unit) {
        runCatching {
            MiPushClient.registerPush(AppEntry.getInstance(), "YOUR_XIAOMI_APP_ID", "YOUR_XIAOMI_APP_KEY")
        }.onSuccess {
            initializeResultCallback.invoke(true, PushStatus.INIT_SUCCESS_MESSAGE)
        }.onFailure {
            initializeResultCallback.invoke(false, PushStatus.INIT_FAILED_MESSAGE)
        }
    }

    suspend fun requestToken(): PushTokenResult {
        // The SDK call is synchronous, so the continuation resumes before suspendCoroutine returns
        // and the coroutine never actually suspends.
        return suspendCoroutine { continuation ->
            val token = MiPushClient.getRegId(AppEntry.getInstance())
            // A null id is reported through errorEnum rather than thrown, unlike failures caught
            // in getToken, which leave errorEnum null.
            if (token == null) {
                continuation.resume(
                    PushTokenResult(
                        token = null,
                        errorEnum = PushStatus.GET_FAILED_TOKEN_IS_NULL,
                        detailMessage = null
                    )
                )
            } else {
                continuation.resume(
                    PushTokenResult(
                        token = token,
                        errorEnum = null,
                        detailMessage = null
                    )
                )
            }
        }
    }
}
