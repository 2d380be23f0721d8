/*
 * Holds an address record whose properties map to snake_case JSON keys through @Json; Moshi
 * generates its adapter. The nullable types mark values allowed to be null or absent. Longitude,
 * latitude and name are var, so they can be changed after parsing.
 */
package app.renratec.bind.service

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AddressBean(

  @Json(name = "id")
  val id: Int?,
  @Json(name = "tag_id")
  val tag_id: Int,
  @Json(name = "tag")
  val tag: String,
  @Json(name = "longitude")
  var longitude: String?,
  @Json(name = "latitude")
  var latitude: String?,
  @Json(name = "created")
  val created: Int,
  @Json(name = "rectify_name")
  val rectify_name: String?,
  @Json(name = "placeholder")
  val placeholder: String,
  @Json(name = "can_do")
  val can_do: String,
  @Json(name = "name")
  var name: String?,
  @Json(name = "address")
  val address: String?,
  @Json(name = "ios_img")
  val ios_img: String,
  @Json(name = "icon_url")
  val icon_url: String
)
