package app.bridge2

import util.DeviceInfoSource

/**
 * Every flag is read from DeviceInfoSource at call time; nothing is stored here.
 */
object DeviceInfoBridge {
    private val delegate: DeviceInfoSource = DeviceInfoSource

    fun getRomName(): String = delegate.getRomName()

    fun getRomVersion(): String = delegate.getRomVersion()

    /**
     * The result is exactly the delegate's answer, with no extra checks added here.
     */
    fun isFlymeAtLeast105(): Boolean = delegate.isFlymeAtLeast105()

    fun isHonor(): Boolean = delegate.isHonor()

    fun isHuawei(): Boolean = delegate.isHuawei()

    fun isHarmonyOs(): Boolean = delegate.isHarmonyOs()

    fun isHuaweiFamily(): Boolean = delegate.isHuaweiFamily()

    fun isMeizu(): Boolean = delegate.isMeizu()

    fun isNubia(): Boolean = delegate.isNubia()

    fun isOppoFamily(): Boolean = delegate.isOppoFamily()

    fun isOnePlus(): Boolean = delegate.isOnePlus()

    fun isHuaweiOrMotorola(): Boolean = delegate.isHuaweiOrMotorola()

    fun isVivo(): Boolean = delegate.isVivo()

    fun isXiaomi(): Boolean = delegate.isXiaomi()
}
