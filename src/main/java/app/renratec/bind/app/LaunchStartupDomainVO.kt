/*
 * Holds one domain group: current domain, fault duration and count, and a domain list, each
 * nullable.
 */
package app.renratec.bind.app

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LaunchStartupDomainVO(
    val currentDomain: String?,
    val faultDuration: Long?,
    val faultTimes: Int?,
    val domains: List<String>?
)
