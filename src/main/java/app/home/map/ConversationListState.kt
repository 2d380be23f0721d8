/*
 * Observable holder for a paged conversation list, where each property is backed by Compose
 * snapshot state so composables reading it recompose on reassignment.
 */
package app.home.map

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

class ConversationListState {
    /**
     * Item is immutable, so changes must assign a new list for readers to be notified.
     */
    var items by mutableStateOf(emptyList<Item>())
    var page by mutableIntStateOf(0)
    var count by mutableIntStateOf(0)
    var flag by mutableStateOf(false)
    data class Item(
        val date: String = "",
        val description: String = "",
        val label: String = "",
        val chatUrl: String = "",
        val replyText: String = "",
        val unReadCount: Int = 0,
    )
}
