/*
 * Area record with four nullable fields; only zhName can be reassigned.
 */
package app.renratec.bind.response

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AreaAllResponse(
    var zhName: String?,
    val id:  Int?,
    val enName:  String?,
    val hasChildren:  Boolean?
)
