/*
 * Carries a promo slot material's fields as Moshi-generated data. Every property has a default, so
 * missing JSON keys fall back to empty strings, zero numbers, "0" for version, or an empty list.
 */
package app.renratec.bind.repository.response

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PromoSlotMaterialResponse(
    val mid: String = "",
    val title: String = "",
    val url: String = "",
    val actionType: String = "",
    val actionData: String = "",
    val actionParams: String = "",
    val showTime: Long = 0L,
    val startTime: Long = 0L,
    val coldTime: Long = 0L,
    val endTime: Long = 0L,
    val dayLimit: Int = 0,
    val totalLimit: Int = 0,
    val clickLimit: Int = 0,
    val button: String = "",
    val version: String = "0",
    val content: List<String> = emptyList()
)
