/*
 * Builds the rows of a notification settings screen and applies switch changes to them. Rows come
 * from the system notification permission, the profile's notify settings in UserHolder, and a
 * locally stored spoken-announcement flag. The server response only supplies the two guide URLs.
 * load refreshes permissions before reading them. toggle first persists one change, to the profile
 * for banner, sound and vibrate or to local storage for spoken, and then returns a freshly built
 * row list.
 */
package app.launch

import app.bridge.PermissionFacade
import app.bridge.ProfileFacade
import app.bridge2.BooleanConverterBridge
import app.bridge2.PermissionBridge
import app.facade.DeviceInfoFacade
import app.ibo.AccountProfile
import app.model2.NotificationSettingsItemOBO
import app.model2.NotificationSettingsLoadOBO
import app.renratec.bind.repository.entity.NotificationSettingsLocalEntity
import app.renratec.bind.repository.entity.UserSettingNotifyEntity
import app.renratec.bind.repository.request.NotificationSettingsRequest
import app.renratec.bind.repository.response.NotificationSettingsResponse
import gateway.NotificationSettingsGateway
import gateway.NotificationSettingsLocalGateway
import enums.ResultCode
import enums.UserInfo2
import flow.PermissionSource
import state.UserHolder

object NotificationSettingsServiceImpl {

    /**
     * If the server call fails, the guide URLs become "" but the rows are still built from local
     * state.
     */
    suspend fun load(): NotificationSettingsLoadOBO {
        val response = loadNotificationSettingsResponse()
        val vibrationGuideUrl = response?.iosVibrationGuideUrl ?: ""
        val voiceBroadcastGuideUrl = response?.iosVoiceBroadcastGuideUrl ?: ""
        PermissionFacade.refresh(source = PermissionSource.NOTIFICATION_SETTINGS)
        val permissionsGranted = PermissionBridge.isNotificationEnabled()
        val list = buildSettingItems(notificationEnabled = permissionsGranted)
        return NotificationSettingsLoadOBO(
            itemList = list,
            iosVibrationGuideUrl = vibrationGuideUrl,
            iosVoiceBroadcastGuideUrl = voiceBroadcastGuideUrl
        )
    }

    /**
     * The switch is converted to an int once here. The NOTIFICATION row stores nothing and just
     * reloads, because its state mirrors the system permission.
     */
    suspend fun toggle(type: UserInfo2, isOn: Boolean): NotificationSettingsLoadOBO {
        val switchValue = BooleanConverterBridge.boolToInt(value = isOn)
        val entity: UserSettingNotifyEntity
        when (type) {
            UserInfo2.NOTIFICATION -> {
                return load()
            }
            UserInfo2.BANNER -> {
                // Each entity sets only the one field being toggled before it is saved through the
                // profile.
                entity = UserSettingNotifyEntity(banner = switchValue)
            }
            UserInfo2.SOUND -> {
                entity = UserSettingNotifyEntity(playSound = switchValue)
            }
            UserInfo2.VIBRATE -> {
                entity = UserSettingNotifyEntity(playVibrate = switchValue)
            }
            // Spoken announcements are stored locally, not in the profile. They can only be turned
            // on while the accessibility service is enabled.
            UserInfo2.SPOKEN -> {
                val accessibilityEnabled = PermissionBridge.isAccessibilityEnabled()
                // Example: isOn true with accessibility disabled stores false, so the reloaded row
                // shows off.
                NotificationSettingsLocalGateway.saveNotificationSettings(
                    entity = NotificationSettingsLocalEntity(isSpokenEnabled = isOn && accessibilityEnabled)
                )
                return load()
            }
        }
        // After the profile save, rows and URLs are rebuilt as in load, but without calling
        // PermissionFacade.refresh.
        saveUserSettingNotify(selfSettingNotify = entity)
        val response = loadNotificationSettingsResponse()
        val permissionsGranted = PermissionBridge.isNotificationEnabled()
        val list = buildSettingItems(notificationEnabled = permissionsGranted)
        val vibrationGuideUrl = response?.iosVibrationGuideUrl ?: ""
        val voiceBroadcastGuideUrl = response?.iosVoiceBroadcastGuideUrl ?: ""
        return NotificationSettingsLoadOBO(
            itemList = list,
            iosVibrationGuideUrl = vibrationGuideUrl,
            iosVoiceBroadcastGuideUrl = voiceBroadcastGuideUrl
        )
    }

