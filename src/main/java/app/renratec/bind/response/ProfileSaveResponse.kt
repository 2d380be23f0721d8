/*
 * Carries the profile data for the user and their partner, plus VIP, anniversary and address-tag
 * data. The partner fields use the same types as the matching user fields. Every property is
 * nullable and has no default, so ProfileSaveResponseJsonAdapter passes null for any key that the
 * JSON leaves out.
 */
package app.renratec.bind.response

import app.renratec.bind.util.account.bean.AddressTag
import app.renratec.bind.util.account.bean.Anniversary
import app.renratec.bind.util.account.bean.UserInfoBeanBase
import app.renratec.bind.util.account.bean.UserInfoBeanMiniReport
import app.renratec.bind.util.account.bean.UserInfoBeanSafety
import app.renratec.bind.util.account.bean.UserInfoBeanSetting
import app.renratec.bind.util.account.bean.UserInfoBeanSettingNotify
import app.renratec.bind.util.account.bean.UserInfoBeanVipInfo
import com.squareup.moshi.JsonClass

/**
 * Asks Moshi for a generated adapter, which here is ProfileSaveResponseJsonAdapter.
 */
@JsonClass(generateAdapter = true)
data class ProfileSaveResponse (
    val selfBase: UserInfoBeanBase?,// 基本信息
    val selfSetting: UserInfoBeanSetting?,//配置信息
    val selfSafety: UserInfoBeanSafety?,//安全相关
    val selfMiniReport: UserInfoBeanMiniReport?,//关于小报
    val selfSettingNotify: UserInfoBeanSettingNotify?,//通知
    val coupleBase: UserInfoBeanBase?,// 情侣的基本信息
    val coupleSetting: UserInfoBeanSetting?,//情侣配置信息
    val coupleSafety: UserInfoBeanSafety?,// 情侣的安全相关
    val vip: Boolean?,// 是否是vip
    val vipInfo: UserInfoBeanVipInfo?,//具体的vip硬控信息
    val anniversary: Anniversary?,//纪念日相关
    val selfAddressTag: AddressTag?,
    val coupleAddressTag: AddressTag?
)
