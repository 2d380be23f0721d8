/*
 * Two-field request whose Moshi adapter treats both properties as required.
 */
package app.renratec.bind.repository.request

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LogbackSaveRequest (
  val fileList: List<String>,
  val logType: String,
)
