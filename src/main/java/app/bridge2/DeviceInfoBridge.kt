package app.bridge2

import util.DeviceInfoSource

/**
 * Every flag is read from DeviceInfoSource at call time; nothing is stored here.
 */
object DeviceInfoBridge {
    private val delegate: DeviceInfoSource = DeviceInfoSource

    fun getAppVersion(): String = delegate.getAppVersion()

    fun getDeviceModel(): String = delegate.getDeviceModel()

    /**
     * The result is exactly the delegate's answer, with no extra checks added here.
     */
    fun isRooted(): Boolean = delegate.isRooted()

    fun isEmulator(): Boolean = delegate.isEmulator()

    fun isDebuggable(): Boolean = delegate.isDebuggable()

    fun isTablet(): Boolean = delegate.isTablet()

    fun isDarkMode(): Boolean = delegate.isDarkMode()

    fun isFoldable(): Boolean = delegate.isFoldable()

    fun isHighRefreshRate(): Boolean = delegate.isHighRefreshRate()

    fun isLowMemory(): Boolean = delegate.isLowMemory()

    fun isVpnActive(): Boolean = delegate.isVpnActive()

    fun isDeveloperMode(): Boolean = delegate.isDeveloperMode()

    fun isUsbDebugging(): Boolean = delegate.isUsbDebugging()

    /**
     * Its meaning matches PermissionBridge.isNotificationEnabled, which forwards to a call of the
     * same name.
     */
    fun isAccessibilityEnabled(): Boolean = delegate.isAccessibilityEnabled()
}
