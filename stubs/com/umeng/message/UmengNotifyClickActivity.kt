// Stand-in for Umeng U-Push's UmengNotifyClickActivity (com.umeng.umsdk:push, not served by Maven Central).
// The real SDK opens this activity when a vendor-channel notification is tapped and hands the message
// to onMessage(intent); here the starting intent is handed on as it is.
package com.umeng.message

import android.app.Activity
import android.content.Intent
import android.os.Bundle

open class UmengNotifyClickActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        onMessage(intent)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        onMessage(intent)
    }

    open fun onMessage(intent: Intent) {}
}
