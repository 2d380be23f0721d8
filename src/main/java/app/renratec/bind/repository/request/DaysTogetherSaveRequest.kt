package app.renratec.bind.repository.request

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DaysTogetherSaveRequest(
    val timestamp: Long,
)
