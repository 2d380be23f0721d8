package app.facade2

import app.launch.ChatSettingsServiceImpl
import app.model2.MenuDataSource

/**
 * The chat settings menu: its entries and what each entry does go unchanged to
 * ChatSettingsServiceImpl (customize opens the chat theme page, restore and clear ask first).
 */
class HomeSettingsFacade private constructor() {
    private val repository = ChatSettingsServiceImpl

    fun getSettingsState(): MenuDataSource = repository.getSettingsState()

    suspend fun openChatThemePage() {
        repository.openChatThemePage()
    }

    suspend fun restoreFromCloud() {
        repository.restoreFromCloud()
    }

    suspend fun clearLocalChatHistory() {
        repository.clearLocalChatHistory()
    }

    companion object {
        val instance = HomeSettingsFacade()
    }
}
