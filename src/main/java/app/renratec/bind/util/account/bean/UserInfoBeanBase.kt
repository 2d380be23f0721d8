/*
 * Holds one user's account profile as decoded from JSON, including device details, binding flags,
 * WeChat fields and timestamps. The only behaviour is timezoneText, which turns the stored
 * timezone into display text.
 */
package app.renratec.bind.util.account.bean

import com.squareup.moshi.JsonClass

import timeformat.formatTimezone

/**
 * Moshi uses an adapter generated for this class instead of reflection. Every property is nullable
 * and defaults to null, so a key missing from the JSON decodes to null rather than failing.
 */
@JsonClass(generateAdapter = true)
data class UserInfoBeanBase(
    val areaCode: String? = null,
    val areaName: String? = null,
    val avatar: String? = null,
    val bindCode: String? = null,
    val bindRobotNickname: String? = null,
    val birthday: String? = null,
    val coupleId: Int? = null,
    val coupleIsRobot: Int? = null,
    val createTime: Long? = null,
    val deviceBrand: String? = null,
    val deviceModel: String? = null,
    val deviceModelReal: String? = null,
    val deviceOsVersion: String? = null,
    val deviceUosVersion: String? = null,
    val id: Int? = null,
    val isBindAppleId: Boolean? = null,
    val isBindCouple: Boolean? = null,
    val isBindWx: Boolean? = null,
    val isRobot: Int? = null,
    val joinChannel: String? = null,
    val joinType: String? = null,
    val lieyingTerminalId: String? =null,
    val loginTime: Long? = null,
    val nickname: String? = null,
    val onlineStatus: Int? = null,
    val phone: String? = null,
    val platform: String? = null,
    val remark: String? = null,
    val sex: Int? = null,
    val shareCodeUrl: String? = null,
    val shareCodeTpl: String? = null,
    val signupType: String? = null,
    val status: Int? = null,
    val timezone: String? = null,
    val uid: String? = null,
    val updateTime: Long? = null,
    val version: String? = null,
    val versionName: String? = null,
    val wxAvatar: String? = null,
    val wxName: String? = null,
    val wxOpenId: String? = null,
    val wxUnionId: String? = null,
    val zone: String? = null
) {
    // The timezone is a nullable String and is called without a safe call, so formatTimezone must
    // be an extension on String?. A null timezone still yields a non-null String.
    fun timezoneText(): String = timezone.formatTimezone()
}
