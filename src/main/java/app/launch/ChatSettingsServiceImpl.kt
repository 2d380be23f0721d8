package app.launch

import enums.PageType

object ChatSettingsServiceImpl {

    /**
     * Builds the four chat settings entries. Only the cloud restore entry depends on membership:
     * it is marked premium when isVip is false.
     */
    fun buildSettingsItems(
        isVip: Boolean,
    ): List<app.model2.ChatSettingsItem> {
        return buildItemList(
            diyItem = app.model2.ChatSettingsItem(
                action = enums.SettingAction.DIY,
                titleKey = "ChatSettings_Customization",
                isPremium = false,
            ),
            searchItem = app.model2.ChatSettingsItem(
                action = enums.SettingAction.SEARCH,
                titleKey = "ChatSettings_SearchLocalChatHistory",
                isPremium = false,
            ),
            clearItem = app.model2.ChatSettingsItem(
                action = enums.SettingAction.CLEAR,
                titleKey = "ChatSettings_ClearLocalChatHistory",
                isPremium = false,
            ),
            restoreItem = app.model2.ChatSettingsItem(
                action = enums.SettingAction.RESTORE,
                titleKey = "ChatSettings_RestoreFromCloud",
                isPremium = !isVip,
            ),
        )
    }

    private fun buildItemList(
        diyItem: app.model2.ChatSettingsItem,
        searchItem: app.model2.ChatSettingsItem,
        clearItem: app.model2.ChatSettingsItem,
        restoreItem: app.model2.ChatSettingsItem,
    ): List<app.model2.ChatSettingsItem> {
        // The list order is the display order: customization, search, clear, then restore.
        return listOf(
            diyItem,
            searchItem,
            clearItem,
            restoreItem,
        )
    }

    /**
     * Suspends while the confirmation dialog is shown. Cancelling runs an empty callback, so
     * nothing changes.
     */
    suspend fun clearLocalChatHistory() {
        app.facade.DialogFacade.showConfirm(
            titleKey = "ChatSettings_ClearLocalChatHistory",
            tipKey = "ChatSettings_ClearLocalChatHistoryConfirmation",
            confirmKey = "global_button_confirm",
            cancelKey = "global_button_cancel",
            onConfirm = { app.bridge.ChatFacade.loadChatList() },
            onCancel = {},
            showCancel = true,
        )
    }

    fun getVipStatus(): state.Toggleable {
        return state.UserHolder
    }

    suspend fun openChatThemePage() {
        app.facade.NavigationFacade.navigateAndPopUpTo(PageType.CHAT_THEME_PAGE)
    }

    /**
     * Membership is read when this is called, so the premium flag reflects the status at build
     * time and not any later change.
     */
    fun getSettingsState(): app.model2.MenuDataSource {
        return app.model2.MenuDataSource(
            items = buildSettingsItems(
                isVip = getVipStatus().isEnabled(),
            ),
        )
    }

    suspend fun restoreFromCloud() {
        // Non-members are sent to the premium page and never reach the restore confirmation.
        if (!getVipStatus().isEnabled()) {
            app.facade.NavigationFacade.navigateAndPopUpTo(PageType.PREMIUM_PAGE)
            return
        }
        app.facade.DialogFacade.showConfirm(
            titleKey = "ChatSettings_RestoreFromCloud",
            tipKey = "ChatSettings_RestoreFromCloudConfirmation",
            confirmKey = "global_button_confirm",
            cancelKey = "global_button_cancel",
            onConfirm = { app.bridge.ChatFacade.clearUnreadState() },
            onCancel = {},
            showCancel = true,
        )
    }
}
