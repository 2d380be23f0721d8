/*
 * Shows a meeting screen: a list holding a tip, past meeting records, a bind record and the next
 * planned meeting, plus hints about location permission for the user and the lover. initViews
 * builds the adapter and its shared items list, appends any saved next-meeting time, then asks the
 * account service for the bind time and the meeting records. Each record's coordinates go to
 * reverse geocoding; the answers fill in city and address, and only after every record has been
 * answered are the records with a city inserted into the list. Permission hints are refreshed on
 * each resume and whenever the lover's location flag changes.
 */
package app.renratec.bind.module.task

import android.graphics.Color
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import app.renratec.bind.R
import app.renratec.bind.core.event.CancelAction
import app.renratec.bind.core.event.ConfirmAction
import app.renratec.bind.framework.account.IAccountService
import app.renratec.bind.framework.base.BaseActivity
import app.renratec.bind.framework.config.ConfigCenter
import app.renratec.bind.framework.location.LocationPermissionUtils
import app.renratec.bind.framework.push.LoverNotifier
import app.renratec.bind.framework.task.meeting.MeetingHistoryBean
import app.renratec.bind.framework.ui.meeting.BindRecordBinder
import app.renratec.bind.framework.ui.meeting.BindRecordItem
import app.renratec.bind.framework.ui.meeting.MeetingHistoryBinder
import app.renratec.bind.framework.ui.meeting.MeetingTipBinder
import app.renratec.bind.framework.ui.meeting.MeetingTipItem
import app.renratec.bind.framework.ui.meeting.NextMeetingBinder
import app.renratec.bind.framework.ui.meeting.NextMeetingItem
import app.renratec.bind.framework.utils.TimeUtils
import app.renratec.bind.framework.utils.bindLifecycle
import app.renratec.bind.module.permission.PermissionActivity

import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.datetime.dateTimePicker

import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.geocoder.GeocodeResult
import com.amap.api.services.geocoder.GeocodeSearch
import com.amap.api.services.geocoder.RegeocodeResult
import com.amap.api.services.geocoder.RegeocodeQuery

import com.drakeet.multitype.MultiTypeAdapter

import com.jakewharton.rxbinding3.view.clicks

import kotlinx.android.synthetic.main.activity_see_next.*

import java.util.Calendar

class SeeNextActivity : BaseActivity(), GeocodeSearch.OnGeocodeSearchListener {

    /**
     * Backs the adapter and is changed in place, so every change must be followed by
     * notifyDataSetChanged. The tip stays at index 0, records are inserted from index 1, and the
     * NextMeetingItem, when present, is kept last.
     */
    private lateinit var items: MutableList<Any>
    private lateinit var adapter: MultiTypeAdapter
    /**
     * Set once a NextMeetingItem has been appended, so later insertions go just before it.
     */
    private var hasHeader: Boolean = false

    private var bindTime: Long = 0L

    private val service: IAccountService by lazy {
        IAccountService.get()
    }

    override fun initLayout(): Int = R.layout.activity_see_next

    private lateinit var geocodeSearch: GeocodeSearch

    private val tempRecordsList = mutableListOf<MeetingHistoryBean>()
    /**
     * Counts reverse-geocode answers received for the current tempRecordsList; it is reset to 0
     * once every record has been answered.
     */
    private var currentIndex = 0

    override fun initViews() {
        // Must exist before fetchHistoryFromServer runs, because that fetch triggers the queries
        // whose answers come back to this activity.
        geocodeSearch = GeocodeSearch(this).apply { setOnGeocodeSearchListener(this@SeeNextActivity) }
        // initMeetingList must run before initBeforeMeetingTimeStatus, since that method reads the
        // last entry of items, which is lateinit until then.
        initObservers()
        initClickEvents()
        initMeetingList()
        initBeforeMeetingTimeStatus()
        fetchHistoryFromServer()
    }

