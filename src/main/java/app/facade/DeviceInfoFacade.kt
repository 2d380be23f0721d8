package app.facade

import app.audio.LocalizationHelper
import enums.AppLanguage

/**
 * 设备信息门面 - 统一管理设备信息
 */
object DeviceInfoFacade {
    /**
     * Public, unlike the other facades, so callers can reach LocalizationHelper directly.
     */
    val delegate = LocalizationHelper

    val utcOffset: String
        get() = delegate.utcOffsetString()

    val systemLanguageTag: String
        get() = delegate.systemLanguageTag()

    /**
     * Returns the helper's AppLanguage value.
     */
    val currentLanguage: AppLanguage
        get() = delegate.currentLanguage()

    fun localize(name: String): String {
        return delegate.localize(name)
    }
}
