/*
 * Turns one day's summary response into display text and bar charts for a daily summary screen,
 * and holds them in a single DailySummaryState that the screen reads. Setup reads the navigation
 * parameter, sets the query day and starts a first load. Each load fetches the summary, builds a
 * fresh state off to the side with the formatting helpers, and copies it field by field into the
 * shared model. The loading, loaded and loadedTimestamp flags stop repeat fetches unless a call
 * forces one. Public methods switch the date picker and dialog flags, reload for a new date, or
 * save the together date.
 */
package app.chat.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.bridge.UserStateFacade
import app.bridge2.DateBridge
import app.bridge2.StringBridge
import app.facade.DeviceInfoFacade
import app.facade.NavigationFacade
import app.facade.ToastFacade
import app.launch.HomeService
import app.home.map.DailySummaryActivity
import app.home.map.DailySummaryChartBar
import app.home.map.DailySummaryState
import app.renratec.bind.app.AppEntry
import app.renratec.bind.param.FootprintsParam
import app.renratec.bind.repository.response.DailySummaryAllResponse
import app.renratec.bind.repository.response.DailySummaryArriveItemResponse
import app.renratec.bind.repository.response.DailySummaryRecentDayResponse
import enums.PageType
import enums.ResultCode
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import params.DailySummaryParam
import state.DraftHolder
import state.UserHolder
import java.util.Calendar
import java.util.Date
import kotlin.math.max
import kotlin.math.round

class DailySummaryViewModelImpl : ViewModel() {

    /**
     * The model is exposed as a val and never replaced, so every update, including a finished
     * load, writes into this same instance.
     */
    val model = DailySummaryState()

    private val partnerNameKey = "PARTNER_NAME"
    private val daysTogetherKey = "DAYS_TOGETHER"
    private val datePattern = "yyyy-MM-dd"
    private val millisPerMinute = 60L * 1000L
    private val minutesPerHour = 60L
    private val tenthsFactor = 10L
    private val roundingHalf = 30L
    private val decimalSeparator = "."
    private val zeroPrefix = "0"
    private val twoDigitThreshold = 10L
    private val timeSeparator = ":"
    private val timeDurationKey = "TimeDuration"
    private val arriveTimeKey = "ArriveTime"
    private val leaveTimeKey = "LeaveTime"
    private val minimumDays = 1L
    private val minValidTimestamp = 1L
    /**
     * Zero is used as the fallback for missing sleep, play time and step values, and as the
     * starting point for each maximum search.
     */
    private var minimumValue = 0L
    private val minimumBarValue = 1L
    /**
     * Stays 0 in the shown code, so formatDistance in practice uses the distance it is given.
     */
    private var maxDistance = 0L
    private val metersPerKilometer = 1000L

    /**
     * These three flags are read only by load, and loaded and loadedTimestamp are written only by
     * it.
     */
    private var loaded = false
    private var loading = false
    private var loadedTimestamp = 0L

    init {
        initModel()
    }

    /**
     * Negative input is clamped to 0, and any positive value under one minute counts as 1 minute.
     * Up to 60 minutes the text is whole hours and minutes. For 60 minutes, hours is 1 and minutes
     * is 0, giving "1" plus the hour unit. For 0 minutes the parts list would be empty, so "0"
     * plus the minute unit is added. Above 60 minutes the text goes to formatHours instead.
     */
    private fun formatDuration(durationMillis: Long?): String {
        if (durationMillis == null) {
            return DeviceInfoFacade.localize("global_noData")
        }
        val durationMinutes = durationMillis
            .let { if (it < 0L) 0L else it }
            .let { duration ->
                if (duration in 1 until millisPerMinute) 1L else duration / millisPerMinute
            }
        if (durationMinutes > minutesPerHour) {
            return formatHours(durationMinutes)
        }
        val hours = durationMinutes / minutesPerHour
        val minutes = durationMinutes % minutesPerHour
        val parts = mutableListOf<String>()
        if (hours > 0) {
            parts.add("$hours${DeviceInfoFacade.localize("global_format_unit_time_hour")}")
        }
        if (minutes > 0 || parts.isEmpty()) {
            parts.add("$minutes${DeviceInfoFacade.localize("global_format_unit_time_minute")}")
        }
        return parts.joinToString(" ")
    }

