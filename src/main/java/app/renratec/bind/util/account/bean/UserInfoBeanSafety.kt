/*
 * Holds a user's safety settings as decoded from JSON by Moshi, with every field nullable and
 * defaulting to null so that missing keys still decode. The helper methods turn the raw values
 * into plain booleans. A status counts as on only when it equals exactly 1, and an OnlyVip flag
 * counts only when it is exactly true.
 */
package app.renratec.bind.util.account.bean

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class UserInfoBeanSafety(
    val createTime: Long? = null,
    val desktopGuardAddressTagId: Int? = null,
    val desktopGuardAddressTagName: String? = null,
    val desktopGuardCloseMode: Int? = null,
    val desktopGuardMode: Int? = null,
    val desktopGuardOnlyVip: Boolean? = null,
    val desktopGuardStatus: Int? = null,
    val desktopGuardTime: String? = null,
    val dynamicNoticeMode: Int? = null,
    val dynamicNoticeOnlyVip: Boolean? = null,
    val dynamicNoticeStatus: Int? = null,
    val dynamicNoticeTime: String? = null,
    val gettingOn: Int? = null,
    val gettingOnOnlyVip: Boolean? = null,
    val id: Int? = null,
    val status: Int? = null,
    val uid: Int? = null,
    val updateTime: Long? = null,

    val unlockEnlargeOnlyVip: Boolean? = null,
    val unlockEnlargeStatus: Int? = null,
    val realTimeDistanceOnlyVip: Boolean? = null,
    val realTimeDistanceStatus: Int? = null,
    val displayInformationType: Int? = null
) {
    /**
     * 桌面守护是否开启
     * @return true为开启，false为关闭
     */
    fun isDesktopGuardOn(): Boolean {
        // Comparing the nullable Int with 1 means null, 0 or 2 all give false, and only 1 gives
        // true.
        return desktopGuardStatus == 1
    }

    /**
     * 实时距离是否开启
     * @return true为开启，false为关闭
     */
    fun isRealTimeDistanceOn(): Boolean {
        return realTimeDistanceStatus == 1
    }

    /**
     * 解锁放大是否开启
     * @return true为开启，false为关闭
     */
    fun isUnlockEnlargeOn(): Boolean {
        return unlockEnlargeStatus == 1
    }

    /**
     * 实时距离是否仅VIP用户可用
     * @return true为仅VIP可用，false为普通用户即可用
     */
    fun isRealTimeDistanceOnlyVip(): Boolean {
        // Comparing Boolean? with true turns null into false, so a missing flag reads as usable by
        // ordinary users.
        return realTimeDistanceOnlyVip == true
    }

    /**
     * 解锁放大是否仅VIP用户可用
     * @return true为仅VIP可用，false为普通用户即可用
     */
    fun isUnlockEnlargeOnlyVip(): Boolean {
        return unlockEnlargeOnlyVip == true
    }

    /**
     * 桌面守护是否仅VIP用户可用
     * @return true为仅VIP可用，false为普通用户即可用
     */
    fun isDesktopGuardOnlyVip(): Boolean {
        return desktopGuardOnlyVip == true
    }
}
