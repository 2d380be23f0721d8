/*
 * A data class of four required strings with no defaults, so JSON must supply every one.
 */
package app.renratec.bind.service

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class FeedbackPositionInfoBean(
        val myStreet: String,
        val myGpsLocatetime: String,
        val otherStreet: String,
        val otherGpsLocatetime: String
)