    /**
     * With notification permission off, only the permission row is returned. Otherwise five switch
     * rows follow in fixed order: permission, banner, sound, vibrate, spoken.
     */
    private fun buildSettingItems(notificationEnabled: Boolean): List<NotificationSettingsItemOBO> {
        val permissionItem = createPermissionSetting(isNotificationEnabled = notificationEnabled)
        if (!notificationEnabled) {
            return listOf(permissionItem)
        }
        val entity = UserHolder.notifySettings
        val bannerTitle = DeviceInfoFacade.localize(name = "NotificationSettings_Banners")
        // The banner row shows as on only when the stored flag is set and overlay permission is
        // also granted.
        val bannerOn = isBannerEnabled(settingNotify = entity) && PermissionBridge.canDrawOverlays()
        val bannerItem = NotificationSettingsItemOBO(type = UserInfo2.BANNER, leftTitle = bannerTitle, rightText = "", isOn = bannerOn, rightIsSwitch = true)
        val soundTitle = DeviceInfoFacade.localize(name = "NotificationSettings_Sound")
        val soundOn = isSoundEnabled(settingNotify = entity)
        val soundItem = NotificationSettingsItemOBO(type = UserInfo2.SOUND, leftTitle = soundTitle, rightText = "", isOn = soundOn, rightIsSwitch = true)
        val vibrateTitle = DeviceInfoFacade.localize(name = "NotificationSettings_Vibration")
        val vibrateOn = isVibrateEnabled(settingNotify = entity)
        val vibrateItem = NotificationSettingsItemOBO(type = UserInfo2.VIBRATE, leftTitle = vibrateTitle, rightText = "", isOn = vibrateOn, rightIsSwitch = true)
        val spokenTitle = DeviceInfoFacade.localize(name = "NotificationSettings_Announce")
        val spokenOn = isSpokenEnabled()
        return listOf(permissionItem, bannerItem, soundItem, vibrateItem, NotificationSettingsItemOBO(type = UserInfo2.SPOKEN, leftTitle = spokenTitle, rightText = "", isOn = spokenOn, rightIsSwitch = true))
    }

    /**
     * The permission row is always first and its isOn simply reflects the value passed in.
     */
    private fun createPermissionSetting(isNotificationEnabled: Boolean): NotificationSettingsItemOBO {
        val title = DeviceInfoFacade.localize(name = "NotificationSettings_NotificationPermission")
        return NotificationSettingsItemOBO(type = UserInfo2.NOTIFICATION, leftTitle = title, rightText = "", isOn = isNotificationEnabled, rightIsSwitch = true)
    }

    private fun isBannerEnabled(settingNotify: UserSettingNotifyEntity?): Boolean {
        return BooleanConverterBridge.isNonZero(value = settingNotify?.banner)
    }

    /**
     * A missing local entity counts as off. Stored on with accessibility on gives true. Stored on
     * with accessibility off rewrites the flag to false and gives false, so reading here can
     * change storage. Stored off gives false.
     */
    private fun isSpokenEnabled(): Boolean {
        val entity = NotificationSettingsLocalGateway.getNotificationSettings()
        val fallback = false
        val storedEnabled = entity?.isSpokenEnabled == true
        val accessibilityEnabled = PermissionBridge.isAccessibilityEnabled()
        // Clear the stored flag once the accessibility service is no longer enabled
        if (storedEnabled && !accessibilityEnabled) {
            NotificationSettingsLocalGateway.saveNotificationSettings(entity = NotificationSettingsLocalEntity(isSpokenEnabled = false))
            return false
        }
        return if (storedEnabled && accessibilityEnabled) true else fallback
    }

    private fun isSoundEnabled(settingNotify: UserSettingNotifyEntity?): Boolean {
        return BooleanConverterBridge.isNonZero(value = settingNotify?.playSound)
    }

    private fun isVibrateEnabled(settingNotify: UserSettingNotifyEntity?): Boolean {
        return BooleanConverterBridge.isNonZero(value = settingNotify?.playVibrate)
    }

    /**
     * An empty request is sent. A non-success code gives null, and so does a success whose data is
     * null; callers turn either into empty guide URLs.
     */
    private suspend fun loadNotificationSettingsResponse(): NotificationSettingsResponse? {
        val request = NotificationSettingsRequest()
        val response = NotificationSettingsGateway.updateNotificationSettings(request = request)
        if (response.code != ResultCode.SUCCESS.value) {
            return null
        }
        return response.data
    }

    /**
     * The AccountProfile passed to ProfileFacade.saveProfile is built with only selfSettingNotify
     * set.
     */
    private suspend fun saveUserSettingNotify(selfSettingNotify: UserSettingNotifyEntity) {
        ProfileFacade.saveProfile(
            profile = AccountProfile(
                selfSettingNotify = selfSettingNotify
            )
        )
    }
}
