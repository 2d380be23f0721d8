package push

import android.content.Context
import android.content.Intent

/**
 * A tapped push message: opens the app at its launcher screen and hands the message on in the
 * "MSG_CLICK_EXTRA" extra (the JSON of the vendor message).
 */
object MessageClickHandler {
    const val MSG_CLICK_EXTRA = "MSG_CLICK_EXTRA"

    fun handleMsgClickIntent(context: Context, intent: Intent) {
        val launch = context.packageManager.getLaunchIntentForPackage(context.packageName) ?: return
        launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
        launch.putExtra(MSG_CLICK_EXTRA, intent.getStringExtra(MSG_CLICK_EXTRA))
        context.startActivity(launch)
    }
}
