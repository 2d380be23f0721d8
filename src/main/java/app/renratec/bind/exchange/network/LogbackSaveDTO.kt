/*
 * Pairs a required list of strings, fileList, with a required logType string; both properties are
 * mutable.
 */
package app.renratec.bind.exchange.network

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LogbackSaveDTO(
    var fileList: List<String>,
    var logType: String
)
