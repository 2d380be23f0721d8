/*
 * Describes one guide image entry read from JSON: an image URL, an event type, a float display
 * time and an image index, all required.
 */
package app.renratec.bind.module.vip.repo.bean

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class VipFunctionGuideItemBean(@Json(name = "imageURL") val imgUrl: String,
                                    @Json(name = "eventType") val type: Int,
                                    @Json(name = "stayTime") val stayTime: Float,
                                    @Json(name = "imageIndex") val imageIndex: Int)
