/*
 * Builds the chat settings menu and runs its actions. getSettingsState reads the VIP flag through
 * getVipStatus and passes it to buildSettingsItems, which produces four fixed entries in the order
 * customization, search, clear and restore. clearLocalChatHistory and restoreFromCloud ask for
 * confirmation before calling the chat bridge, and restoreFromCloud first checks the same VIP
 * flag.
 */
package app.launch

import enums.PageType

object ChatSettingsServiceImpl {

    fun buildSettingsItems(
        isVip: Boolean,
    ): List<app.model2.ChatSettingsItem> {
        // Only the restore entry depends on the flag: with isVip false its showVipFlag is true,
        // with isVip true it is false, and the other three entries never set it.
        return buildItemList(
            diyItem = app.model2.ChatSettingsItem(
                action = enums.MenuAction.DIY,
                titleRes = "ChatSettings_Customization",
                showVipFlag = false,
            ),
            searchItem = app.model2.ChatSettingsItem(
                action = enums.MenuAction.SEARCH,
                titleRes = "ChatSettings_SearchLocalChatHistory",
                showVipFlag = false,
            ),
            clearItem = app.model2.ChatSettingsItem(
                action = enums.MenuAction.CLEAR,
                titleRes = "ChatSettings_ClearLocalChatHistory",
                showVipFlag = false,
            ),
            restoreItem = app.model2.ChatSettingsItem(
                action = enums.MenuAction.RESTORE,
                titleRes = "ChatSettings_RestoreFromCloud",
                showVipFlag = !isVip,
            ),
        )
    }

    private fun buildItemList(
        diyItem: app.model2.ChatSettingsItem,
        searchItem: app.model2.ChatSettingsItem,
        clearItem: app.model2.ChatSettingsItem,
        restoreItem: app.model2.ChatSettingsItem,
    ): List<app.model2.ChatSettingsItem> {
        return listOf(
            diyItem,
            searchItem,
            clearItem,
            restoreItem,
        )
    }

    suspend fun clearLocalChatHistory() {
        // The clear runs only from onConfirm, and cancelling runs an empty lambda, so nothing is
        // cleared without confirmation.
        app.facade.DialogFacade.showConfirm(
            title = "ChatSettings_ClearLocalChatHistory",
            message = "ChatSettings_ClearLocalChatHistoryConfirmation",
            confirmText = "global_button_confirm",
            cancelText = "global_button_cancel",
            onConfirm = { app.bridge.ChatFacade.clearLocalHistory() },
            onCancel = {},
            dismissOnMask = true,
        )
    }

    fun getVipStatus(): state.Toggleable {
        // The holder object itself is returned, so isEnabled is read again at each call rather
        // than captured once.
        return state.UserHolder
    }

    suspend fun openChatThemePage() {
        app.facade.NavigationFacade.navigateAndPopUpTo(PageType.CHAT_THEME_PAGE, null, false, null)
    }

    fun getSettingsState(): app.model2.MenuDataSource {
        return app.model2.MenuDataSource(
            items = buildSettingsItems(
                isVip = getVipStatus().isEnabled,
            ),
        )
    }

    suspend fun restoreFromCloud() {
        // Non-VIP users are sent to the premium page and no dialog is shown; the early return
        // keeps the restore confirmation from being offered to them.
        if (!getVipStatus().isEnabled) {
            app.facade.NavigationFacade.navigateAndPopUpTo(PageType.PREMIUM_PAGE, null, false, null)
            return
        }
        app.facade.DialogFacade.showConfirm(
            title = "ChatSettings_RestoreFromCloud",
            message = "ChatSettings_RestoreFromCloudConfirmation",
            confirmText = "global_button_confirm",
            cancelText = "global_button_cancel",
            onConfirm = { app.bridge.ChatFacade.restoreFromCloud() },
            onCancel = {},
            dismissOnMask = true,
        )
    }
}
