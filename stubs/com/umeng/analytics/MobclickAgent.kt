// Stand-in for Umeng analytics' MobclickAgent (com.umeng.umsdk:common, not served by Maven Central): an
// analytics service, not rebuilt. Page and session events are written to the log.
package com.umeng.analytics

import android.content.Context
import android.util.Log

object MobclickAgent {

    private const val TAG = "MobclickAgent"

    @JvmStatic
    fun onResume(context: Context) {
        Log.i(TAG, "resume ${context.javaClass.simpleName}")
    }

    @JvmStatic
    fun onPause(context: Context) {
        Log.i(TAG, "pause ${context.javaClass.simpleName}")
    }

    @JvmStatic
    fun onPageStart(page: String) {
        Log.i(TAG, "page start $page")
    }

    @JvmStatic
    fun onPageEnd(page: String) {
        Log.i(TAG, "page end $page")
    }
}
