/*
 * Holds one feedback history entry read from JSON, with every field defaulting when absent.
 */
package app.renratec.bind.repository.response

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class FeedbackHistoryItem(
    val feedbackTime: Long = 0,
    val description: String = "",
    val unReadCount: Int = 0,
    val totalChatCount: Int = 0,
    val label: String = "",
    val chatUrl: String = ""
)
