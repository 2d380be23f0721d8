/*
 * Groups three Int setting levels with four Boolean flags; no field has a default, so callers must
 * pass all seven.
 */
package app.model2

data class LocationSettingsOBO(
    val appLocationLevel: Int, // 定位级别
    val autoVoipWakeMode: Int, // 语音聊天唤醒模式
    val locationSensitivity: Int, // 定位灵敏度
    val accessibilityStatus: Boolean, // 无障碍权限状态
    val showDisableLocationConfirm: Boolean, // 是否显示禁用定位确认
    val showOfflineWakeRecovery: Boolean, // 是否显示离线唤醒恢复
    val showHuaweiStartupWhitelist: Boolean, // 是否显示华为自启动白名单
)
