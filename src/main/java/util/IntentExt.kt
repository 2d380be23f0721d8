package util

import android.app.Activity
import android.content.Context
import android.content.Intent
import kotlin.reflect.KClass

/** An intent that opens the given screen of this app. */
fun Context.createIntent(activity: KClass<out Activity>): Intent = Intent(this, activity.java)
