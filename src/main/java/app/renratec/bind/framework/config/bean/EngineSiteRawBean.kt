/*
 * Moshi-parsed record of a name, a domain and an enable flag that defaults to true when omitted.
 */
package app.renratec.bind.framework.config.bean

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class EngineSiteRawBean(
    //来源名称
    val name: String?,
    //来源域名
    val domain: String?,
    //是否启用
    val enable: Boolean? = true,
)
