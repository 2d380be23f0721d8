/*
 * Holds two nullable usage models read from the selfData and coupleData JSON keys.
 */
package app.renratec.bind.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PlayDetailResponse(
    @Json(name = "selfData") val selfData: PhoneUsageItemModel? = null,
    @Json(name = "coupleData") val coupleData: PhoneUsageItemModel? = null
) {
    companion object {
        /**
         * Unlike the null constructor defaults, both parts here are models built from four zero
         * values.
         */
        @JvmField
        val EMPTY = PlayDetailResponse(
            PhoneUsageItemModel(0L, 0L, 0L, 0L),
            PhoneUsageItemModel(0L, 0L, 0L, 0L)
        )

    }
}
