/*
 * Seven string and int fields, each defaulting to empty or zero when its JSON key is absent.
 */
package app.renratec.bind.response

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class FeedbackAllResponse(
    val feedbackTime: String = "",
    val description: String = "",
    val unReadCount: Int = 0,
    val label: String = "",
    val chatUrl: String = "",
    val totalChatCount: Int = 0,
    val status: String = ""
)
