/*
 * Holds two optional strings, ip and messages, each defaulting to null.
 */
package app.renratec.bind.exchange.network

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MqttReportMessageDTO(
  val ip: String? = null, val messages: String? = null)
