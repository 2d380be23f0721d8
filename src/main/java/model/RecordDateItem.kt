package model

import app.renratec.bind.repository.response.ActivityLogItem

/** A row of the use-record list: one entry of the partner's activity log, checkable in selection mode. */
class RecordDateItem(val bean: ActivityLogItem?) {
    var checked: Boolean = false

    /** The row shows [checked] when drawn next: the list redraws its rows after a toggle (BindingAdapter.toggle). */
    fun refresh() {}
}
