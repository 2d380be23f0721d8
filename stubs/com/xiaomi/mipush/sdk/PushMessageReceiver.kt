// Stand-in for the Xiaomi push SDK's receiver and message types (MiPush, not served by Maven
// Central): only the members the app calls. No Xiaomi push service sends its broadcasts here.
package com.xiaomi.mipush.sdk

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

/** A push message; extra holds the custom key/values sent with it. */
class MiPushMessage(val content: String?, val extra: Map<String, String>?)

/** The answer to a command such as register; commandArguments holds its results (the reg id first). */
class MiPushCommandMessage(val command: String?, val resultCode: Long, val commandArguments: List<String>?)

open class PushMessageReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) = Unit

    open fun onCommandResult(context: Context?, message: MiPushCommandMessage?) = Unit
    open fun onNotificationMessageArrived(context: Context?, message: MiPushMessage?) = Unit
    open fun onNotificationMessageClicked(context: Context?, message: MiPushMessage?) = Unit
    open fun onReceiveMessage(context: Context?, message: MiPushMessage?) = Unit
    open fun onReceivePassThroughMessage(context: Context?, message: MiPushMessage?) = Unit
    open fun onReceiveRegisterResult(context: Context?, message: MiPushCommandMessage?) = Unit
    open fun onRequirePermissions(context: Context?, permissions: Array<out String?>?) = Unit
}
