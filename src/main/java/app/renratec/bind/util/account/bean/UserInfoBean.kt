/*
 * Holds the combined account data for the user and the couple partner as thirteen nullable parts.
 * It is converted to and from JSON by a Moshi adapter that the annotation requests.
 */
package app.renratec.bind.util.account.bean

import com.squareup.moshi.JsonClass

/**
 * 总用户信息
 */
@JsonClass(generateAdapter = true)
data class UserInfoBean(
    /**
     * 自己信息
     */
    val selfBase: UserInfoBeanBase?,
    val selfSetting: UserInfoBeanSetting?,
    val selfSafety: UserInfoBeanSafety?,
    val selfMiniReport: UserInfoBeanMiniReport?,
    val selfSettingNotify: UserInfoBeanSettingNotify?,
    val coupleBase: UserInfoBeanBase?,
    val coupleSetting: UserInfoBeanSetting?,
    val coupleSafety: UserInfoBeanSafety?,
    val vip: Boolean?,
    val vipInfo: UserInfoBeanVipInfo?,
    val anniversary: Anniversary?,
    val selfAddressTag: AddressTag?,
    val coupleAddressTag: AddressTag?,
) {
    companion object {
        /**
         * Builds an instance that carries only the given base record, with every other part, vip
         * included, set to null. Readers must therefore treat each field as possibly absent.
         */
        fun ofSelfBase(selfBase: UserInfoBeanBase) = UserInfoBean(
            selfBase = selfBase,
            selfSetting = null,
            selfSafety = null,
            selfMiniReport = null,
            selfSettingNotify = null,
            coupleBase = null,
            coupleSetting = null,
            coupleSafety = null,
            vip = null,
            vipInfo = null,
            anniversary = null,
            selfAddressTag = null,
            coupleAddressTag = null
        )
    }
}
