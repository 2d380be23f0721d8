/*
 * Loads meet history page by page from MeetHistoryService, groups the entries by formatted day and
 * publishes the result into one shared TripHistoryState. paginationData is the only loading path:
 * initModel runs it on creation and loadMore runs it again. Between calls, selectedIndex holds the
 * last loaded page and scrollIndex holds the total page count. Each page is grouped by
 * groupHistoryItems, then joined onto the existing groups by mergeGroups, so a day that spans two
 * pages stays one group. Results reach state through updateState on the main dispatcher, and the
 * loading flag turns away overlapping calls.
 */
package app.chat.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.bridge2.DateBridge
import app.bridge2.StringBridge
import app.facade.DeviceInfoFacade
import app.facade.NavigationFacade
import app.facade.ToastFacade
import app.launch.MeetHistoryService
import app.home.map.TripHistoryState
import app.renratec.bind.app.AppEntry
import app.renratec.bind.repository.response.MeetHistoryItemResponse
import enums.PageType
import enums.ResultCode
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class MeetHistoryViewModel: ViewModel() {

    /**
     * Mutated in place and never reassigned, so anything holding this object sees each update.
     */
    val state = TripHistoryState()

    init {
        initModel()
    }
    /**
     * Copies every field of r onto the existing state object rather than swapping the object.
     */
    fun updateState(r: TripHistoryState) {
        state.groups = r.groups
        state.selectedIndex = r.selectedIndex
        state.scrollIndex = r.scrollIndex
        state.pageIndex = r.pageIndex
        state.query = r.query
        state.loading = r.loading
    }

    fun initModel() {
        viewModelScope.launch {
            paginationData()
        }
    }

    /**
     * Only adjacent items are compared, so an item joins the last group only when its formatted
     * date matches that group's date. For example, dates A, A, B give [A: 2 items] and [B: 1
     * item], while A, B, A give three groups.
     */
    fun groupHistoryItems(responseList: List<MeetHistoryItemResponse>): MutableList<TripHistoryState.Group> {
        val grouped = mutableListOf<TripHistoryState.Group>()
        responseList.forEach { response ->
            val item = toHistoryItem(response)
            val date = DateBridge.formatTimestamp(item.ts, null)
            val lastGroup = if (grouped.isNotEmpty()) grouped[grouped.lastIndex] else null
            if (lastGroup == null || lastGroup.date != date) {
                grouped.add(
                    TripHistoryState.Group(
                        date = date,
                        title = date,
                        items = listOf(item)
                    )
                )
            } else {
                // Items are immutable lists, so the group is rebuilt with copy and written back
                // into the same slot.
                val updated = lastGroup.items + item
                grouped[grouped.lastIndex] = lastGroup.copy(items = updated)
            }
        }
        return grouped
    }

    fun toHistoryItem(item: MeetHistoryItemResponse): TripHistoryState.Item {
        return TripHistoryState.Item(
            item.ts,
            DateBridge.formatTime(item.ts),
            StringBridge.nullToEmpty(item.address),
            StringBridge.nullToEmpty(item.city)
        )
    }

    // Appends incoming groups, joining the first incoming group into the last one when they share a date
    fun mergeGroups(
        baseGroups: List<TripHistoryState.Group>,
        incomingGroups: List<TripHistoryState.Group>
    ): List<TripHistoryState.Group> {
        // For example, base [Mon, Tue] and incoming [Tue, Wed] give [Mon, Tue with both pages'
        // items, Wed].
        if (baseGroups.isEmpty()) return incomingGroups
        if (incomingGroups.isEmpty()) return baseGroups
        val merged = baseGroups.toMutableList()
        val firstIncoming = incomingGroups.first()
        val lastBase = merged.last()
        if (lastBase.date != firstIncoming.date) {
            merged.addAll(incomingGroups)
            return merged
        }
        merged[merged.lastIndex] = lastBase.copy(items = lastBase.items + firstIncoming.items)
        if (incomingGroups.size >= 2) {
            merged.addAll(incomingGroups.drop(1))
        }
        return merged
    }

    fun onPageStart() {
        // No-op
    }

    suspend fun openPremiumPage() {
        NavigationFacade.navigateTo(PageType.PREMIUM_PAGE, null)
    }

    suspend fun loadMore() {
        paginationData()
    }

    suspend fun paginationData() {
        if (state.loading) return
        // selectedIndex 0 means nothing is loaded yet. Otherwise, loading stops once the last page
        // is reached: selectedIndex 3 with scrollIndex 3 returns here.
        if (state.selectedIndex != 0 && state.selectedIndex >= state.scrollIndex) return
        val nextPage = if (state.selectedIndex == 0) 1 else state.selectedIndex + 1
        // A first-page load starts from an empty state, so earlier groups are not merged with page
        // 1.
        if (state.selectedIndex == 0) {
            updateState(TripHistoryState())
        }
        state.loading = true
        ToastFacade.showLoading(null, null)
        try {
            // Requests 20 entries per page.
            val response = MeetHistoryService.fetchMeetHistory(20, nextPage)
            val data = response.data
            if (response.code == ResultCode.SUCCESS.code && data != null) {
                val groupedItems = groupHistoryItems(data.list)
                val newGroups = mergeGroups(state.groups, groupedItems)
                // The success path returns early, and the finally block still hides the loading
                // indicator. loading stays true until this main-dispatcher block runs.
                AppEntry.scope.launch(Dispatchers.Main) {
                    val r = TripHistoryState()
                    r.groups = newGroups
                    r.selectedIndex = nextPage
                    // scrollIndex receives the total page count, and pageIndex receives the total
                    // entry count.
                    r.scrollIndex = data.totalPage
                    r.pageIndex = data.total
                    r.query = sinceLastMetText(newGroups)
                    r.loading = false
                    updateState(r)
                }
                return
            }
            // A failed or empty response only clears loading and leaves selectedIndex unchanged,
            // so the next call asks for the same page again.
            AppEntry.scope.launch(Dispatchers.Main) {
                state.loading = false
            }
        } catch (e: Exception) {
            AppEntry.scope.launch(Dispatchers.Main) {
                state.loading = false
            }
        } finally {
            ToastFacade.hideLoading()
        }
    }

    suspend fun emptyLoad() {
        // No-op
    }

    /**
     * Relative time is measured from the first item of the first group and rendered into the
     * LAST_MEET_TIME placeholder as value followed directly by unit. With no groups, or an empty
     * first group, it returns an empty string.
     */
    fun sinceLastMetText(groups: List<TripHistoryState.Group>): String {
        if (groups.isEmpty() || groups.first().items.isEmpty()) return ""
        val dt = DateBridge.relativeTime(groups.first().items.first().ts)
        val replacements = mapOf("LAST_MEET_TIME" to "${dt.value}${dt.unit}")
        return StringBridge.renderTemplate(
            DeviceInfoFacade.localize("MeetHistory_SinceLastMet"),
            replacements
        )
    }

    companion object

}
