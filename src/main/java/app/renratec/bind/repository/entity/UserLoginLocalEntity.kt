/*
 * Holds four nullable login-state flags, each defaulting to null so that JSON missing any of these
 * keys still deserializes.
 */
package app.renratec.bind.repository.entity

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class UserLoginLocalEntity(
    val isLogin: Boolean? = null,
    // 是否完成认证迁移
    val migrated: Boolean? = null,
    // 是否需要绑定手机号
    val pendingBindPhone: Boolean? = null,
    /**
     * 是否已确认隐私政策
     */
    val isPrivacyAgreementConfirmed: Boolean? = null
)
