package app.renratec.bind.response

import com.squareup.moshi.JsonClass

/**
 * A missing needCoupleAgree key yields false through the Kotlin default.
 */
@JsonClass(generateAdapter = true)
data class CoupleBindResponse(
    val needCoupleAgree: Boolean = false,
)
