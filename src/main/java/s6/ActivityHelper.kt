package s6

import android.app.Activity
import android.os.Build
import android.view.View
import android.view.WindowManager
import androidx.core.view.WindowCompat

/** Window set-up of the full-screen start screens: the page is laid out under the system bars and into a display cutout. */
object ActivityHelper {

    fun initWindow(activity: Activity) {
        WindowCompat.setDecorFitsSystemWindows(activity.window, false)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            activity.window.attributes = activity.window.attributes.apply {
                layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
            }
        }
    }
}

/** Takes the view out of the layout. */
fun hide(view: View) {
    view.visibility = View.GONE
}
