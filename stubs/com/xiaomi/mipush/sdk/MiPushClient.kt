// Stand-in for the Xiaomi push SDK's client (MiPush, not served by Maven Central): only the
// members the app calls. No Xiaomi push service runs here: registering sends nothing and there is
// no reg id.
package com.xiaomi.mipush.sdk

import android.content.Context

object MiPushClient {
    @JvmStatic
    fun registerPush(context: Context, appId: String, appKey: String) = Unit

    @JvmStatic
    fun getRegId(context: Context): String? = null
}
