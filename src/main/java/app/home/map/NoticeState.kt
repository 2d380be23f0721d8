/*
 * Holds a banner's type, icon, text, subtext and text colour as Compose state. The constructor
 * arguments only seed these values, and the defaults give a GONE banner.
 */
package app.home.map

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import enums.BannerType2

class NoticeState(
    type: BannerType2 = BannerType2.GONE,
    icon: String = "",
    text: String = "",
    subText: String = "",
    textColor: String = "global_color_black_100",
) {
    var type by mutableStateOf(type)
    var icon by mutableStateOf(icon)
    var text by mutableStateOf(text)
    var subText by mutableStateOf(subText)
    var textColor by mutableStateOf(textColor)
}
