package app.renratec.bind.repository.request

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class FeedbackHistoryRequest(
    val pageSize: Int,
    val currentPage: Int,
)