    /**
     * Makes a clock field two digits wide, for example 7 becomes "07" and 12 stays "12".
     */
    private fun padTime(value: Long): String {
        return if (value < twoDigitThreshold) {
            zeroPrefix + value
        } else {
            value.toString()
        }
    }

    /**
     * Rounds to the nearest tenth of an hour. roundingHalf is half of 60 in tenth-minute units.
     * For 95 minutes, (950 + 30) / 60 = 16, which shows as "1.6". For 120 minutes, (1200 + 30) /
     * 60 = 20, and since the decimal part is 0 it shows as "2".
     */
    private fun formatHours(totalMinutes: Long): String {
        val tenths = (totalMinutes * tenthsFactor + roundingHalf) / minutesPerHour
        val unit = DeviceInfoFacade.localize("global_format_unit_time_hour")
        val integerPart = tenths / tenthsFactor
        val decimalPart = tenths % tenthsFactor
        return if (decimalPart == 0L) {
            "$integerPart$unit"
        } else {
            "$integerPart$decimalSeparator$decimalPart$unit"
        }
    }

    /**
     * Shows "sleep-wake" clock times only when both timestamps are positive and wake comes after
     * sleep. Any other case shows the no-data text.
     */
    private fun formatTimeRange(queryDayData: DailySummaryRecentDayResponse): String {
        val sleep = queryDayData.sleep
        val wake = queryDayData.wake
        if (sleep == null || wake == null) {
            return DeviceInfoFacade.localize("global_noData")
        }
        if (sleep <= 0L || wake <= 0L || wake <= sleep) {
            return DeviceInfoFacade.localize("global_noData")
        }
        val sleepText = DateBridge.formatTime(sleep)
        val wakeText = DateBridge.formatTime(wake)
        return "$sleepText-$wakeText"
    }

    /**
     * Returns wake minus sleep in milliseconds, or 0 when either is missing or wake is not after
     * sleep. The sleep chart uses this, so those days get a zero-value bar.
     */
    private fun getSleepDuration(item: DailySummaryRecentDayResponse): Long {
        val sleep = item.sleep
        val wake = item.wake
        if (sleep == null || wake == null) {
            return minimumValue
        }
        if (wake <= sleep) {
            return minimumValue
        }
        return wake - sleep
    }

    /**
     * Checks the same conditions as formatTimeRange, so the duration and time-range labels both
     * show no data in the same cases.
     */
    private fun formatSleepDuration(item: DailySummaryRecentDayResponse): String {
        if (item.sleep == null || item.wake == null) return DeviceInfoFacade.localize("global_noData")
        if (item.sleep!! <= 0L || item.wake!! <= 0L || item.wake!! <= item.sleep!!) {
            return DeviceInfoFacade.localize("global_noData")
        }
        return formatDuration(getSleepDuration(item))
    }

    /**
     * Gives the largest sleep duration over the days, or 0 for an empty list. This is the 100
     * percent scale for the sleep bars.
     */
    private fun maxSleepDuration(items: List<DailySummaryRecentDayResponse>): Long {
        var maxValue = minimumValue
        for (item in items) {
            val value = getSleepDuration(item)
            if (value > maxValue) {
                maxValue = value
            }
        }
        return maxValue
    }

    private fun getPlayTime(item: DailySummaryRecentDayResponse): Long {
        return item.playTime ?: minimumValue
    }

    /**
     * The same maximum search as maxSleepDuration, for play time, with a missing value counted as
     * 0.
     */
    private fun maxPlayTime(items: List<DailySummaryRecentDayResponse>): Long {
        var maxValue = minimumValue
        for (item in items) {
            val value = getPlayTime(item)
            if (value > maxValue) {
                maxValue = value
            }
        }
        return maxValue
    }

    private fun getStep(item: DailySummaryRecentDayResponse): Long {
        return item.step ?: minimumValue
    }

    /**
     * The same maximum search, for step counts.
     */
    private fun maxStep(items: List<DailySummaryRecentDayResponse>): Long {
        var maxValue = minimumValue
        for (item in items) {
            val value = getStep(item)
            if (value > maxValue) {
                maxValue = value
            }
        }
        return maxValue
    }

