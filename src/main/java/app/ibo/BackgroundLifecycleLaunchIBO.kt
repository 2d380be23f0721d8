package app.ibo

/**
 * 启动与生命周期快照
 */
data class BackgroundLifecycleLaunchIBO(
    val launchSource: String? = null,
    val launchTimestampMs: Long? = null,
    val systemLastExitTimestampMs: Long? = null,
    val systemLastExitReasonCode: Int? = null,
    val lastExitContext: AppExitContext? = null,
    val isBackgroundLaunch: Boolean? = null,
    val hasLocationLaunchSignal: Boolean? = null,
    val hasNotificationLaunchSignal: Boolean? = null
)
