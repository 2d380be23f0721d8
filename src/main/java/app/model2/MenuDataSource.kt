package app.model2

/** The rows of the chat settings menu, in display order. */
data class MenuDataSource(
    val items: List<ChatSettingsItem>,
)
