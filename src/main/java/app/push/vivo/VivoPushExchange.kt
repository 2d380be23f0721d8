/*
 * Wraps the vivo PushClient for two jobs: turning on push with a status callback, and fetching the
 * registration id as a suspending call. initPush builds a config that agrees to the privacy
 * statement and initializes the client. Only if that succeeds does it call turnOnPush, whose
 * return code notifyTurnOnResult maps to a success or failure status. fetchRegId suspends until a
 * RegIdListener resumes it with a PushTokenResult, and getToken wraps that call with exception
 * handling.
 */
package app.push.vivo

import app.push.token.PushTokenResult
import app.renratec.bind.app.AppEntry
import com.vivo.push.PushClient
import com.vivo.push.PushConfig
import com.vivo.push.listener.IPushQueryActionListener
import push.PushStatus
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

object VivoPushExchange {

    /**
     * A return code of 0 gives success with INIT_SUCCESS_MESSAGE; any other code, for example 1,
     * gives failure with INIT_FAILED_MESSAGE.
     */
    private fun notifyTurnOnResult(
        callback: (success: Boolean, message: PushStatus) -> Unit,
        retCode: Int
    ) {
        if (retCode == 0) callback(
            true,
            PushStatus.INIT_SUCCESS_MESSAGE
        )
        else callback(false, PushStatus.INIT_FAILED_MESSAGE)
    }

    /**
     * Each callback resumes the held continuation with a PushTokenResult, so the suspended
     * fetchRegId returns whichever callback fires.
     */
    private class RegIdListener(private val continuation: Continuation<PushTokenResult>) : IPushQueryActionListener {

        override fun onFail(errCode: Int) {
            reportErrorCode(errCode)
        }

        /**
         * The code goes into the third field as text, for example 10003 becomes "10003", next to
         * GET_FAILED_ERROR_CODE_PREFIX.
         */
        private fun reportErrorCode(retCode: Int) {
            continuation.resume(
                PushTokenResult(
                    null,
                    PushStatus.GET_FAILED_ERROR_CODE_PREFIX,
                    retCode.toString()
                )
            )
        }

        /**
         * A null regId is reported as a failure with GET_FAILED_REG_ID_IS_NULL rather than as a
         * result holding a null token.
         */
        override fun onSuccess(regId: String?) {
            if (regId != null) {
                continuation.resume(PushTokenResult(regId, null, null))
            } else {
                continuation.resume(
                    PushTokenResult(
                        null,
                        PushStatus.GET_FAILED_REG_ID_IS_NULL,
                        null
                    )
                )
            }
        }
    }

    suspend fun fetchRegId(): PushTokenResult = suspendCoroutine { continuation ->
        PushClient.getInstance(AppEntry.getInstance()).getRegId(RegIdListener(continuation))
    }

    /**
     * Any Exception thrown while fetching becomes a result whose only non-null field is the
     * exception message.
     */
    suspend fun getToken(): PushTokenResult {
        return try {
            fetchRegId()
        } catch (e: Exception) {
            PushTokenResult(null, null, e.message)
        }
    }

    fun initPush(callback: (success: Boolean, message: PushStatus) -> Unit) {
        try {
            val config = PushConfig.Builder().agreePrivacyStatement(true).build()
            PushClient.getInstance(AppEntry.getInstance()).initialize(config)
        } catch (e: Throwable) {
            callback(false, PushStatus.INIT_FAILED_MESSAGE)
            return
        }
        PushClient.getInstance(AppEntry.getInstance()).turnOnPush { retCode ->
            notifyTurnOnResult(
                callback,
                retCode
            )
        }
    }


}
