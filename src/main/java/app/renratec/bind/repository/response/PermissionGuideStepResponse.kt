/*
 * Holds one guide step; all fields except url have defaults, so an incomplete JSON object still
 * parses.
 */
package app.renratec.bind.repository.response

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PermissionGuideStepResponse(
    val name: String = "",
    val desc: String = "",
    val guideType: String = "",
    val url: String?,
    val displayType: String = "",
    val hintContent: String = "",
    val increase: Int = 0,
    val deduct: Int = 0,
)
