/*
 * Carries an id, two flags and a location for Moshi; longitude and latitude default to "0" when
 * omitted.
 */
package app.renratec.bind.service

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class ArriveMsgClickBean(
  val id: String,
  val isLover: Boolean,
  val isArriveMsg: Boolean,
  var longitude: String = "0",
  val latitude: String = "0",
  val street: String = ""
)
