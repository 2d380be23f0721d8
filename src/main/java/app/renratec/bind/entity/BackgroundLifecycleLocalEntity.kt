package app.renratec.bind.entity

import com.squareup.moshi.JsonClass

/**
 * 后台保活的实体信息
 *
 */
@JsonClass(generateAdapter = true)
data class BackgroundLifecycleLocalEntity(
    val lastBootTime: Long? = null,
    val lastActiveTime: Long? = null,
    val migrated: Boolean? = null,
    val lowMemoryTriggerTime: Long? = null,
    val lowMemoryLevel: Int? = null,
    val lowMemoryTotalMemoryBytes: Long? = null,
    val installedTimestamp: Long? = null,
    val closeTimestamp: Long? = null,
    val runningTimestamp: Long? = null,
    val shutdownTimestamp: Long? = null,
    val lastMemoryInfo: String? = null,
    val lastPhoneTemperature: String? = null,
    // 网络异常时间
    var networkErrorTime: Long? = null,
)
