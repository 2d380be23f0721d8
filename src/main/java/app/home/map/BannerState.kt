package app.home.map

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import enums.BannerType2

/**
 * The home page's banner (HomeHeadView): the type decides the style and the click action, the
 * texts are already resolved for display.
 */
class BannerState {
    data class Banner(
        val type: BannerType2 = BannerType2.GONE,
        val icon: String = "",
        val title: String = "",
        val subtitle: String = "",
        val subtitleColor: String = "",
    )

    var banner by mutableStateOf(Banner())
}
