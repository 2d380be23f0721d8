/*
 * Moshi-parsed record of an enable flag, an ad_rewards integer and a list of EngineSiteRawBean
 * sites.
 */
package app.renratec.bind.framework.config.bean

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class WebVideoSearchEngineSiteRawBean(
    //是否启用
    val enable: Boolean?,
    val ad_rewards: Int?,
    val sites: List<EngineSiteRawBean>?,
)
