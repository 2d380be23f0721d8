/*
 * Carries a status timestamp whose default comes from TimeSource when none is supplied.
 */
package app.renratec.bind.exchange.network

import ad.TimeSource
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class CallVoipDTO(
    val statusTime: Long = TimeSource.currentTime()
)
