/*
 * Keeps the alert settings screen state as six toggles built from the account's mini report and
 * the member VIP flag, and saves one toggle change at a time. The init block collects both
 * sources, and each change rebuilds the whole toggle list using the latest value of the other
 * source. A switch change from a non-VIP user only opens the membership page. Otherwise the change
 * is sent as a partial report, and the returned user info is written into the shared user store.
 */
package app.renratec.bind.service.impl

import android.os.Bundle
import androidx.lifecycle.asFlow
import app.renratec.bind.request.ProfileSaveRequest
import app.renratec.bind.util.account.bean.UserInfoBean
import app.renratec.bind.util.account.bean.UserInfoBeanMiniReport
import d8.JsonCodec
import d8.JsonSerializer
import db.ProfileSource
import ec.BaseViewModel
import e7.SourceEncoder
import gb.AlertSettingState
import i7.AlertType
import ka.AlertItem
import rb.FlagConverter
import sb.UserInfoStore
import java.util.concurrent.atomic.AtomicBoolean

class AlertSettingServiceImpl : BaseViewModel<AlertSettingState, Any>() {

    private val tag = "AlertSettingServiceImpl"

    /**
     * Converts the mini report LiveData into a Flow so init can collect it the same way as the VIP
     * flow.
     */
    private val miniReportFlow = accountService().miniReport().liveData().asFlow()
    /**
     * The lazy initializer is only reached inside onSwitchChange's save, so no repository is
     * created until a switch is saved.
     */
    private val repository: ProfileSource by lazy(RepositoryFactory)
    /**
     * Starts true and can only become false, through consumeFirstLoad.
     */
    val firstLoad = AtomicBoolean(true)

    init {
        // Each emission is paired with the current value of the other source, so the toggles stay
        // consistent whichever source changed.
        collectAndUpdate(miniReportFlow) { report ->
            copy(toggles = buildToggles(report, memberService().vipState().value))
        }
        collectAndUpdate(vipFlow()) { vip ->
            copy(toggles = buildToggles(accountService().miniReport().value, vip))
        }
    }

    override fun initialState(): AlertSettingState {
        return AlertSettingState(
            toggles = buildToggles(accountService().miniReport().value, memberService().vipState().value)
        )
    }

    /**
     * A toggle is checked only when its report flag is on and the user is VIP, while availability
     * passes through unchanged. For example, wifi on with vip false gives an available but
     * unchecked wifi item.
     */
    private fun buildToggles(report: UserInfoBeanMiniReport, vip: Boolean): List<AlertItem> {
        return listOf(
            AlertItem(AlertType.PHONE, report.isPhoneReportAvailable, report.isPhoneReportOn && vip),
            AlertItem(AlertType.BATTERY, report.isBatteryReportAvailable, report.isBatteryReportOn && vip),
            AlertItem(AlertType.TRIP, report.isTripReportAvailable, report.isTripReportOn && vip),
            AlertItem(AlertType.WIFI, report.isWifiReportAvailable, report.isWifiReportOn && vip),
            AlertItem(AlertType.WAKE_UP, report.isWakeUpReportAvailable, report.isWakeUpReportOn && vip),
            AlertItem(AlertType.NO_PLAYING, report.isNoPlayingReportAvailable, report.isNoPlayingReportOn && vip)
        )
    }

    fun consumeFirstLoad() {
        if (firstLoad.get()) {
            firstLoad.set(false)
        }
    }

    fun onSwitchChange(enum: AlertType, enabled: Boolean, str: String) {
        // Non-VIP users never reach the save; they go to the membership page with the encoded
        // source string.
        if (!memberService().vipState().value) {
            val bundle = Bundle().apply {
                putString("source", SourceEncoder.encode(str))
            }
            navigate("membershipPage", bundle = bundle)
            return
        }
        // A new report on which only the changed flag is assigned, so the save request carries
        // that single change.
        val report = UserInfoBeanMiniReport()
        when (enum) {
            AlertType.PHONE -> report.phoneReport = FlagConverter.convert(enabled)
            AlertType.BATTERY -> report.batteryReport = FlagConverter.convert(enabled)
            AlertType.TRIP -> report.tripReport = FlagConverter.convert(enabled)
            AlertType.WIFI -> report.wifiReport = FlagConverter.convert(enabled)
            AlertType.WAKE_UP -> report.wakeUpReport = FlagConverter.convert(enabled)
            AlertType.NO_PLAYING -> report.noPlayingReport = FlagConverter.convert(enabled)
        }
        // SaveResultReducer stores each save result in the state. On success, the response is
        // serialized to JSON and parsed back as a UserInfoBean.
        launch(SaveResultReducer, {
            repository.save(ProfileSaveRequest(miniReportChange = report))
        }, { resp ->
            // The save response carries the updated user info; re-read it as a UserInfoBean
            val bean = JsonCodec.moshi().adapter<UserInfoBean>(UserInfoBeanTypeToken().type).fromJson(JsonSerializer.toJson(resp))
            UserInfoStore.instance.update(bean, false)
        }, showLoading = true)
    }
}