    // Scales the value against the maximum to a bar height of at least 16 and at most 80.
    private fun barHeight(value: Long, maxValue: Long): String {
        val realMax = if (maxValue < minimumBarValue) minimumBarValue else maxValue
        val realValue = if (value < minimumBarValue) minimumValue else value
        val maxHeight = 80.0
        val height = max(16.0, round(realValue.toDouble() / realMax * maxHeight))
        return height.toInt().toString()
    }

    /**
     * Uses the device's default time zone and 24-hour clock, so a timestamp at 9:05 local time
     * gives "09:05".
     */
    private fun formatClockTime(timestamp: Long): String {
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = timestamp
        val hours = calendar.get(Calendar.HOUR_OF_DAY).toLong()
        val minutes = calendar.get(Calendar.MINUTE).toLong()
        return padTime(hours) + timeSeparator + padTime(minutes)
    }

    /**
     * Fills the stay template with the duration and the arrive and leave clock times only when
     * both timestamps are positive and end comes after start. In every other case the plain
     * duration text is returned.
     */
    private fun formatStayTime(timeDuration: String, startTimestamp: Long?, endTimestamp: Long?): String {
        if (startTimestamp == null || endTimestamp == null || startTimestamp <= 0L || endTimestamp <= 0L) {
            return timeDuration
        }
        if (endTimestamp <= startTimestamp) {
            return timeDuration
        }
        val arriveTime = formatClockTime(startTimestamp)
        val leaveTime = formatClockTime(endTimestamp)
        if (arriveTime.isEmpty() || leaveTime.isEmpty()) {
            return timeDuration
        }
        val params = mapOf(
            timeDurationKey to timeDuration,
            arriveTimeKey to arriveTime,
            leaveTimeKey to leaveTime,
        )
        return StringBridge.renderTemplate(DeviceInfoFacade.localize("DailySummary_StayTime"), params)
    }

    /**
     * Uses the larger of distance and maxDistance. Distances of 1000 or more are shown in
     * kilometres to one decimal place, and a trailing ".0" is removed, so 1500 gives "1.5" and
     * 2000 gives "2". Smaller values are shown in metres.
     */
    private fun formatDistance(distance: Long?): String {
        if (distance == null) {
            return DeviceInfoFacade.localize("global_noData")
        }
        val max = if (distance >= maxDistance) distance else maxDistance
        if (max >= metersPerKilometer) {
            val kilometers = max.toDouble() / metersPerKilometer.toDouble()
            val text = String.format("%.1f", kilometers).replace(".0", "")
            return "$text${DeviceInfoFacade.localize("global_format_unit_distance_kilometer")}"
        }
        return "$max${DeviceInfoFacade.localize("global_format_unit_distance_meter")}"
    }

    private fun formatQueryDate(timestamp: Long): String {
        if (timestamp <= 0L) {
            return ""
        }
        return DateBridge.formatDate(timestamp, "")
    }

    /**
     * A positive model timestamp, usually set by an earlier applyQueryTimestamp, is kept.
     * Otherwise the current time is used.
     */
    private fun currentQueryTimestamp(): Long {
        if (model.timestamp > 0L) {
            return model.timestamp
        }
        return DateBridge.currentMillis()
    }

    /**
     * A missing or non-positive parameter falls back to currentQueryTimestamp. The chosen
     * timestamp is written to timestamp, startDate and keyword together, so those three always
     * describe the same day.
     */
    private fun applyQueryTimestamp(queryDateTimestampParam: Long?): Long {
        val queryDateTimestamp = if (queryDateTimestampParam != null && queryDateTimestampParam > 0L) {
            queryDateTimestampParam
        } else {
            currentQueryTimestamp()
        }
        model.timestamp = queryDateTimestamp
        model.startDate = Date(queryDateTimestamp)
        model.keyword = formatQueryDate(queryDateTimestamp)
        return queryDateTimestamp
    }

