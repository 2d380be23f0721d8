package report

import androidx.databinding.BaseObservable
import androidx.databinding.ObservableField

/** One day of the daily report: its key (the local date as yyyyMMdd) and whether its card is the checked one. */
class DailyReportItem(val dayKey: String?) : BaseObservable() {
    val checked = ObservableField(false)
}
