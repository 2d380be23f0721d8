package w7

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import repository.CalendarRepository
import java.util.concurrent.TimeUnit

/**
 * The love-record page's history header (bound into its auto-record popup as `historyViewModel`): the days since
 * the couple's saved anniversary date (the days-together calendar kept on the device); 0 while none is set.
 */
class HistoryViewModel : ViewModel() {

    val anniversaryDays = MutableLiveData(0)

    fun loadData() {
        val setTime = CalendarRepository.current()?.setTime ?: 0L
        anniversaryDays.value = if (setTime <= 0L) 0 else TimeUnit.MILLISECONDS.toDays(System.currentTimeMillis() - setTime).toInt() + 1
    }

    /** Back on the page: the date may have been changed meanwhile. */
    fun reload() = loadData()
}
