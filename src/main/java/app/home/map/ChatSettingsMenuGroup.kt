/*
 * Holds chat settings menu items in list order, empty by default.
 */
package app.home.map

data class ChatSettingsMenuGroup(
    val itemList: List<ChatSettingsMenuItem> = emptyList()
)
