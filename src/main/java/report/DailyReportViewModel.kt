package report

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * The daily report's days: the last days up to today (today last), the selected one's index, and whether the
 * list has been loaded. Each day's page (page.DailyReportContentFragment) fetches that day's summary itself.
 */
class DailyReportViewModel : ViewModel() {
    val reportList = MutableLiveData<List<DailyReportItem>>()
    val currentIndex = MutableLiveData<Int>()
    val loaded = MutableLiveData(false)

    /** Lists the [days] days ending today, oldest first, each keyed by its local date. */
    fun loadReports(days: Int) {
        val format = SimpleDateFormat(DAY_KEY_PATTERN, Locale.ROOT)
        val day = Calendar.getInstance()
        day.add(Calendar.DAY_OF_MONTH, -(days - 1))
        val items = (0 until days).map {
            DailyReportItem(format.format(day.time)).also { day.add(Calendar.DAY_OF_MONTH, 1) }
        }
        reportList.value = items
        loaded.value = true
    }

    /** Makes [item] the current day. */
    fun selectItem(item: DailyReportItem) {
        val index = reportList.value?.indexOf(item) ?: -1
        if (index >= 0 && currentIndex.value != index) currentIndex.value = index
    }

    companion object {
        /** A day's key: its local date, digits only, so that it also serves as the page's item id. */
        const val DAY_KEY_PATTERN = "yyyyMMdd"
    }
}
