/*
 * Holds the data that HomeLoadResponseJsonAdapter reads and writes. Each of the five fields is
 * nullable and defaults to null when absent.
 */
package app.renratec.bind.repository.response

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class HomeLoadResponse(
    val location: LocationUpdateResponse? = null,
    val alertTips: AlertTipsDataResponse? = null,
    val phoneStatus: PhoneStatusUpdateResponse? = null,
    val homeBadge: HomeBadgeBUpdateResponse? = null,
    val serverTime: Long? = null
)
