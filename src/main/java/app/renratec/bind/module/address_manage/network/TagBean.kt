/*
 * Holds a tag with an integer id and a title, both required in JSON.
 */
package app.renratec.bind.module.address_manage.network

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TagBean(
    @Json(name = "id") val id: Int,
    @Json(name = "title") val title: String
)
