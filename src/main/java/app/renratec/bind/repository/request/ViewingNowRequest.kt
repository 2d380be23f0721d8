package app.renratec.bind.repository.request

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ViewingNowRequest(
    val pageName: String,
)
