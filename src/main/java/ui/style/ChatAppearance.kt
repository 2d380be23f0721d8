package ui.style

import android.content.res.Configuration

/**
 * Light or dark look of a page (chat themes); [uiMode] is the night bit forced on the page's
 * context, System keeps the device's. [value] is the number stored in the user's chat settings
 * (`chatAppearance`) and in the theme states.
 */
enum class ChatAppearance(val uiMode: Int, val value: Int) {
    Light(Configuration.UI_MODE_NIGHT_NO, 0),
    Dark(Configuration.UI_MODE_NIGHT_YES, 1),
    System(Configuration.UI_MODE_NIGHT_UNDEFINED, 2)
}
