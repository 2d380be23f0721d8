// Stand-in for the Honor push SDK's client (com.hihonor.mcs:push, served only by Honor's
// repository): only the members the app calls. No Honor push service runs here, so the device
// reports push as unsupported and token requests fail through the callback.
package com.hihonor.push.sdk

import android.content.Context

interface HonorPushCallback<T> {
    fun onSuccess(result: T?)
    fun onFailure(code: Int, errorString: String)
}

class HonorPushClient private constructor() {

    fun checkSupportHonorPush(context: Context): Boolean = false

    fun init(context: Context, autoInitEnabled: Boolean) = Unit

    fun getPushToken(callback: HonorPushCallback<String>) {
        callback.onFailure(NOT_SUPPORTED, "Honor push is not supported on this device")
    }

    companion object {
        private const val NOT_SUPPORTED = 8001002
        private val instance = HonorPushClient()

        fun getInstance(): HonorPushClient = instance
    }
}
