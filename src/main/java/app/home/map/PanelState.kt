package app.home.map

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import app.renratec.bind.business.ibo.HomeBadgeNodeIBO
import emoji.EmojiItem
import enums.PanelMode

class PanelState {

    /**
     * The panel starts at PanelMode.NONE with the loading and error flags off. badgeNode stays
     * null until assigned.
     */
    var pageStatus by mutableStateOf(PanelMode.NONE)
    var subtitle by mutableStateOf("")
    var badges by mutableStateOf<List<EmojiItem>>(emptyList())
    var pendingBadges by mutableStateOf<List<EmojiItem>>(emptyList())
    var showLoading by mutableStateOf(false)
    var showError by mutableStateOf(false)
    var badgeNode by mutableStateOf<HomeBadgeNodeIBO?>(null)
}
