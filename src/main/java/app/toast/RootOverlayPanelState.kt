package app.toast

import enums.PageType

/**
 * 作用：统一承接当前悬浮面板的页面链与可见性。
 */
data class RootOverlayPanelState(
    var isVisible: Boolean = false,
    var currentPage: PageType? = null,
    var panelPages: List<PageType> = emptyList(),
    var panelResumePage: PageType? = null,
)
