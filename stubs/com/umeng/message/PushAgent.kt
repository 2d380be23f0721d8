// Stand-in for Umeng U-Push's PushAgent (com.umeng.umsdk:push, not served by Maven Central): a push
// service, not rebuilt. onAppStart (the SDK's count of app starts) is written to the log.
package com.umeng.message

import android.content.Context
import android.util.Log

class PushAgent private constructor(private val context: Context) {

    fun onAppStart() {
        Log.i("PushAgent", "app start ${context.packageName}")
    }

    companion object {
        @JvmStatic
        fun getInstance(context: Context): PushAgent = PushAgent(context.applicationContext ?: context)
    }
}
