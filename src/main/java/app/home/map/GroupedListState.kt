/*
 * Observable state for a paged list grouped by date, with unread and total counters and a loading
 * flag. Every property is Compose snapshot state, so readers recompose on reassignment.
 */
package app.home.map

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

class GroupedListState {
    var groups by mutableStateOf(emptyList<Group>())
    var page by mutableIntStateOf(0)
    var unreadCount by mutableIntStateOf(0)
    var totalCount by mutableIntStateOf(0)
    var loading by mutableStateOf(false)

    /**
     * Nothing here ties date to dateMillis or groups items by date, so callers must keep them
     * consistent.
     */
    data class Group(
        val date: String = "",
        val dateMillis: Long = 0,
        val title: String = "",
        val subTitle: String = "",
        val items: List<Item> = emptyList(),
    )

    /**
     * An empty string or zero default marks a value that was never supplied.
     */
    data class Item(
        val time: String = "",
        val date: String = "",
        val dateMillis: Long = 0,
        val largeIconUrl: String = "",
        val title: String = "",
        val content: String = "",
    )
}