    /**
     * Needs an exact match between day and the query timestamp. Without one it uses the first
     * entry in the list, and for an empty list an empty response, so every label and bar falls
     * back to its no-data or zero form.
     */
    private fun findDayData(
        recentSevenDays: List<DailySummaryRecentDayResponse>,
        queryDateTimestamp: Long,
    ): DailySummaryRecentDayResponse {
        return recentSevenDays.firstOrNull {
            it.day != null && it.day == queryDateTimestamp
        } ?: recentSevenDays.firstOrNull() ?: DailySummaryRecentDayResponse()
    }

    /**
     * Below 1 day, or with no value, shows the prompt to set a date. Otherwise the template gets
     * the partner nickname, or the generic partner text if the nickname is blank, and the day
     * count.
     */
    private fun formatDaysTogether(daysTogether: Long?): String {
        if (daysTogether == null || daysTogether < minimumDays) {
            return DeviceInfoFacade.localize("DailySummary_SetTheDateTogether")
        }
        val avatarUrl = UserHolder.partnerNickname.orEmpty().let { value ->
            if (value.trim().isEmpty()) DeviceInfoFacade.localize("global_user_partner") else value
        }
        val params = mapOf(
            partnerNameKey to avatarUrl,
            daysTogetherKey to daysTogether.toString(),
        )
        return StringBridge.renderTemplate(DeviceInfoFacade.localize("DailySummary_DaySinceGotTogether"), params)
    }

    /**
     * Reads endTime, which applyResponse fills from the response's daysTogether. Before the first
     * successful load it is treated as 0.
     */
    private fun hasValidDays(): Boolean {
        val daysTogether = model.endTime
        return (daysTogether ?: 0L) >= minimumDays
    }

    private fun togetherDate(): Date {
        // Uses the draft date first and falls back to UserHolder.getAnniversaryDate(); a blank value or
        // a parse result below 1 falls back to the current date.
        val value = DraftHolder.getState().togetherDate.ifEmpty {
            UserHolder.anniversaryDate.orEmpty()
        }
        if (value.trim().isEmpty()) return Date(DateBridge.currentMillis())
        val timestamp = DateBridge.parseDate(value, datePattern)
        if (timestamp < minValidTimestamp) return Date(DateBridge.currentMillis())
        return Date(timestamp)
    }

    /**
     * Gives one bar per day in list order, scaled against the same maximum. Only the bar at index
     * 0 gets the highlight colour, and all the others are grey.
     */
    private fun buildChartItems(
        days: List<DailySummaryRecentDayResponse>,
        maxValue: Long,
        firstColor: String,
        selector: (DailySummaryRecentDayResponse) -> Long,
    ): List<DailySummaryChartBar> {
        return days.mapIndexed { index, day ->
            val value = selector(day)
            DailySummaryChartBar().also { item ->
                item.height = barHeight(value, maxValue)
                item.color = if (index == 0) firstColor else "global_grey_90"
            }
        }
    }

    /**
     * An empty list gives one placeholder row, so the list on screen is never empty. Every stay
     * text goes through formatVipText with the same flag that decides the street masking.
     */
    private fun buildAddresses(responseList: List<DailySummaryArriveItemResponse>): List<DailySummaryActivity> {
        val vip = UserHolder.isEnabled
        val addresses = mutableListOf<DailySummaryActivity>()
        if (responseList.isEmpty()) {
            addresses.add(
                DailySummaryActivity().also {
                    it.street = DeviceInfoFacade.localize("global_placeholder_address")
                    it.stay = DeviceInfoFacade.localize("global_noData")
                },
            )
        }
        responseList.forEach { item ->
            addresses.add(
                DailySummaryActivity().also {
                    // Blank streets show no data. Otherwise the real street is shown only when
                    // UserHolder.isEnabled is true, and a masked address is shown when it is
                    // false.
                    it.street = if (item.street.trim().isEmpty()) {
                        DeviceInfoFacade.localize("global_noData")
                    } else if (vip) {
                        item.street
                    } else {
                        DeviceInfoFacade.localize("global_mask_address")
                    }
                    val stayText = if (item.stayTime == null) {
                        DeviceInfoFacade.localize("global_noData")
                    } else {
                        formatStayTime(formatDuration(item.stayTime), item.startTimestamp, item.endTimestamp)
                    }
                    it.stay = StringBridge.formatVipText(vip, stayText)
                },
            )
        }
        return addresses
    }

