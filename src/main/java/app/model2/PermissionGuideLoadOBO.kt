package app.model2

/**
 * Unlike LocationSettingsOBO, appLocationLevel here is a Boolean status rather than an Int level.
 * Each flag reports whether one system permission or setting is on, so the guide can decide which
 * steps remain.
 */
data class PermissionGuideLoadOBO(
    val appLocationLevel: Boolean, // 定位级别状态
    val systemLocationStatus: Boolean, // 系统定位权限是否开启
    val accurateStatus: Boolean, // 精确定位权限是否开启
    val notifyStatus: Boolean, // 通知权限是否开启
    val sportStatus: Boolean, // 运动权限是否开启
    val floatingWindowStatus: Boolean, // 悬浮窗权限是否开启
    val accessibilityStatus: Boolean, // 无障碍权限是否开启
    val batteryOptimizeStatus: Boolean, // 电池优化权限是否开启
    val openStartupStatus: Boolean, // 是否允许自启动
    val openPowerStatus: Boolean, // 电源权限是否开启
    val isPowerSaveMode: Boolean, // 省电模式是否开启
    val taskLockStatus: Boolean, // 任务锁定是否开启
)
