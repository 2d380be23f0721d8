package app.facade2

import app.bridge.ProfileFacade
import app.ibo.AccountProfile
import app.model2.ActivityAlertsSettingsLoadOBO
import app.renratec.bind.repository.request.ActivityAlertsSettingsRequest
import app.renratec.bind.repository.response.ActivityAlertsSettings
import enums.ActivityAlertsItemType
import enums.ResultCode
import gateway.ActivityAlertsSettingsGateway

/**
 * The activity alert switches (phone unlock, battery, ride end, Wi-Fi, wake-up, staying up): read
 * from the server, kept here for the page's next opening; a change is saved with the profile.
 */
object ItemSwitchFacade {
    private var current = ActivityAlertsSettingsLoadOBO(false, false, false, false, false, false, emptyList())

    fun currentItemSwitchState(): ActivityAlertsSettingsLoadOBO = current

    suspend fun fetchItemSwitches(): ActivityAlertsSettingsLoadOBO {
        val response = ActivityAlertsSettingsGateway.updateActivityAlertsSettings(ActivityAlertsSettingsRequest())
        val settings: ActivityAlertsSettings = response.data?.settings ?: return current
        if (response.code != ResultCode.SUCCESS.code) return current
        current = current.copy(
            unlockNoticeChecked = settings.unlockNotice == 1,
            batteryNoticeChecked = settings.batteryNotice == 1,
            tripNoticeChecked = settings.tripNotice == 1,
            wifiNoticeChecked = settings.wifiNotice == 1,
            wakeUpNoticeChecked = settings.wakeupNotice == 1,
            noPlayingNoticeChecked = settings.nightPlayNotice == 1,
        )
        return current
    }

    suspend fun setItemSwitch(itemType: ActivityAlertsItemType, isOn: Boolean): Boolean {
        val next = when (itemType) {
            ActivityAlertsItemType.UNLOCK_NOTICE -> current.copy(unlockNoticeChecked = isOn)
            ActivityAlertsItemType.BATTERY_NOTICE -> current.copy(batteryNoticeChecked = isOn)
            ActivityAlertsItemType.TRIP_NOTICE -> current.copy(tripNoticeChecked = isOn)
            ActivityAlertsItemType.WIFI_NOTICE -> current.copy(wifiNoticeChecked = isOn)
            ActivityAlertsItemType.WAKE_UP_NOTICE -> current.copy(wakeUpNoticeChecked = isOn)
            ActivityAlertsItemType.NO_PLAYING_NOTICE -> current.copy(noPlayingNoticeChecked = isOn)
        }
        fun flag(on: Boolean) = if (on) 1 else 0
        val settings = ActivityAlertsSettings(
            unlockNotice = flag(next.unlockNoticeChecked), batteryNotice = flag(next.batteryNoticeChecked),
            tripNotice = flag(next.tripNoticeChecked), wifiNotice = flag(next.wifiNoticeChecked),
            wakeupNotice = flag(next.wakeUpNoticeChecked), nightPlayNotice = flag(next.noPlayingNoticeChecked),
        )
        if (!ProfileFacade.submitProfile(AccountProfile(selfActivityAlertsSettings = settings)).success) return false
        current = next
        return true
    }
}
