package util

import android.app.Activity
import android.content.Context
import android.content.Intent
import kotlin.reflect.KClass

/** An intent that opens the given screen of this app from [context]. */
fun intentFor(context: Context, activity: KClass<out Activity>): Intent = Intent(context, activity.java)

/** Starts [intent] from any context (a new task outside an activity); false when no activity takes it. */
fun launchActivity(context: Context, intent: Intent): Boolean = ActivityUtils.startActivity(context, intent)

/** Starts [intent] from this screen; false when no activity takes it. */
fun Activity.startActivitySafely(intent: Intent): Boolean = ActivityUtils.startActivity(this, intent)
