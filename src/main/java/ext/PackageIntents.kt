package ext

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent

object PackageIntents {
    /** The launcher intent of [packageName], or null when it has none. */
    fun launchIntent(context: Context, packageName: String): Intent? =
        context.packageManager.getLaunchIntentForPackage(packageName)
}

/** Starts [intent]; returns false instead of throwing when no activity answers it. */
fun startActivitySafely(context: Context, intent: Intent): Boolean =
    try {
        context.startActivity(intent)
        true
    } catch (e: ActivityNotFoundException) {
        false
    }
