/*
 * Holds a user profile as decoded from JSON by Moshi, including the account, device, region, bind
 * and couple fields. Each property is nullable and defaults to null. When a key is absent, the
 * property stays null instead of failing the parse. Some yes/no style fields arrive as Int and
 * others as Boolean, so callers must check each field's type. Being a data class, it compares by
 * value, and copy can change single fields.
 */
package app.renratec.bind.repository.entity

import com.squareup.moshi.JsonClass

/**
 * Moshi maps JSON keys to these property names exactly. A value of the wrong JSON type, such as a
 * string where an Int is declared, makes parsing throw instead of yielding null.
 */
@JsonClass(generateAdapter = true)
data class UserBaseEntity(
    /** 国家区号 **/
    val areaCode: String? = null,
    /** 区域 **/
    val areaName: String? = null,
    /** 头像 **/
    val avatar: String? = null,
    val bindCode: String? = null,
    /** 绑定对象的昵称 **/
    val bindRobotNickname: String? = null,
    /** 生日 **/
    val birthday: String? = null,
    /** 情侣ID **/
    val coupleId: Int? = null,
    val coupleIsRobot: Int? = null,
    val deviceBrand: String? = null,
    /** 设备型号 **/
    val deviceModel: String? = null,
    val deviceModelReal: String? = null,
    /** 设备OS系统版本 **/
    val deviceOsVersion: String? = null,
    /** 设备UOS系统版本 **/
    val deviceUosVersion: String? = null,
    /** 用户id **/
    val id: Int? = null,
    val isBindAppleId: Boolean? = null,
    val isBindCouple: Boolean? = null,
    val isBindHuawei: Boolean? = null,
    val isBindWx: Boolean? = null,
    val isRobot: Int? = null,
    /** 注册渠道 **/
    val joinChannel: String? = null,
    val joinType: String? = null,
    val lieyingTerminalId: String? = null,
    /** 昵称 **/
    val nickname: String? = null,
    val onlineStatus: Int? = null,
    /** 手机号 **/
    val phone: String? = null,
    val platform: String? = null,
    /** 备注 **/
    val remark: String? = null,
    val sex: Int? = null,
    /** 分享链接 **/
    val shareCodeUrl: String? = null,
    val shareCodeTpl: String? = null,
    val signupType: String? = null,
    val status: Int? = null,
    /** 时区 **/
    val timezone: String? = null,
    /** 用户唯一ID **/
    val uid: String? = null,
    val version: String? = null,
    val versionName: String? = null,
    val wxAvatar: String? = null,
    /** wx昵称 **/
    val wxName: String? = null,
    val wxOpenId: String? = null,
    val wxUnionId: String? = null,
    /** 区域 **/
    val zone: String? = null,
)
