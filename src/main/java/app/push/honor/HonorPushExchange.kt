/*
 * Wraps the Honor push SDK behind two entry points. initialize checks that the device supports
 * Honor push before calling the SDK's init, then reports a success flag and a PushStatus through
 * the callback. getToken suspends on the SDK's asynchronous token request, and TokenCallback
 * resumes the suspended coroutine with a PushTokenResult.
 */
package app.push.honor

import push.PushStatus
import app.push.token.PushTokenResult
import app.renratec.bind.app.AppEntry
import com.hihonor.push.sdk.HonorPushCallback
import com.hihonor.push.sdk.HonorPushClient
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

object HonorPushExchange {

    /**
     * get honor push token.
     */
    suspend fun getToken(): PushTokenResult {
        // Any exception thrown while requesting the token becomes a result that carries only the
        // exception message, so callers receive a value instead of a throw.
        return try {
            fetchToken()
        } catch (exception: Exception) {
            PushTokenResult(
                detailMessage = exception.message
            )
        }
    }

    @Suppress("InconsistentCommentForJavaParameter")
    suspend fun fetchToken(): PushTokenResult {
        // The coroutine stays suspended until TokenCallback resumes it, and a continuation may be
        // resumed only once.
        return suspendCoroutine {
            HonorPushClient.getInstance().getPushToken(
                /* callback = */
                TokenCallback(it)
            )
        }
    }

    /**
     * Initializes the Honor push client and reports the outcome through [callback].
     */
    fun initialize(
        callback: (Boolean, PushStatus) -> Unit
    ) {
        val instance = HonorPushClient.getInstance()

        val checkSupportHonorPush = instance.checkSupportHonorPush(AppEntry.getInstance())

        // On an unsupported device, failure is reported and init is never attempted.
        if (!checkSupportHonorPush) {
            callback(
                /* p1 = */ false,
                /* p2 = */ PushStatus.INIT_FAILED_NOT_SUPPORT_MESSAGE
            )
            return
        }

        // runCatching sends any exception from init to the failure branch, so the callback is
        // invoked exactly once on this path.
        runCatching {
            com.hihonor.push.sdk.HonorPushClient.getInstance().init(AppEntry.getInstance(), false)
        }
            .onSuccess {
                callback(
                    /* p1 = */ true,
                    /* p2 = */ PushStatus.INIT_SUCCESS_MESSAGE
                )
            }
            .onFailure {
                callback(
                    /* p1 = */ false,
                    /* p2 = */ PushStatus.INIT_FAILED_MESSAGE
                )
            }
    }

    class TokenCallback(
        private val continuation: Continuation<PushTokenResult>,
    ) : HonorPushCallback<String> {

        override fun onSuccess(token: String?) {
            // A null token still resumes the coroutine, with GET_FAILED_TOKEN_IS_NULL and no
            // token.
            if (token != null) {
                continuation.resume(
                    PushTokenResult(
                        token = token
                    )
                )
            } else {
                continuation.resume(
                    PushTokenResult(
                        errorEnum = PushStatus.GET_FAILED_TOKEN_IS_NULL
                    )
                )
            }
        }

        override fun onFailure(code: Int, errorString: String) {
            // For example, code 907 with errorString "x" gives the detailMessage "907, x", with
            // errorEnum left null.
            continuation.resume(
                PushTokenResult(
                    detailMessage = "$code, $errorString"
                )
            )
        }
    }
}
