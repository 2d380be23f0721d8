package app.model2

/**
 * Colors are kept as strings. Nothing here parses or validates their format.
 */
data class ChatThemeItem(val textColor: String, val bubbleColor: String)
