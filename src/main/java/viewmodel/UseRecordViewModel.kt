package viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.facade2.ActivityLogFacade
import app.bridge2.DateBridge
import enums.ResultCode
import kotlinx.coroutines.launch
import model.RecordDateItem
import model.RecordHeaderItem

/**
 * The use-record page's state (bound as its layout's `viewModel`): the partner's activity log (the app's
 * activity-log fetch, /action/page), one heading a day over that day's entries, paged.
 */
class UseRecordViewModel : ViewModel() {

    val dateList = MutableLiveData<List<Any>>(emptyList())

    /** A load's outcome: 0 loaded, 1 loaded and nothing more to load, -1 failed. */
    val loadState = MutableLiveData<Int>()

    /** Whether rows are being checked; nothing in the page turns it on. */
    val selectionMode = MutableLiveData(false)

    private var page = 0
    private var totalPage = 0

    /** Loads the first page when [refresh] (or nothing is loaded yet), else the next one. */
    fun loadDates(refresh: Boolean) {
        val next = if (refresh || page == 0) 1 else page + 1
        viewModelScope.launch {
            val response = runCatching { ActivityLogFacade.fetchActivityLogs(PAGE_SIZE, next, 0) }.getOrNull()
            val data = response?.data
            if (response?.code != ResultCode.SUCCESS.code || data == null) {
                loadState.value = -1
                return@launch
            }
            page = next
            totalPage = data.totalPage
            val items = (if (next == 1) emptyList() else dateList.value.orEmpty()).toMutableList()
            data.list.forEach { bean ->
                // ts is the entry's time in ms; an unparsable one is grouped as the epoch (as the activity-log page does).
                val day = DateBridge.formatDate(bean.ts.toLongOrNull() ?: 0L, "yyyy-MM-dd")
                if (items.filterIsInstance<RecordHeaderItem>().lastOrNull()?.date != day) items.add(RecordHeaderItem(day))
                items.add(RecordDateItem(bean))
            }
            dateList.value = items
            loadState.value = if (page >= totalPage) 1 else 0
        }
    }

    private companion object {
        const val PAGE_SIZE = 20
    }
}