    /**
     * Runs from init. The model flags are reset before the first non-forced load is launched in
     * viewModelScope, and that load uses the timestamp from the navigation parameter or the
     * fallback.
     */
    private fun initModel() {
        val queryTimestamp = applyQueryTimestamp(
            (NavigationFacade.getParam(PageType.DAILY_SUMMARY_PAGE) as DailySummaryParam?)?.timestamp,
        )
        model.enabled = false
        model.visible = false
        model.endDate = togetherDate()
        viewModelScope.launch {
            load(queryTimestamp, false)
        }
    }

    /**
     * Copies each field into the existing model instead of replacing it, so anything holding model
     * sees the new values.
     */
    private fun applyModel(source: DailySummaryState) {
        model.timestamp = source.timestamp
        model.startDate = source.startDate
        model.keyword = source.keyword
        model.enabled = source.enabled
        model.title = source.title
        model.subtitle = source.subtitle
        model.endTime = source.endTime
        model.endDate = source.endDate
        model.visible = source.visible
        model.label1 = source.label1
        model.label2 = source.label2
        model.firstBars = source.firstBars
        model.label3 = source.label3
        model.label4 = source.label4
        model.secondBars = source.secondBars
        model.label5 = source.label5
        model.label6 = source.label6
        model.thirdBars = source.thirdBars
        model.items = source.items
    }

    /**
     * Builds a separate state and copies it in at the end. Fields the response does not supply
     * (timestamp, dates, keyword, flags, subtitle) are taken from the current model, and the dates
     * are copied as new Date objects. Each label checks its own source field and shows no data
     * when it is null.
     */
    private fun applyResponse(
        response: DailySummaryAllResponse,
        queryDate: Long,
    ) {
        val recentSevenDays = response.recentSevenDays
        val queryDayData = findDayData(recentSevenDays, queryDate)
        val maxSleep = maxSleepDuration(recentSevenDays)
        val maxSteps = maxStep(recentSevenDays)
        val maxPlayTimes = maxPlayTime(recentSevenDays)
        val vip = UserHolder.isEnabled
        val state = DailySummaryState()
        state.timestamp = model.timestamp
        state.startDate = Date(model.startDate.time)
        state.keyword = model.keyword
        state.enabled = model.enabled
        state.subtitle = model.subtitle
        state.endTime = response.daysTogether
        state.endDate = Date(model.endDate.time)
        state.visible = model.visible
        state.title = formatDaysTogether(response.daysTogether)
        state.label1 = if (queryDayData.sleep == null || queryDayData.wake == null) {
            DeviceInfoFacade.localize("global_noData")
        } else {
            StringBridge.formatVipText(vip, formatSleepDuration(queryDayData))
        }
        state.label2 = if (queryDayData.sleep == null || queryDayData.wake == null) {
            DeviceInfoFacade.localize("global_noData")
        } else {
            StringBridge.formatVipText(vip, formatTimeRange(queryDayData))
        }
        state.firstBars = buildChartItems(recentSevenDays, maxSleep, "DailySummary_purple", ::getSleepDuration)
        state.label3 = if (queryDayData.playTime == null) {
            DeviceInfoFacade.localize("global_noData")
        } else {
            StringBridge.formatVipText(vip, formatDuration(queryDayData.playTime))
        }
        state.label4 = if (queryDayData.playCount == null) {
            DeviceInfoFacade.localize("global_noData")
        } else {
            StringBridge.formatVipText(
                vip,
                "${queryDayData.playCount}${DeviceInfoFacade.localize("global_format_unit_phone_pickup")}",
            )
        }
        state.secondBars = buildChartItems(recentSevenDays, maxPlayTimes, "DailySummary_pink", ::getPlayTime)
        state.label5 = if (queryDayData.step == null) {
            DeviceInfoFacade.localize("global_noData")
        } else {
            StringBridge.formatVipText(
                vip,
                "${queryDayData.step}${DeviceInfoFacade.localize("global_format_unit_step")}",
            )
        }
        state.label6 = if (queryDayData.distance == null) {
            DeviceInfoFacade.localize("global_noData")
        } else {
            StringBridge.formatVipText(vip, formatDistance(queryDayData.distance))
        }
        state.thirdBars = buildChartItems(recentSevenDays, maxSteps, "DailySummary_orange", ::getStep)
        state.items = buildAddresses(response.arriveList)
        applyModel(state)
    }

