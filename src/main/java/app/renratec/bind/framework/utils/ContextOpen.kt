package app.renratec.bind.framework.utils

import android.app.Activity
import android.content.Context
import android.content.Intent

/** Starts the screen of [intent]; from a context that is not an activity it opens in a new task. */
fun Context.open(intent: Intent) {
    if (this !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    startActivity(intent)
}
