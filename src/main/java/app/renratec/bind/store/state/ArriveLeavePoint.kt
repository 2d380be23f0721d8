/*
 * Moshi-serialized point with coordinates and a move status, each defaulting when missing.
 */
package app.renratec.bind.store.state

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ArriveLeavePoint(
    val longitude: Double = 0.0,
    val latitude: Double = 0.0,
    val moveStatus: String = ""
)
