/*
 * Holds a progress page's title resource, two progress values and two text lists, each with a
 * default, and builds an instance via create.
 */
package app.renratec.bind.intent

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ScreenPageProgressIntent(
    val titleRes: Int = 0,
    val selfProgress: Int = 0,
    val coupleProgress: Int = 0,
    val selfText: List<ScreenPageProgressTextIntent> = emptyList(),
    val coupleText: List<ScreenPageProgressTextIntent> = emptyList(),
) {

    companion object {
        /**
         * 创建进度数据，VIP 时数值为 "0"，否则为 "50"
         */
        fun create(
            titleRes: Int,
            unitRes: Int,
            isVip: Boolean
        ): ScreenPageProgressIntent {
            val number = if (isVip) "0" else "50"
            val list = listOf(ScreenPageProgressTextIntent(number, unitRes))
            // The same one-item list is shared by selfText and coupleText, and both progress
            // values are 0.
            return ScreenPageProgressIntent(titleRes, 0, 0, list, list)
        }
    }
}
