/*
 * Describes one anniversary item whose type code must always be supplied; every other field has a
 * default, and the three flags test type for a single code each.
 */
package app.renratec.bind.framework.account.bean

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AnniversaryItemBean(
    @Json(name = "type") val type: Int,
    val clockUid: Int = 0,
    val clockNickname: String = "",
    val clockNickAvatar: String = "",
    val clockEmotion: String = "",
    val clockTime: Long = 0,
    val clockAnniversary: Int = 0,
    val birthUid: Int = 0,
    val birthNickname: String = "",
    val birthAvatar: String = "",
    val birthday: String = "",
    val birthDiff: Long = 0,
    val timestamp: Long = 0L,
    val bindTime: Long = 0L,
    val videoDurations: Long = 0L,
    val videoLastTime: Long = 0L,
    val desc: String = "",
) {
    /**
     * Each flag is true for exactly one type code, 5, 3 or 6 respectively, and is computed from
     * type on every read.
     */
    val isType5
        get() = type == 5
    val isType3
        get() = type == 3
    val isType6
        get() = type == 6
}
