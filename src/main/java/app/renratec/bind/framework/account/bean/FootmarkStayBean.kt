/*
 * Immutable stay record with six required properties and no defaults; Moshi generates its adapter.
 */
package app.renratec.bind.framework.account.bean

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class FootmarkStayBean(
    val arrivalTime: Long,
    val leaveTime: Long,
    val locationId: Long,
    val longitude: Double,
    val latitude: Double,
    val street: String
)
