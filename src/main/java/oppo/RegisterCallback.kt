/*
 * Adapts the OPPO push SDK's ICallBackResultService to one (Boolean, PushStatus?) lambda.
 * Registration results, status queries and errors each become a success flag plus a PushStatus. A
 * response code of 0 means success. The two status queries call the lambda only on failure and
 * stay silent on success. Unregister and push-time results never call the lambda.
 */
package oppo

import com.heytap.msp.push.callback.ICallBackResultService
import push.PushLogKey
import push.PushStatus

class RegisterCallback(
    private val callback: (Boolean, PushStatus?) -> Unit
) : ICallBackResultService {

    override fun onRegister(
        responseCode: Int,
        registerId: String?,
        packageName: String?,
        miniPackageName: String?
    ) {
        StringBuilder(PushLogKey.ON_REGISTER.value)
            .append(PushLogKey.RESPONSE_CODE.value).append(responseCode)
            .append(PushLogKey.REGISTER_ID.value).append(registerId)
            .append(PushLogKey.PACKAGE_NAME.value).append(packageName)
            .append(PushLogKey.MINI_PACKAGE_NAME.value).append(miniPackageName)

        // Example: responseCode 0 gives callback(true, INIT_SUCCESS), and any other code, such as
        // -1, gives callback(false, INIT_FAILED). The registerId is not passed to the lambda.
        if (responseCode == 0) {
            callback(true, PushStatus.INIT_SUCCESS)
        } else {
            callback(false, PushStatus.INIT_FAILED)
        }
    }

    /**
     * Unregistration results never reach the lambda.
     */
    override fun onUnRegister(
        responseCode: Int,
        packageName: String?,
        miniPackageName: String?
    ) {
        StringBuilder(PushLogKey.ON_REGISTER.value)
            .append(PushLogKey.RESPONSE_CODE.value).append(responseCode)
            .append(PushLogKey.PACKAGE_NAME.value).append(packageName)
            .append(PushLogKey.MINI_PACKAGE_NAME.value).append(miniPackageName)
    }

    /**
     * Push-time results are ignored.
     */
    override fun onSetPushTime(
        responseCode: Int,
        pushTime: String?
    ) {

    }

    override fun onGetPushStatus(responseCode: Int, status: Int) {
        // The lambda runs only if either value is non-zero. (0, 0) makes no call, and (0, 1)
        // reports PUSH_STATUS_ERROR.
        if (responseCode != 0 || status != 0) {
            callback(false, PushStatus.PUSH_STATUS_ERROR)
        }
    }

    override fun onGetNotificationStatus(responseCode: Int, status: Int) {
        // Same rule as onGetPushStatus: a non-zero code or status reports
        // NOTIFICATION_STATUS_ERROR, and (0, 0) is silent.
        if (responseCode != 0 || status != 0) {
            callback(false, PushStatus.NOTIFICATION_STATUS_ERROR)
        }
    }

    override fun onError(
        errorCode: Int,
        message: String?,
        packageName: String?,
        miniPackageName: String?
    ) {
        StringBuilder(PushLogKey.ON_REGISTER.value)
            .append(PushLogKey.ERROR_CODE.value).append(errorCode)
            .append(PushLogKey.MESSAGE.value).append(message)
            .append(PushLogKey.PACKAGE_NAME.value).append(packageName)
            .append(PushLogKey.MINI_PACKAGE_NAME.value).append(miniPackageName)
        // Every SDK error maps to INIT_FAILED whatever errorCode is, so the lambda sees the same
        // status as for a rejected registration.
        callback(false, PushStatus.INIT_FAILED)
    }
}
