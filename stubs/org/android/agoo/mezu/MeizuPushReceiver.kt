// Stand-in for Umeng agoo's Meizu channel receiver (com.umeng.umsdk:meizu-umengaccs, not served by Maven
// Central). The vendor push service is not rebuilt: the receiver takes the broadcast and does nothing.
package org.android.agoo.mezu

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

open class MeizuPushReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {}
}
