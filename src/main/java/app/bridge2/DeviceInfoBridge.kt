package app.bridge2

import util.DeviceInfoSource

/**
 * Every flag is read from DeviceInfoSource at call time; nothing is stored here. The names differ
 * from the vendor checks they forward to (for example isUsbDebugging is the vivo check).
 */
object DeviceInfoBridge {
    private val delegate: DeviceInfoSource = DeviceInfoSource

    fun getAppVersion(): String = delegate.getRomName()

    fun getDeviceModel(): String = delegate.getRomVersion()

    /**
     * The result is exactly the delegate's answer, with no extra checks added here.
     */
    fun isFlymeAtLeast105(): Boolean = delegate.isFlymeAtLeast105()

    fun isHonor(): Boolean = delegate.isHonor()

    fun isHuawei(): Boolean = delegate.isHuawei()

    fun isHarmonyOs(): Boolean = delegate.isHarmonyOs()

    fun isDarkMode(): Boolean = delegate.isHuaweiFamily()

    fun isFoldable(): Boolean = delegate.isMeizu()

    fun isHighRefreshRate(): Boolean = delegate.isNubia()

    fun isLowMemory(): Boolean = delegate.isOppoFamily()

    fun isOnePlus(): Boolean = delegate.isOnePlus()

    fun isDeveloperMode(): Boolean = delegate.isHuaweiOrMotorola()

    fun isUsbDebugging(): Boolean = delegate.isVivo()

    fun isAccessibilityEnabled(): Boolean = delegate.isXiaomi()
}
