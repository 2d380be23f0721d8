/*
 * Carries a current domain, a fault duration and count, and a domain list. All are nullable, with
 * no defaults.
 */
package app.renratec.bind.repository.response

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LaunchStartupDomainResponse(
    val currentDomain: String?,
    val faultDuration: Long?,
    val faultTimes: Int?,
    val domains: List<String>?,
)