    /**
     * The avatar path and the flag resets are posted to the main thread before the summary fetch.
     * On a failed code or null data it returns early, and finally still clears loading and hides
     * the indicator. loaded and loadedTimestamp are set only inside the posted main-thread block,
     * after applyResponse, so a failed fetch keeps the previous loaded day.
     */
    private suspend fun load(timestamp: Long, force: Boolean) {
        // Skip while a load is running or when this day is already loaded, unless forced.
        if (!force && (loading || loaded && loadedTimestamp == timestamp)) return
        loading = true
        ToastFacade.showLoading(null, null)
        try {
            val partnerAvatarPath = HomeService.getPartnerAvatarPath().orEmpty()

            AppEntry.scope.launch(Dispatchers.Main) {
                model.enabled = false
                model.visible = false
                model.endDate = togetherDate()
                model.subtitle = partnerAvatarPath
            }

            val queryResponse = HomeService.fetchDailySummary(timestamp)
            if (queryResponse.code != ResultCode.SUCCESS.code || queryResponse.data == null) {
                return
            }
            val response = queryResponse.data!!
            HomeService.syncHomeBadge()

            AppEntry.scope.launch(Dispatchers.Main) {
                applyResponse(response, timestamp)
                loaded = true
                loadedTimestamp = timestamp
            }
        } finally {
            loading = false
            ToastFacade.hideLoading()
        }
    }

    /**
     * The new date is applied to the model first so the keyword and startDate change at once. The
     * load is forced, so it runs even while another is in progress or for the same day. A
     * non-positive date falls back through applyQueryTimestamp.
     */
    suspend fun reloadForDate(date: Date) {
        val dateTimestamp = date.time
        model.enabled = false
        val timestamp = applyQueryTimestamp(dateTimestamp)
        load(timestamp, true)
    }

    /**
     * Reloads the current query day with force after saving, so the days-together title and
     * endTime are rebuilt from fresh data.
     */
    private suspend fun saveDaysTogether(date: Date) {
        UserStateFacade.saveTogetherDate(date.time)
        load(model.timestamp, true)
    }

    fun resetLoadingFlag() {
        model.visible = false
    }

    /**
     * Puts a new Date object with the same time into endDate and sets visible to true.
     */
    fun markDateUpdated() {
        model.endDate = Date(model.endDate.time)
        model.visible = true
    }

    /**
     * With at least 1 together day it only calls tryShowPopup. Otherwise it falls through to
     * markDateUpdated.
     */
    suspend fun checkPendingState() {
        if (hasValidDays()) {
            UserStateFacade.tryShowPopup()
            return
        }
        markDateUpdated()
    }

    fun hideQueryDatePicker() {
        model.enabled = false
    }

    fun cancelQueryDatePicker() {
        model.enabled = false
    }

    fun showQueryDatePicker() {
        model.enabled = true
    }

    /**
     * Not forced, so it is skipped while a load is running or when the navigation day matches the
     * day already loaded.
     */
    suspend fun loadSumary() {
        val queryDate = (NavigationFacade.getParam(PageType.DAILY_SUMMARY_PAGE) as DailySummaryParam?)?.timestamp
        load(applyQueryTimestamp(queryDate), false)
    }

    suspend fun toPremium() {
        NavigationFacade.navigateAndPopUpTo(PageType.PREMIUM_PAGE, null, false, null)
    }

    /**
     * Passes the current query timestamp, so the footprints page opens on the day shown here.
     */
    suspend fun toFootprints() {
        NavigationFacade.navigateAndPopUpTo(
            PageType.FOOTPRINTS_PAGE,
            FootprintsParam(null, model.timestamp),
            false,
            null,
        )
    }

    /**
     * Updates endDate and clears visible before saving, so the model already shows the chosen date
     * while the save and reload run.
     */
    suspend fun gotoSettingTogetherDate(date: Date) {
        model.endDate = Date(date.time)
        model.visible = false
        saveDaysTogether(date)
    }
}
