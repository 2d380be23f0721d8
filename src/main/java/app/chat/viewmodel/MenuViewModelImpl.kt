/*
 * Builds the chat settings menu from the home settings data source and sends menu taps to the
 * matching facade calls. The constructor fills the state once. loadState reads the current
 * settings, and buildSections turns each item into a UI row and sorts it into one of two groups.
 * applyState then copies the new entries into the single EntriesState that callers watch. reload
 * and refresh repeat the same read-build-apply path on demand.
 */
package app.chat.viewmodel

import androidx.lifecycle.ViewModel
import app.facade.DeviceInfoFacade
import app.facade.NavigationFacade
import app.facade.TipDialogFacade
import app.facade2.HomeSettingsFacade
import app.home.map.ChatSettingsMenuGroup
import app.home.map.ChatSettingsMenuItem
import app.home.map.EntriesState
import app.model2.ChatSettingsItem
import app.model2.MenuDataSource
import enums.MenuAction
import enums.PageType

class MenuViewModelImpl : ViewModel() {
    private val _menuState = EntriesState()
    val menuState: EntriesState get() = _menuState

    init {
        // The menu is built at construction, synchronously, so menuState holds entries before any
        // caller reads it.
        applyState(loadState())
    }
    fun applyState(state: EntriesState) {
        // Only the entries are copied into the existing object, so anyone holding menuState keeps
        // the same instance and sees the new list.
        menuState.entries = state.entries
    }
    fun loadState(): EntriesState {
        // 获取当前主屏布局（注意：此用例使用 HomeSettings 数据源）
        val layout = HomeSettingsFacade.instance.getSettingsState()
        val state = EntriesState()
        state.entries = buildSections(layout)
        return state
    }

    /**
     * DIY items always come first and all other items second, and empty groups are left out, so
     * the result has zero, one or two groups; for example, items DIY, CLEAR, SEARCH give [[DIY],
     * [CLEAR, SEARCH]].
     */
    fun buildSections(obo: MenuDataSource): List<ChatSettingsMenuGroup> {
        val diy: MutableList<ChatSettingsMenuItem> = mutableListOf()
        val list: MutableList<ChatSettingsMenuItem> = mutableListOf()
        obo.items.forEach { dto: ChatSettingsItem ->
            val uiModel: ChatSettingsMenuItem = dto.toItemModel()
            if (dto.action == MenuAction.DIY) diy.add(uiModel) else list.add(uiModel)
        }
        val sections: MutableList<ChatSettingsMenuGroup> = mutableListOf()
        if (diy.isNotEmpty()) sections.add(ChatSettingsMenuGroup(diy))
        if (list.isNotEmpty()) sections.add(ChatSettingsMenuGroup(list))
        return sections
    }

    /**
     * The icon and the VIP text are set only when showVipFlag is true; otherwise both are empty
     * strings, while the title is always localized.
     */
    fun ChatSettingsItem.toItemModel(): ChatSettingsMenuItem =
        ChatSettingsMenuItem(
            this.action,
            "",
            DeviceInfoFacade.localize(this.titleRes),
            if (this.showVipFlag) {
                    "external_icon_crown"
                } 
               else ""
            ,
            if (this.showVipFlag) {
                DeviceInfoFacade.localize("global_premium_vipOnly")
                } 
            else ""
            ,
            "global_grey_50"
        )

    suspend fun handleAction(action: MenuAction) {
        when (action) {
            MenuAction.DIY -> HomeSettingsFacade.instance.openChatThemePage()
            MenuAction.RESTORE -> HomeSettingsFacade.instance.restoreFromCloud()
            MenuAction.CLEAR -> HomeSettingsFacade.instance.clearLocalChatHistory()
            MenuAction.SEARCH -> NavigationFacade.navigateAndPopUpTo(PageType.CHAT_HISTORY_PAGE, null, false, null)
            else -> Unit // 默认空操作
        }
    }

    suspend fun showSubmittedToast() {
        TipDialogFacade.showTextTip(DeviceInfoFacade.localize("global_toast_submitted"))
    }

    fun reload() { applyState(loadState()) }
    fun onStart() { }
    fun refresh() { reload() }
}
