/*
 * Holds trip history screen state in Compose snapshot holders: date groups of items, selected,
 * scroll and page indices, a query string and a loading flag. Each property reads and writes its
 * own holder, so assigning one recomposes the composables that read it. Lists are replaced whole,
 * not edited in place.
 */
package app.home.map

import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf

class TripHistoryState {
    /**
     * One history entry: a Long value alongside time, address and city strings, all empty or zero
     * by default.
     */
    data class Item(
        val ts: Long = 0L,
        val time: String = "",
        val address: String = "",
        val city: String = "",
    )

    /**
     * A dated, titled group of entries, empty by default.
     */
    data class Group(
        val date: String = "",
        val title: String = "",
        val items: List<Item> = emptyList(),
    )

    private val groupsState = mutableStateOf<List<Group>>(emptyList())
    /**
     * These indices use mutableIntStateOf, which keeps Int values without boxing. All three start
     * at 0 and are not checked against the size of groups.
     */
    private val selectedIndexState = mutableIntStateOf(0)
    private val scrollIndexState = mutableIntStateOf(0)
    private val pageIndexState = mutableIntStateOf(0)
    /**
     * The query starts as an empty string.
     */
    private val queryState = mutableStateOf("")
    private val loadingState = mutableStateOf(false)

    var groups: List<Group>
        get() = groupsState.value
        set(value) { groupsState.value = value }
    var selectedIndex: Int
        get() = selectedIndexState.intValue
        set(value) { selectedIndexState.intValue = value }
    var scrollIndex: Int
        get() = scrollIndexState.intValue
        set(value) { scrollIndexState.intValue = value }
    var pageIndex: Int
        get() = pageIndexState.intValue
        set(value) { pageIndexState.intValue = value }
    var query: String
        get() = queryState.value
        set(value) { queryState.value = value }
    var loading: Boolean
        get() = loadingState.value
        set(value) { loadingState.value = value }
}