    private fun fetchHistoryFromServer() {
        IAccountService.get().fetchMeetingHistory { timestamp: Long, records: List<MeetingHistoryBean> ->
            this.bindTime = timestamp
            // A timestamp of 0 adds no bind record, but the records below are still processed.
            if (timestamp != 0L) {
                TimeUtils.formatDate(timestamp)?.let { formatted ->
                    // Keep the next-meeting item last when it is present
                    items.add(
                        if (hasHeader) items.size - 1 else items.size,
                        BindRecordItem(
                            "$formatted与\"${IAccountService.get().lover.nickname}\"成功绑定Bind"
                        )
                    )
                }
            }

            adapter.notifyDataSetChanged()

            // Clearing first makes a repeated fetch replace the pending records instead of adding
            // to them.
            tempRecordsList.clear()
            tempRecordsList.addAll(records)
            applyRecordsChanges()
        }
    }

    private fun applyRecordsChanges() {
        tempRecordsList.forEach {
            // One query per record; the answers arrive through onRegeocodeSearched, not here.
            val geocodeQuery = RegeocodeQuery(
                LatLonPoint(
                    it.latitude,
                    it.longitude
                ), 200f, "autonavi"
            )
            geocodeSearch.getFromLocationAsyn(geocodeQuery)
        }
    }

    private fun initObservers() {
        // Each change of the lover's flag re-runs the lover hint logic with the new value, so a
        // false value shows the not-enabled state at once.
        service.lover.locationEnabled.observe(lifecycleOwner) { updateLoverLocationPermission(it) }
    }

    private fun initClickEvents() {
        imgNavBack.clicks().subscribe {
            finish()
        }.bindLifecycle(this)

        cslAutoMeet.clicks().subscribe {
            PermissionActivity.start(this)
        }.bindLifecycle(this)

        cslAddMeet.clicks().subscribe {
            showDatePicker()
            tracker.track("task_meet_insert_meet_time_click")
        }.bindLifecycle(this)

        tvNotifyLover.clicks().subscribe {
            LoverNotifier.remindLocationPermission()
            tracker.track("task_meet_notify_perm_click")
        }.bindLifecycle(this)
    }

    private fun initMeetingList() {
        val layoutManager = LinearLayoutManager(this).apply {
            F2(true)
            G2(true)
        }
        rvMeetings.layoutManager = layoutManager

        // Each item class in items needs a binder registered here, or the adapter cannot display
        // it.
        adapter = MultiTypeAdapter().apply {
            register(NextMeetingItem::class.java, NextMeetingBinder())
            register(BindRecordItem::class.java, BindRecordBinder())
            register(MeetingHistoryBean::class.java, MeetingHistoryBinder())
            register(MeetingTipItem::class.java, MeetingTipBinder())
        }

        rvMeetings.adapter = adapter

        // The list starts with only the tip item, so it is never empty and the last-item check in
        // initBeforeMeetingTimeStatus always has an element to read.
        items = mutableListOf<Any>().apply {
            add(MeetingTipItem("下次又是什么时间 什么地点..."))
        }
        adapter.items = items
        adapter.notifyDataSetChanged()
    }

    private fun initBeforeMeetingTimeStatus() {
        val meetTime = ConfigCenter.get().nextMeetTime
        // A value of -1 means no meeting time has been saved, and the list is left unchanged.
        if (meetTime != -1L) {
            TimeUtils.formatDate(meetTime)?.let {

                // Removing a trailing NextMeetingItem first means that picking a new time replaces
                // the old entry instead of adding a second one.
                items.let {
                    val last = it[it.size - 1]
                    if (last is NextMeetingItem) {
                        it.remove(last)
                    }
                }

                items.add(NextMeetingItem(it))
                hasHeader = true
                adapter.notifyDataSetChanged()
                tvAddMeetHint.text = it
            }
        }
    }

    private fun showDatePicker() {
        val dialog = MaterialDialog(this)
        val now = Calendar.getInstance()
        now.timeInMillis = System.currentTimeMillis()

        dialog.dateTimePicker(
            currentDateTime = now
        ) { _, calendar ->
            ConfigCenter.get().nextMeetTime = calendar.timeInMillis
            initBeforeMeetingTimeStatus()
        }
        // The lambda passed here tracks the completion event with ConfirmAction; the one below
        // tracks it with CancelAction.
        dialog.v(null, null) {
            tracker.track(
                "task_meet_insert_meet_time_complete",
                result = ConfirmAction
            )
        }

        dialog.s(null, null) {
            tracker.track(
                "task_meet_insert_meet_time_complete",
                result = CancelAction
            )
        }
        dialog.show()
    }

