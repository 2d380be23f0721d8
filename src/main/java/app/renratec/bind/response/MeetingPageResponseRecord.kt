/*
 * A list entry of MeetingPageResponse holding ts, type and content, each with a default.
 */
package app.renratec.bind.response

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MeetingPageResponseRecord(
    val ts: Long = 0,
    val type: String = "",
    val content: String = ""
){
    val isTypeFive: Boolean
        get() = type == "5"

    val isTypeSix: Boolean
        get() = type == "6"
}
