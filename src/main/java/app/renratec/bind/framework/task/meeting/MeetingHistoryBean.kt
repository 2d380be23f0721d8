/*
 * Holds one meeting record, a required position and time plus optional city and address text,
 * mapped to JSON by MeetingHistoryBeanJsonAdapter.
 */
package app.renratec.bind.framework.task.meeting

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MeetingHistoryBean(
    val longitude: Double,
    val latitude: Double,
    val time: Long,
    @Json(name = "cityName")
    var meetCity: String?,
    @Json(name = "address")
    var meetLocationDetail: String?,
) {
    /**
     * Leaves out meetCity and meetLocationDetail, so two records that differ only in those print
     * the same.
     */
    override fun toString(): String {
        return "(longitude: $longitude, latitude: $latitude, time: $time)"
    }
}
