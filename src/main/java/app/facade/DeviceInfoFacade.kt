package app.facade

import app.audio.DeviceInfoHelper
import enums.AppLanguage

/**
 * 设备信息门面 - 统一管理设备信息
 */
object DeviceInfoFacade {
    /**
     * Public, unlike the other facades, so callers can reach DeviceInfoHelper directly.
     */
    val delegate = DeviceInfoHelper

    val deviceId: String
        get() = delegate.getDeviceId()

    val deviceModel: String
        get() = delegate.getDeviceModel()

    /**
     * Returns the helper's AppLanguage value, whatever the property name suggests.
     */
    val deviceInfo: AppLanguage
        get() = delegate.getDeviceInfo()

    fun getProperty(name: String): String {
        return delegate.getProperty(name)
    }
}
