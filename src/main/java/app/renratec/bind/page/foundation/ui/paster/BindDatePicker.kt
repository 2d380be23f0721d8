package app.renratec.bind.page.foundation.ui.paster

import android.widget.DatePicker
import android.widget.TimePicker
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import app.ui.common.GlobalActionSheet
import kotlinx.coroutines.launch
import ui.style.DatePickerMode
import util2.rememberColor
import util2.rememberStringId
import java.util.Calendar
import java.util.Date

/**
 * A bottom sheet with a date (or time) wheel and Cancel / Confirm. [selectedDate] is the date shown
 * when the sheet opens; a picked day can't go past [maxDate] nor before [minDate] (null: no
 * bound). Confirm hands the picked date to [onConfirm] (in TIME mode: the day of [selectedDate] at
 * the picked hour and minute); Cancel or a tap on the mask calls [onDismiss].
 */
@Composable
fun BindDatePicker(
    selectedDate: Date,
    mode: DatePickerMode,
    maxDate: Date?,
    minDate: Date?,
    visible: Boolean,
    onConfirm: suspend (Date) -> Unit,
    onDismiss: suspend () -> Unit,
) {
    // Outside the sheet, so work that Confirm starts goes on after the sheet closes.
    val scope = rememberCoroutineScope()
    GlobalActionSheet(visible = visible, onDismiss = onDismiss) {
        // A fresh calendar for each opening and each new initial date, so an earlier unconfirmed
        // pick is not kept.
        val picked = remember(visible, selectedDate, mode) {
            Calendar.getInstance().apply { time = selectedDate }
        }
        Column(modifier = Modifier.fillMaxWidth()) {
            Row(modifier = Modifier.fillMaxWidth().padding(bottom = 8.dp)) {
                Text(
                    text = stringResource(rememberStringId("global_button_cancel")),
                    modifier = Modifier.padding(8.dp).clickable { scope.launch { onDismiss() } },
                    color = rememberColor("global_color_black_100"),
                    fontSize = 16.sp,
                )
                Spacer(modifier = Modifier.weight(1f))
                Text(
                    text = stringResource(rememberStringId("global_button_confirm")),
                    modifier = Modifier.padding(8.dp).clickable { scope.launch { onConfirm(picked.time) } },
                    color = rememberColor("global_link_blue"),
                    fontSize = 16.sp,
                )
            }
            when (mode) {
                DatePickerMode.DATE -> AndroidView(
                    modifier = Modifier.fillMaxWidth(),
                    factory = { context -> DatePicker(context) },
                    update = { picker ->
                        minDate?.let { picker.minDate = it.time }
                        maxDate?.let { picker.maxDate = it.time }
                        // The calendar-style widget does not clamp the date given to init, so an
                        // initial date out of range is clamped here; the wheel and Confirm agree.
                        minDate?.let { if (picked.time.before(it)) picked.time = it }
                        maxDate?.let { if (picked.time.after(it)) picked.time = it }
                        picker.init(
                            picked.get(Calendar.YEAR),
                            picked.get(Calendar.MONTH),
                            picked.get(Calendar.DAY_OF_MONTH),
                        ) { _, year, month, day -> picked.set(year, month, day) }
                    },
                )
                DatePickerMode.TIME -> AndroidView(
                    modifier = Modifier.fillMaxWidth(),
                    factory = { context -> TimePicker(context).apply { setIs24HourView(true) } },
                    update = { picker ->
                        picker.hour = picked.get(Calendar.HOUR_OF_DAY)
                        picker.minute = picked.get(Calendar.MINUTE)
                        picker.setOnTimeChangedListener { _, hour, minute ->
                            picked.set(Calendar.HOUR_OF_DAY, hour)
                            picked.set(Calendar.MINUTE, minute)
                        }
                    },
                )
            }
        }
    }
}
