/*
 * Builds the short texts shown on a home card about a partner's phone: address, battery, network
 * and usage. Each method first checks that the data it needs is there. When it is missing, the
 * method returns a generic localized label from DeviceInfoFacade.localize. When it is there, the
 * method either picks a localized key or shows the raw value. StringBridge decides blankness and
 * fills templates, and nothing is kept between calls.
 */
package util

import app.bridge2.StringBridge
import enums.LockScene
import enums.NetworkType
import app.facade.DeviceInfoFacade
import semantic.SemanticTimeOBO

/**
 * 主页卡片文本格式化器
 */
object HomeCardTextFormatter {
    /**
     * The alert street wins over the partner street, but only when StringBridge counts it as
     * non-blank; when both are blank the text becomes the unable-to-get-location label.
     */
    fun pickAddressText(alertStreet: String?, partnerStreet: String?): String {
        return when {
            !StringBridge.isBlankText(alertStreet) -> alertStreet ?: ""
            !StringBridge.isBlankText(partnerStreet) -> partnerStreet ?: ""
            else -> DeviceInfoFacade.localize("home_address_UnableToGetLocation")
        }
    }

    fun batteryText(hasPartner: Boolean, hasPhoneStatus: Boolean, batteryLevel: Int): String {
        // Without a partner or without phone status, the level is ignored and a plain battery
        // label is shown.
        if (!hasPartner || !hasPhoneStatus) {
            return DeviceInfoFacade.localize("home_phone_Battery")
        }
        // A level of 85 becomes "85" followed by the localized percentage unit; the value is not
        // range-checked.
        return batteryLevel.toString() + DeviceInfoFacade.localize("global_format_unit_battery_percentage")
    }

    fun networkText(
        isVip: Boolean,
        hasPartner: Boolean,
        hasPhoneStatus: Boolean,
        networkType: Int?,
        ssid: String?
    ): String {
        // A missing network type gives the same generic label as NETWORK_UNKNOWN and as any
        // unmatched code.
        if (!hasPartner || !hasPhoneStatus || networkType == null) return DeviceInfoFacade.localize("home_phone_Network")
        return when (networkType) {
            NetworkType.NETWORK_WIFI.code -> {
                // Non-VIP users always see a masked Wi-Fi label. A VIP whose SSID is blank sees
                // the generic Wi-Fi label, and any other VIP sees the SSID text itself.
                if (!isVip) DeviceInfoFacade.localize("global_phoneStatus_network_wifi_mask")
                else if (StringBridge.isBlankText(ssid)) DeviceInfoFacade.localize("global_phoneStatus_network_wifi")
                else ssid ?: ""
            }
            NetworkType.NETWORK_2G.code -> DeviceInfoFacade.localize("global_phoneStatus_network_cell_2G")
            NetworkType.NETWORK_3G.code -> DeviceInfoFacade.localize("global_phoneStatus_network_cell_3G")
            NetworkType.NETWORK_4G.code -> DeviceInfoFacade.localize("global_phoneStatus_network_cell_4G")
            NetworkType.NETWORK_5G.code -> DeviceInfoFacade.localize("global_phoneStatus_network_cell_5G")
            NetworkType.NETWORK_CELLULAR.code -> DeviceInfoFacade.localize("global_phoneStatus_network_cellular")
            NetworkType.NETWORK_NO.code -> DeviceInfoFacade.localize("global_phoneStatus_network_noNetwork")
            NetworkType.NETWORK_ETHERNET.code -> DeviceInfoFacade.localize("global_phoneStatus_network_ethernet")
            NetworkType.NETWORK_UNKNOWN.code -> DeviceInfoFacade.localize("home_phone_Network")
            else -> DeviceInfoFacade.localize("home_phone_Network")
        }
    }

    fun phoneUsageText(
        isVip: Boolean,
        hasPartner: Boolean,
        hasPhoneStatus: Boolean,
        isScreenLocked: Boolean,
        semanticTime: SemanticTimeOBO?,
        scene: LockScene
    ): String {
        // The usage time is required here, so a null semanticTime also falls back to the generic
        // label.
        if (!hasPartner || !hasPhoneStatus || semanticTime == null) return DeviceInfoFacade.localize("home_phone_PhoneUsage")
        // For example, value 15 with unit "min" gives formatVipText(isVip, "15") followed by
        // "min"; how the value is altered for non-VIP users depends on formatVipText.
        val useTime = StringBridge.formatVipText(isVip, semanticTime.value.toString()) + semanticTime.unit
        // The HOME scene uses the in-use/not-in-use keys and any other scene uses the external
        // single-line keys; in both cases a locked screen selects the not-in-use or used variant.
        val rawText = if (scene == LockScene.HOME) {
            if (isScreenLocked) DeviceInfoFacade.localize("global_phoneStatus_phoneNotInUse")
            else DeviceInfoFacade.localize("global_phoneStatus_phoneInUse")
        } else {
            if (isScreenLocked) DeviceInfoFacade.localize("external_singleLine_phoneUsed")
            else DeviceInfoFacade.localize("external_singleLine_phoneInUse")
        }
        // The chosen template gets its PHONE_USE_TIME placeholder filled with the time text built
        // above.
        return StringBridge.renderTemplate(rawText, mapOf("PHONE_USE_TIME" to useTime))
    }
}
