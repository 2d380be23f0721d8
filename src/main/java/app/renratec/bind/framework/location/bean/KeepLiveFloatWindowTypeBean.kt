/*
 * Moshi-serializable holder of a float view mode, defaulting to
 * Defaults.FloatWindow.floatViewMode().
 */
package app.renratec.bind.framework.location.bean

import floatwindow.Defaults
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
open class KeepLiveFloatWindowTypeBean(
    val floatViewMode: Int = Defaults.FloatWindow.floatViewMode()
)
