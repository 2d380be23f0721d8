package app.facade

import app.audio.LocalizationHelper
import enums.AppLanguage

/**
 * 设备信息门面 - 统一管理设备信息
 */
object DeviceInfoFacade {
    /**
     * Public, unlike the other facades, so callers can reach LocalizationHelper directly. The names
     * differ from the helper's: deviceId is the UTC offset text, deviceModel the system language tag.
     */
    val delegate = LocalizationHelper

    val deviceId: String
        get() = delegate.utcOffsetString()

    val deviceModel: String
        get() = delegate.systemLanguageTag()

    /**
     * Returns the helper's AppLanguage value, whatever the property name suggests.
     */
    val deviceInfo: AppLanguage
        get() = delegate.currentLanguage()

    fun getProperty(name: String): String {
        return delegate.localize(name)
    }
}
