package floating

import android.content.Context
import android.provider.Settings

/** The floating-window (draw over other apps) permission that the live and guide pages check. */
object PermissionUtils {

    fun hasFloatingPermission(context: Context): Boolean = Settings.canDrawOverlays(context)
}
