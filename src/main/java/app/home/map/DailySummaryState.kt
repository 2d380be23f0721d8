/*
 * Holds the fields of a daily summary screen as Compose snapshot state, with one private
 * MutableState per field behind a plain read/write property. Reading a property inside a
 * composable subscribes that composable to the field, and assigning it schedules recomposition of
 * its readers. There is no other logic, validation or link between fields, so callers set each one
 * separately. Three bar lists sit alongside six labels and one activity list.
 */
package app.home.map

import androidx.compose.runtime.mutableStateOf
import java.util.Date

class DailySummaryState {
    /**
     * The getter and setter go straight to the MutableState, so the property is observable while
     * its storage stays private; every field below repeats this pattern.
     */
    private val timestampState = mutableStateOf(0L)
    var timestamp: Long
        get() = timestampState.value
        set(value) { timestampState.value = value }

    /**
     * Date() is evaluated once when the instance is built, so startDate and endDate both default
     * to the moment of construction, not to when they are first read.
     */
    private val startDateState = mutableStateOf(Date())
    var startDate: Date
        get() = startDateState.value
        set(value) { startDateState.value = value }

    private val keywordState = mutableStateOf("")
    var keyword: String
        get() = keywordState.value
        set(value) { keywordState.value = value }

    private val enabledState = mutableStateOf(false)
    var enabled: Boolean
        get() = enabledState.value
        set(value) { enabledState.value = value }

    private val titleState = mutableStateOf("")
    var title: String
        get() = titleState.value
        set(value) { titleState.value = value }

    private val subtitleState = mutableStateOf("")
    var subtitle: String
        get() = subtitleState.value
        set(value) { subtitleState.value = value }

    /**
     * The only nullable field here; it stays null until assigned, unlike the non-null defaults of
     * the other fields.
     */
    private val endTimeState = mutableStateOf<Long?>(null)
    var endTime: Long?
        get() = endTimeState.value
        set(value) { endTimeState.value = value }

    private val endDateState = mutableStateOf(Date())
    var endDate: Date
        get() = endDateState.value
        set(value) { endDateState.value = value }

    private val visibleState = mutableStateOf(false)
    var visible: Boolean
        get() = visibleState.value
        set(value) { visibleState.value = value }

    private val label1State = mutableStateOf("")
    var label1: String
        get() = label1State.value
        set(value) { label1State.value = value }

    private val label2State = mutableStateOf("")
    var label2: String
        get() = label2State.value
        set(value) { label2State.value = value }

    /**
     * A change is detected only when a new list is assigned; editing the var fields of a
     * DailySummaryChartBar already in the list does not notify readers.
     */
    private val firstBarsState = mutableStateOf<List<DailySummaryChartBar>>(emptyList())
    var firstBars: List<DailySummaryChartBar>
        get() = firstBarsState.value
        set(value) { firstBarsState.value = value }

    private val label3State = mutableStateOf("")
    var label3: String
        get() = label3State.value
        set(value) { label3State.value = value }

    private val label4State = mutableStateOf("")
    var label4: String
        get() = label4State.value
        set(value) { label4State.value = value }

    private val secondBarsState = mutableStateOf<List<DailySummaryChartBar>>(emptyList())
    var secondBars: List<DailySummaryChartBar>
        get() = secondBarsState.value
        set(value) { secondBarsState.value = value }

    private val label5State = mutableStateOf("")
    var label5: String
        get() = label5State.value
        set(value) { label5State.value = value }

    private val label6State = mutableStateOf("")
    var label6: String
        get() = label6State.value
        set(value) { label6State.value = value }

    private val thirdBarsState = mutableStateOf<List<DailySummaryChartBar>>(emptyList())
    var thirdBars: List<DailySummaryChartBar>
        get() = thirdBarsState.value
        set(value) { thirdBarsState.value = value }

    private val itemsState = mutableStateOf<List<DailySummaryActivity>>(emptyList())
    var items: List<DailySummaryActivity>
        get() = itemsState.value
        set(value) { itemsState.value = value }
}
