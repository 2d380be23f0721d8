package ui.style

import android.content.res.Configuration

/**
 * Light or dark look of a page (chat themes); [uiMode] is the night bit forced on the page's
 * context, System keeps the device's.
 */
enum class ChatAppearance(val uiMode: Int) {
    Light(Configuration.UI_MODE_NIGHT_NO),
    Dark(Configuration.UI_MODE_NIGHT_YES),
    System(Configuration.UI_MODE_NIGHT_UNDEFINED)
}