    private fun initPermissionStatus() {
        updateMyLocationPermission()
        updateLoverLocationPermission(null)
    }

    private fun updateLoverLocationPermission(loverHasPermission: Boolean?) {
        // Only an explicit false short-circuits; null, as passed from onResume, falls through to
        // the stored permission level and flag.
        if (loverHasPermission != null && !loverHasPermission) {
            loverPermissionStatus(false)
            return
        }

        // Levels 0 and 2 always show the not-enabled state; level 1 follows the lover's
        // locationEnabled flag; any other level leaves the hint unchanged.
        when (IAccountService.get().lover.locationPermissionLevel.value) {
            0, 2 -> {
                loverPermissionStatus(false)
                return
            }
            1 -> {
                loverPermissionStatus(service.lover.locationEnabled.value!!)
            }
        }
    }

    private fun updateMyLocationPermission() {
        // Uses the same level rule as the lover hint, but for this device's permission and the
        // user's own myLocationEnabled flag.
        when (LocationPermissionUtils.permissionLevel(this)) {
            0, 2 -> autoMeetStatus(false)
            1 -> autoMeetStatus(IAccountService.get().myLocationEnabled.value!!)
        }
    }

    private fun autoMeetStatus(autoJoin: Boolean) {
        if (autoJoin) {
            tvAutoMeetHint.text = "始终允许定位"
            tvAutoMeetHint.setTextColor(Color.parseColor("#4C000000"))
        } else {
            tvAutoMeetHint.text = "未开启定位权限"
            tvAutoMeetHint.setTextColor(Color.parseColor("#EB2B62"))
        }
    }

    private fun loverPermissionStatus(isLoverAllTime: Boolean) {
        // The flag chooses both the hint text and color and whether the notify-lover button is
        // shown; it is shown only when the lover's permission is not enabled.
        if (isLoverAllTime) {
            tvLoverPermissionHint.text = "已开启"
            tvLoverPermissionHint.setTextColor(Color.parseColor("#4C000000"))
            tvNotifyLover.visibility = View.GONE
        } else {
            tvLoverPermissionHint.text = "对方尚未开启"
            tvLoverPermissionHint.setTextColor(Color.parseColor("#EB2B62"))
            tvNotifyLover.visibility = View.VISIBLE
        }
    }

    // Fills in the records one answer at a time; once every record has been answered,
    // the records with a city are added to the list.
    override fun onRegeocodeSearched(result: RegeocodeResult?, rCode: Int) {
        // A null result fills no record but still counts as an answer.
        val point = result?.regeocodeQuery?.point

        // Answers are matched to records by the queried point, since they may arrive in any order;
        // every answer, null or not, advances currentIndex.
        if (currentIndex < tempRecordsList.size) {
            if (result != null && point != null) {
                tempRecordsList.filter { it.latitude == point.latitude && it.longitude == point.longitude }.forEach {
                    it.city = result.regeocodeAddress.city
                    it.address = result.regeocodeAddress.formatAddress
                }
            }
            currentIndex++
        }

        // With two records whose answers have both arrived, currentIndex equals 2 and the list is
        // filled. If there are no records, no queries are sent and this method is never called.
        if (currentIndex == tempRecordsList.size) {
            currentIndex = 0
            tempRecordsList.forEach {
                if (it.city.isNullOrBlank()) return@forEach
                // Each insertion at index 1 pushes the earlier ones down, so records [A, B] end up
                // in the list as B, A right after the tip.
                items.add(1, it)
            }
            adapter.notifyDataSetChanged()
        }
    }

    override fun onGeocodeSearched(result: GeocodeResult?, rCode: Int) {
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the hints are refreshed after returning from PermissionActivity
        // or from system settings.
        initPermissionStatus()
    }
}
