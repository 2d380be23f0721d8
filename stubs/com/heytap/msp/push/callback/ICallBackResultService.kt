// Stand-in for the OPPO (HeyTap) push SDK, not served by Maven Central: the register callback.
package com.heytap.msp.push.callback

interface ICallBackResultService {
    fun onRegister(responseCode: Int, registerId: String?, packageName: String?, miniPackageName: String?)
    fun onUnRegister(responseCode: Int, packageName: String?, miniPackageName: String?)
    fun onSetPushTime(responseCode: Int, pushTime: String?)
    fun onGetPushStatus(responseCode: Int, status: Int)
    fun onGetNotificationStatus(responseCode: Int, status: Int)
    fun onError(errorCode: Int, message: String?, packageName: String?, miniPackageName: String?)
}
