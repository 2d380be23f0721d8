/*
 * Loads paged activity-log entries through ActivityLogFacade and exposes them as date-grouped
 * lists in one shared GroupedListState. Construction starts the first fetch, and loadNextPage and
 * loadMore both lead into paginationData. That method checks the loading flag and the page count,
 * maps each response row to a NewsItem, buckets consecutive items by day, and merges the new
 * buckets onto the existing groups. Results are written back on the main dispatcher by copying
 * fields into the same state instance, so observers keep one object.
 */
package app.chat.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.bridge2.DateBridge
import app.facade.NavigationFacade
import app.facade.ToastFacade
import app.facade2.ActivityLogFacade
import app.home.map.GroupedListState
import app.home.map.GroupedListState.Group as DateGroup
import app.home.map.GroupedListState.Item as NewsItem
import app.renratec.bind.app.AppEntry
import app.renratec.bind.repository.response.ActivityLogItem
import enums.PageType
import enums.ResultCode
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ActivityLogViewModelImpl : ViewModel() {
    /**
     * Number of rows requested per fetch.
     */
    private val pageSize = 20
    val state = GroupedListState()
    /**
     * Compared against state.totalCount in loadMore. Nothing in this class assigns it, so it stays
     * 0.
     */
    private var lastPage = 0
    private val startPage = 1
    private val minIncomingSize = 2
    private val defaultPage = 1
    /**
     * Page value that marks the list as not yet loaded. At this value paginationData clears the
     * state and requests startPage instead of page + 1.
     */
    private var firstPage = 0

    init {
       initModel()
    }

    /**
     * Copies field by field rather than replacing state, because state is a val that callers hold.
     * Only these five fields are carried over.
     */
    private fun applyState(new: GroupedListState) {
        state.groups = new.groups
        state.page = new.page
        state.unreadCount = new.unreadCount
        state.totalCount = new.totalCount
        state.loading = new.loading
    }

    /**
     * Only adjacent items join a group, so dates A, A, B, A give three groups of sizes 2, 1 and 1.
     * Each group takes its date, millis and formatted time from its first item.
     */
    private fun mapItemsToGroups(items: List<NewsItem>): List<DateGroup> {
        val result = mutableListOf<DateGroup>()
        items.forEach { item ->
            val formattedDatetime = DateBridge.formatTimestamp(item.dateMillis, null)

            if (result.isEmpty()) {
                result.add(DateGroup(item.date, item.dateMillis,formattedDatetime, "", listOf(item)))
            } else {
                val last = result.last()
                if (last.date == item.date) {
                    result[result.lastIndex] = last.copy(items = last.items + item)
                } else {
                    result.add(DateGroup(item.date, item.dateMillis,formattedDatetime, "", listOf(item)))
                }
            }
        }
        return result
    }

    private fun initModel() {
        viewModelScope.launch {
            paginationData()
        }
    }

    fun reset() {

    }

    /**
     * A ts that isn't a number becomes 0 millis, so the row still maps and is dated from 0. The
     * yyyy-MM-dd string is the key that mapItemsToGroups and mergeGroups compare.
     */
    private fun toLogItem(bean: app.renratec.bind.repository.response.ActivityLogItem): NewsItem {
        val millis = bean.ts.toLongOrNull() ?: 0L

        val relative = DateBridge.formatTime(millis)
        val date = DateBridge.formatDate(millis, "yyyy-MM-dd")

        return NewsItem(
            time = relative,
            date = date,
            dateMillis = millis,
            largeIconUrl = bean.img,
            title = bean.title,
            content = bean.content
        )
    }


    /**
     * Stitches a new page onto the existing list. When the old list ends on day D and the new page
     * starts on day D, their items are joined into one group, so a day split across two pages
     * appears once.
     */
    private fun mergeGroups(baseGroups: List<DateGroup>, incomingGroups: List<DateGroup>): List<DateGroup> {
        if (baseGroups.isEmpty()) return incomingGroups
        if (incomingGroups.isEmpty()) return baseGroups

        val mergedGroups = baseGroups.toMutableList()
        val firstIncomingGroup = incomingGroups.first()
        val lastBaseGroup = mergedGroups.last()

        if (lastBaseGroup.date == firstIncomingGroup.date) {
            // 合并最后一个组和第一个新组
            mergedGroups[mergedGroups.lastIndex] = lastBaseGroup.copy(
                items = lastBaseGroup.items + firstIncomingGroup.items
            )
            // 添加其余的新组
            if (incomingGroups.size >= minIncomingSize) {
                // Runs only when at least one new group follows the merged one.
                mergedGroups.addAll(incomingGroups.drop(1))
            }
        } else {
            // 没有重叠，直接添加所有新组
            mergedGroups.addAll(incomingGroups)
        }

        return mergedGroups
    }

    /**
     * With lastPage at 0, a totalCount of 0 or less becomes 1, and any positive count becomes 0.
     * Every other field is reset to a fresh GroupedListState's values before the fetch.
     */
    suspend fun loadMore() {
        val newTotalCount =
            if (state.totalCount <= lastPage) {
                defaultPage
            } else {
                lastPage
            }
        applyState(GroupedListState().apply { totalCount = newTotalCount })
        loadNextPage() // 重新加载
    }

    suspend fun refresh() {
    }

    suspend fun checkPremium() {
        NavigationFacade.navigateAndPopUpTo(PageType.PREMIUM_PAGE, null, false, null)
    }

    suspend fun loadNextPage() {
        paginationData()
    }

    /**
     * Returns early while a fetch is running, or once page has reached unreadCount, which this
     * method fills with the server's totalPage. For example, page 3 with totalPage 3 stops further
     * loads.
     */
    private suspend fun paginationData() {
        if (state.loading) return
        if (state.page != firstPage &&
            state.page >= state.unreadCount
        ) return

        val newPage = if (state.page == firstPage) {
            startPage
        } else {
            state.page + 1
        }
        // On the first load everything except totalCount is cleared, so the merge starts from
        // empty state.
        if (state.page == firstPage)
            applyState(GroupedListState().apply { totalCount = state.totalCount })

        // Set before the request, so a second call arriving meanwhile returns at the loading
        // check.
        state.loading = true
        ToastFacade.showLoading(null, null)
        try {
            val response = ActivityLogFacade.fetchActivityLogs(pageSize, newPage, state.totalCount)
            if (response.code == ResultCode.SUCCESS.code && response.data != null) {
                // 将接口数据映射到新的 NewsItem 结构
                val dto = response.data!!
                val itemsMapped = dto.list.map { bean -> toLogItem(bean) }
                val newGroups = mapItemsToGroups(itemsMapped)
                // Merges against state.groups as they are now, before the main-thread update runs.
                val merged = mergeGroups(state.groups, newGroups)
                // The new state and loading = false are applied later on the main dispatcher of
                // AppEntry.scope, so loading stays true until that block runs.
                AppEntry.scope.launch(Dispatchers.Main) {
                    applyState(
                    GroupedListState().apply {
                        groups = merged
                        page = newPage
                        unreadCount = dto.totalPage
                        totalCount = state.totalCount
                        loading = false
                    }
                )
                }

            } else {
                // A non-success code or null data leaves page and groups untouched, so the next
                // call requests the same page again.
                AppEntry.scope.launch(Dispatchers.Main) {
                    state.loading = false
                }

            }
        } catch (e :Exception) {
            AppEntry.scope.launch(Dispatchers.Main) {
                state.loading = false
            }

        } finally {
            // Hides the indicator on every path, including after a caught exception.
            ToastFacade.hideLoading()
        }
    }
}
