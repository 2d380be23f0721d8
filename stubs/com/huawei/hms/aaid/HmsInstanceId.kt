// Stand-in for Huawei HMS's instance id (com.huawei.hms:push, served only by Huawei's repository):
// only the members the app calls. No HMS core runs here, so there is no push token.
package com.huawei.hms.aaid

import android.content.Context

class HmsInstanceId private constructor(private val context: Context) {

    fun getToken(appId: String, scope: String): String? = null

    companion object {
        @JvmStatic
        fun getInstance(context: Context): HmsInstanceId = HmsInstanceId(context.applicationContext)
    }
}
