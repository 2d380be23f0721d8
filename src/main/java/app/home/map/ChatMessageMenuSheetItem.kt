/*
 * Holds one menu entry: its text and the MessageAction tied to it.
 */
package app.home.map

import enums.MessageAction

data class ChatMessageMenuSheetItem(
    val text: String,
    val action: MessageAction,
)
