package app.facade2

import app.launch.ChatSettingsServiceImpl
import app.model2.MenuDataSource

/**
 * The chat settings menu: its entries and what each entry does go unchanged to
 * ChatSettingsServiceImpl (customize opens the chat theme page, restore and clear ask first).
 */
class HomeSettingsFacade private constructor() {
    private val repository = ChatSettingsServiceImpl

    fun currentHomeLayout(): MenuDataSource = repository.getSettingsState()

    suspend fun saveHomeSettings() {
        repository.openChatThemePage()
    }

    suspend fun resetHomeSettings() {
        repository.restoreFromCloud()
    }

    suspend fun fetchHomeSettings() {
        repository.clearLocalChatHistory()
    }

    companion object {
        val instance = HomeSettingsFacade()
    }
}
