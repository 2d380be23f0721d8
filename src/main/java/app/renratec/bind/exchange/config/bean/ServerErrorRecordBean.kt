/*
 * Pairs a URL with an integer error code; neither property has a default.
 */
package app.renratec.bind.exchange.config.bean

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class ServerErrorRecordBean(
    val url: String,
    val errorCode: Int
)
