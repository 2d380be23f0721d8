/*
 * Keeps a chat bubble's appearance as Compose snapshot state, so a composable that reads a
 * property recomposes when it is set. All four show flags start false, and the colors are held as
 * name strings.
 */
package app.home.map

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import ui.style.ChatAppearance

class ChatBubbleStyleState {
    var nickname: String by mutableStateOf("")
    var avatarUrl: String by mutableStateOf("")
    /**
     * Stored as the Int value of a ChatAppearance, starting from Light.
     */
    var themeMode: Int by mutableStateOf(ChatAppearance.Light.value)
    var bubbleColor: String by mutableStateOf("chatMessage_bubble_lightBlue")
    var textColor: String by mutableStateOf("global_color_black_100")
    var bubbleFill: String by mutableStateOf("chatpage_bubble_fill_grey")
    var subtitleColor: String by mutableStateOf("global_color_black_100")
    var showSender: Boolean by mutableStateOf(false)
    var showTimestamp: Boolean by mutableStateOf(false)
    var showStatus: Boolean by mutableStateOf(false)
    var showAvatar: Boolean by mutableStateOf(false)
}
