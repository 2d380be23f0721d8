/*
 * Shows a screen where the user picks a start and end time for the other side not to use the
 * phone, sees days with records marked on a month calendar, and checks whether the other side
 * shares usage. On setup, click streams are bound, calendar listeners are attached, and the saved
 * time segment and sharing state are fetched from the account service. Picking a time runs two
 * dialogs in a row, start then end. Only after the end is chosen is the label updated and the pair
 * sent to the server. Each month change fetches that month's records into one shared map handed to
 * the calendar.
 */
package app.renratec.bind.module.task

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.view.View
import app.renratec.bind.R
import app.renratec.bind.common.track.ErrorHandlers
import app.renratec.bind.common.track.SuccessHandlers
import app.renratec.bind.framework.account.IAccountService
import app.renratec.bind.framework.base.BaseActivity
import app.renratec.bind.framework.ext.bind
import app.renratec.bind.framework.ext.start
import app.renratec.bind.framework.push.notify.NotificationPermission
import app.renratec.bind.framework.track.EventTracker
import app.renratec.bind.framework.util.time.RecordHelper
import app.renratec.bind.framework.widget.dialog.DialogUtils
import app.renratec.bind.framework.widget.toast.Toaster
import app.renratec.bind.module.permission.PermissionGuardActivity
import com.haibin.calendarview.Calendar as SchemeCalendar
import com.haibin.calendarview.CalendarView
import com.jakewharton.rxbinding3.view.clicks
import h.a.b.c
import h.a.b.s.b
import kotlinx.android.synthetic.main.activity_no_phone.*
import java.util.Calendar
import java.util.HashMap

class NoMorePhoneActivity : BaseActivity() {

    //开始时间戳,单位：毫秒
    private var startTimeMillis: Long = 0L

    //结束时间戳，单位：毫秒
    private var endTimeMillis: Long = 0L

    /**
     * The account service is looked up once, on the first getService call, and reused after that.
     */
    private val serviceDelegate = lazy { IAccountService.getInstance() }
    /**
     * Marked days are keyed by each calendar's toString(). The map is never cleared, so records
     * from every month fetched so far stay in it, and a day fetched twice replaces its own entry.
     */
    private val recordMap = HashMap<String, SchemeCalendar>()

    /**
     * Runs click bindings first, then calendar listeners, then the first data fetch, which also
     * reads the calendar's current year and month for the header.
     */
    override fun initViews() {
        initEvents()
        initCalendarView()
        inflateViews()
    }

    override fun initLayout(): Int {
        return R.layout.activity_no_phone
    }

    /**
     * Passed to setOnCalendarInterceptListener. Its b ignores its arguments, and its a decides per
     * day from that day's p() value.
     */
    private class DateInterceptor : CalendarView.h {
        override fun b(calendar: SchemeCalendar?, isFocus: Boolean) {
            // do nothing
        }

        override fun a(calendar: SchemeCalendar?): Boolean {
            // Returns true for a null day or for one whose p() is false, and false only when p()
            // is true.
            return calendar == null || !calendar.p()
        }
    }

    @SuppressLint("SetTextI18n")
    private fun choosePhoneUsageTime(isStart: Boolean = true, defaultTimeMillis: Long = System.currentTimeMillis()) {
        val dialog = c(this)
        dialog.y(title = "为 Ta 选择不玩手机时间段")
        dialog.q(msg = if (isStart) "请设置开始时间" else "请设置结束时间")
        dialog.b(Calendar.getInstance().apply { timeInMillis = defaultTimeMillis }) { shownDialog, datetime ->
            if (isStart) {
                startTimeMillis = datetime.timeInMillis
                DialogUtils.dismissDialog(shownDialog)
                choosePhoneUsageTime(false, startTimeMillis)
            } else {
                endTimeMillis = datetime.timeInMillis
                DialogUtils.dismissDialog(shownDialog)
                updatePhoneUsageTime()
                updatePhoneUsageTimeToServer()
            }
            if (!isStart) {
                dialog.v {
                    EventTracker.track(
                        getTrackContext(), "task_no_phone_set_time_segment_complete",
                        params = ErrorHandlers
                    )
                }
                dialog.s {
                    EventTracker.track(
                        getTrackContext(), "task_no_phone_set_time_segment_complete",
                        params = SuccessHandlers
                    )
                }
            }
        }
        dialog.show()
    }

    @SuppressLint("SetTextI18n")
    private fun inflateViews() {
        requestPhoneUsageTime()
        // The header reads "year - month", for example "2021 - 3". Other handlers rely on the year
        // being its first four characters.
        tvMonth.text = "${calendarView.curYear} - ${calendarView.curMonth}"
    }

