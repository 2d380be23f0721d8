/*
 * Captures a snapshot of the background restrictions on the app as a Moshi-serializable data
 * class, and turns them into checks and readable text. listRestrictions builds one label per
 * active restriction, and restrictionSummary joins those labels. isRestricted tests the same nine
 * conditions without building the list, so the two must be changed together.
 * isSignificantChangeFrom compares the raw flag and code fields of two snapshots, ignoring the
 * description strings and the timestamp.
 */
package app.renratec.bind.exchange.location.bean

import com.squareup.moshi.JsonClass
import timing.TimeProvider

/**
 * 后台限制状态数据类
 *
 * 记录 Android 系统中影响应用后台活动的各种限制状态。
 * 包括电池优化、省电模式、后台进程限制等系统级限制，
 * 这些限制可能会影响应用在后台时的正常运行。
 *
 * 系统限制说明：
 * - 电池优化：控制应用后台电池使用
 * - 设备空闲模式：Doze 模式限制后台活动
 * - 应用待机模式：基于使用频率的应用分类
 * - 数据节省模式：限制后台数据传输
 */
@JsonClass(generateAdapter = true)
data class BackgroundRestrictedStatus(
    /** 核心后台限制状态 */

    /**
     * 后台应用限制状态
     *
     * 由系统用户手动设置，限制应用在后台的网络和CPU使用
     */
    val isBackgroundRestricted: Boolean = false,
    val isBackgroundRestrictedDesc: String = "",  // 后台限制详细描述

    /** 设备空闲状态相关 */

    /**
     * 设备空闲模式状态
     *
     * Android 6.0+ 引入的 Doze 模式，当设备静止且屏幕关闭时触发
     * 会限制应用的网络访问、唤醒锁、GPS 收集等后台活动
     */
    val isDeviceIdleMode: Boolean = false,

    /**
     * 设备轻度空闲模式状态
     *
     * Android 7.0+ 的增强 Doze 模式，提供更细粒度的电池优化
     * 在设备未使用但还不满足完全 Doze 条件时启用
     */
    val isDeviceLightIdleMode: Boolean = false,

    /** 省电模式状态 */

    /**
     * 用户启用的省电模式状态
     *
     * 用户主动开启的电池节省模式，会限制各种后台活动以延长电池寿命
     */
    val isPowerSaveMode: Boolean = false,

    /** 应用优化相关状态 */

    /**
     * 应用电池优化豁免状态
     *
     * 用户是否将本应用加入到电池优化白名单中
     * 豁免状态下，应用可以不受电池优化限制自由运行
     */
    val isIgnoringBatteryOptimizations: Boolean = false,

    /** 位置省电模式状态 */

    /**
     * 当前位置省电模式
     *
     * 控制省电时位置数据的采集，大于 0 时视为存在限制
     */
    val locationPowerSaveMode: Int = -1,
    val locationPowerSaveModeDesc: String = "",  // 位置省电模式描述

    /** 应用待机状态 (Android 9.0+) */

    /**
     * 应用待机桶等级
     *
     * Android 9.0+ 引入的应用分类机制，基于使用频率将应用分为不同等级，
     * 系统根据等级限制对应的资源访问
     * - 5: 豁免应用
     * - 10: 活跃应用
     * - 20: 工作集应用
     * - 30: 频繁使用应用
     * - 40: 很少使用应用
     * - 45: 受限应用
     * - 50: 从不使用应用
     */
    val appStandbyBucket: Int = -1,
    val appStandbyBucketDesc: String = "",  // 应用待机桶描述

    /** 数据限制状态 (Android 7.0+) */

    /**
     * 后台数据使用限制状态
     *
     * Android 7.0+ 引入的数据节省功能，可以限制应用在后台时的数据使用
     * - 1: 无限制
     * - 2: 有限制但已允许此应用
     * - 3: 有限制且未允许此应用
     */
    val restrictBackgroundStatus: Int = -1,
    val restrictBackgroundStatusDesc: String = "",  // 数据限制状态描述

    /** 免打扰模式状态 */

    /**
     * 免打扰模式状态
     *
     * 系统级的免打扰设置，会影响通知显示和某些后台活动
     */
    val isDoNotDisturbModeEnabled: Boolean = false,

    /**
     * 时间戳
     */
    val timestamp: Long = TimeProvider.now()
) {
    /**
     * 获取所有生效的限制列表
     *
     * @return 当前存在的所有后台限制的描述列表
     */
    fun listRestrictions(): List<String> {
        // Conditions are checked in a fixed order, so the labels, and the summary built from them,
        // always appear in that order.
        val restrictions = mutableListOf<String>()

        if (isBackgroundRestricted) {
            restrictions.add("后台应用受限")
        }

        if (isDeviceIdleMode) {
            restrictions.add("设备空闲模式")
        }

        if (isDeviceLightIdleMode) {
            restrictions.add("设备轻度空闲模式")
        }

        if (isPowerSaveMode) {
            restrictions.add("省电模式")
        }

        // This fires on the inverted flag, whose default is false, so a default-constructed status
        // always lists this entry and isRestricted returns true for it.
        if (!isIgnoringBatteryOptimizations) {
            restrictions.add("电池优化未忽略")
        }

        // The -1 default does not count; only a positive mode is reported, with its description
        // appended even if that description is empty.
        if (locationPowerSaveMode > 0) {
            restrictions.add("位置省电模式: $locationPowerSaveModeDesc")
        }

        // Only buckets 40, 45 and 50 are reported. For example, 30 or the -1 default add nothing,
        // while 45 adds the label with appStandbyBucketDesc.
        if (appStandbyBucket in listOf(40, 45, 50)) {
            restrictions.add("应用待机: $appStandbyBucketDesc")
        }

        // Only status 3 counts; 1, 2 and the -1 default are not treated as restrictions here.
        if (restrictBackgroundStatus == 3) {
            restrictions.add("后台数据受限")
        }

        if (isDoNotDisturbModeEnabled) {
            restrictions.add("免打扰模式")
        }

        return restrictions
    }

    /**
     * 生成后台限制状态的摘要描述
     *
     * @return 可读的后台限制状态摘要
     */
    fun restrictionSummary(): String {
        val restriction = listRestrictions()

        // An empty list yields a fixed no-restriction text rather than an empty join.
        if (restriction.isEmpty()) {
            return "无后台限制"
        }

        return "存在限制: ${restriction.joinToString(", ")}"
    }

    /**
     * 检查是否存在任何限制
     *
     * @return 如果存在任何限制返回 true，否则返回 false
     */
    fun isRestricted(): Boolean {
        // Must be true exactly when listRestrictions would return a non-empty list; it repeats the
        // same nine conditions and short-circuits at the first one that holds.
        return isBackgroundRestricted ||
               isDeviceIdleMode ||
               isDeviceLightIdleMode ||
               isPowerSaveMode ||
               !isIgnoringBatteryOptimizations ||
               locationPowerSaveMode > 0 ||
               appStandbyBucket in listOf(40, 45, 50) ||
               restrictBackgroundStatus == 3 ||
               isDoNotDisturbModeEnabled
    }

    /**
     * 检查状态是否与另一个状态有显著差异
     *
     * @param other 比较的另一个状态
     * @return 如果有显著差异返回 true，否则返回 false
     */
    fun isSignificantChangeFrom(other: BackgroundRestrictedStatus?): Boolean {
        // A missing previous snapshot always counts as a significant change.
        if (other == null) return true

        // The three Desc strings and the timestamp are excluded, so two snapshots differing only
        // in those compare as unchanged. Unlike isRestricted, any change to a code counts here,
        // for example bucket 10 to 20.
        return isBackgroundRestricted != other.isBackgroundRestricted ||
               isDeviceIdleMode != other.isDeviceIdleMode ||
               isDeviceLightIdleMode != other.isDeviceLightIdleMode ||
               isPowerSaveMode != other.isPowerSaveMode ||
               isIgnoringBatteryOptimizations != other.isIgnoringBatteryOptimizations ||
               locationPowerSaveMode != other.locationPowerSaveMode ||
               appStandbyBucket != other.appStandbyBucket ||
               restrictBackgroundStatus != other.restrictBackgroundStatus ||
               isDoNotDisturbModeEnabled != other.isDoNotDisturbModeEnabled
    }
}
