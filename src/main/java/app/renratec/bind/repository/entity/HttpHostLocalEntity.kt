package app.renratec.bind.repository.entity

import app.renratec.bind.repository.response.LaunchStartupDomainResponse
import com.squareup.moshi.JsonClass

// 本地类
@JsonClass(generateAdapter = true)
data class HttpHostLocalEntity(
    val currentBaseUrl: String? = null,
    val backupDomain: LaunchStartupDomainResponse? = null,
    val backupStaticDomain: LaunchStartupDomainResponse? = null,
    val backupUserStaticDomain: LaunchStartupDomainResponse? = null,
    val backupChatStaticDomain: LaunchStartupDomainResponse? = null,
)