    @SuppressLint("SetTextI18n")
    private fun initCalendarView() {
        calendarView.q(2020, 1, 31, calendarView.curYear, 12, 31)
        calendarView.setOnCalendarInterceptListener(DateInterceptor())
        calendarView.setOnYearChangeListener { year ->
            tvMonth.text = tvMonth.text.replaceRange(0, 4, year.toString())
        }
        calendarView.setOnCalendarSelectListener(object : CalendarView.l {
            override fun b(calendar: SchemeCalendar?) {}
            // Null days are ignored. Otherwise the day's m() and f() values become the header and
            // are passed as year and month to load that month's records.
            override fun a(calendar: SchemeCalendar?, isClick: Boolean) {
                if (calendar == null) return
                tvMonth.text = "${calendar.m()} - ${calendar.f()}"
                requestPhoneUsageHistory(calendar.m(), calendar.f())
            }
        })
        calendarView.setOnMonthChangeListener { year, month ->
            tvMonth.text = "$year - $month"
            // Every month change triggers a fresh fetch, so returning to a month fetches it again.
            requestPhoneUsageHistory(year, month)
        }
        calendarView.n(true)
    }

    private fun initEvents() {
        imgNavBack.clicks().subscribe { finish() }.bind(this)
        imgPreMonth.clicks().subscribe { calendarView.p(true) }.bind(this)
        imgNextMonth.clicks().subscribe { calendarView.o(true) }.bind(this)

        cslTimeTask.clicks().subscribe {
            // With the defaults, the start dialog opens at the current time.
            choosePhoneUsageTime()
            EventTracker.track(getTrackContext(), "task_no_phone_set_time_segment_click")
        }.bind(this)

        cslShareUsage.clicks().subscribe {
            start(
                Intent(this, PermissionGuardActivity::class.java)
            )
        }.bind(this)

        tvMonth.clicks()
            .subscribe { calendarView.t(tvMonth.text.subSequence(0, 4).toString().toInt()) }
            .bind(this)

        tvNotifyLover.clicks().subscribe {
            NotificationPermission.request()
            EventTracker.track(getTrackContext(), "task_no_phone_notify_perm_click")
        }.bind(this)
    }

    private fun requestPhoneUsageHistory(year: Int, month: Int) {
        // The first and second entries of the returned range are passed to fetchRecords as its
        // bounds.
        val monthRange = RecordHelper.getMonthRecords(year, month)
        getService().fetchRecords(monthRange[0], monthRange[1]) { problem, response ->
            if (response != null) {
                Toaster.show("获取打卡记录失败: $response")
                return@fetchRecords
            }
            if (problem != null) {
                problem.forEach { recordTime ->
                    val calendar = RecordHelper.parseRecord(recordTime)
                    if (calendar != null) {
                        recordMap[calendar.toString()] = calendar
                    }
                }
                // After each fetch, the whole map, including earlier months, is handed to the
                // calendar.
                calendarView.setSchemeDate(recordMap)
            }
        }
    }

    @SuppressLint("SetTextI18n")
    private fun requestPhoneUsageTime() {
        // This callback has the same shape, with response carrying the error and problem the
        // result. A missing result or a missing otherSide leaves the views unchanged.
        getService().fetchOtherSideUsage { problem, response ->
            if (response != null) {
                Toaster.show("获取不玩手机时间段失败：$response")
                return@fetchOtherSideUsage
            }
            val success = problem ?: return@fetchOtherSideUsage
            success.otherSide?.let { info ->
                if (!info.startTime.isNullOrBlank() && !info.endTime.isNullOrBlank()) {
                    val startTime = info.startTime!!.substring(0, 5)
                    val endTime = info.endTime!!.substring(0, 5)
                    tvTimeHint.text = "$startTime - $endTime"
                }
                // A null grant flag shows a toast and leaves the share hint untouched.
                if (info.isGrantPermission == null) {
                    Toaster.show("获取对方手机使用权限为空")
                }
                info.isGrantPermission?.let { grantPermission ->
                    if (grantPermission) {
                        tvShareHint.text = "对方已共享"
                        tvShareHint.setTextColor(Color.parseColor("#FF000000"))
                    } else {
                        tvShareHint.text = "对方尚未共享"
                        tvShareHint.setTextColor(Color.parseColor("#FFEB2B62"))
                        // This is the only place the notify button is shown, and nothing in this
                        // class hides it again.
                        tvNotifyLover.visibility = View.VISIBLE
                    }
                }
            }
        }
    }

    @SuppressLint("SetTextI18n")
    private fun updatePhoneUsageTime() {
        // Zero means a time has not been picked yet, so the label changes only once both ends are
        // set.
        if (startTimeMillis != 0L && endTimeMillis != 0L) {
            tvTimeHint.text =
                "${RecordHelper.formatTime(startTimeMillis).substring(
                    0,
                    5
                )} - ${RecordHelper.formatTime(endTimeMillis).substring(0, 5)}"
            EventTracker.track(getTrackContext(), "task_no_phone_settled_time_segment") {
                this["time_segment"] = tvTimeHint.text
            }
        }
    }

    private fun updatePhoneUsageTimeToServer() {
        // If either end is zero, a toast is shown instead of sending a request.
        if (startTimeMillis != 0L && endTimeMillis != 0L) {
            getService().saveUsageTime(
                RecordHelper.formatTime(startTimeMillis),
                RecordHelper.formatTime(endTimeMillis)
            ) { problem: String? ->
                if (problem != null) {
                    Toaster.show("设置不玩手机时间段失败：$problem")
                }
            }
        } else {
            Toaster.show("未设置不玩手机时间段")
        }
    }

    private fun getService(): IAccountService {
        return serviceDelegate.value
    }
}
