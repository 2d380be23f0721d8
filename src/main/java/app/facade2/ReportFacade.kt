package app.facade2

import app.launch.ChatThemeServiceImpl
import app.model.ChatThemeUpdate
import app.model2.ChatThemeLoad

/**
 * The chat theme page: loading, saving and resetting the chat theme go unchanged to
 * ChatThemeServiceImpl.
 */
object ReportFacade {
    private val repository = ChatThemeServiceImpl

    suspend fun loadChatTheme(): ChatThemeLoad = repository.load()

    suspend fun updateChatTheme(ibo: ChatThemeUpdate) {
        repository.update(ibo)
    }

    suspend fun resetChatTheme() {
        repository.reset()
    }
}
