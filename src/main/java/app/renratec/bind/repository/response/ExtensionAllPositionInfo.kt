package app.renratec.bind.repository.response

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ExtensionAllPositionInfo(
    val street: String? = null,
    val updateTime: Long? = null,
    val longitude: Double? = null,
    val latitude: Double? = null,
)
