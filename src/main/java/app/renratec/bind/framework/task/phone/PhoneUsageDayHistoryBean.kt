/*
 * Pairs two optional PhoneUsageItemBean records; EMPTY supplies zeroed items instead of the nulls
 * the defaults give.
 */
package app.renratec.bind.framework.task.phone

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PhoneUsageDayHistoryBean(
    val userPlayingInfo: PhoneUsageItemBean? = null,
    val otherUserPlayingInfo: PhoneUsageItemBean? = null,
) {
    companion object {
        val EMPTY = PhoneUsageDayHistoryBean(
            userPlayingInfo = PhoneUsageItemBean("", 0, 0, 0, 0),
            otherUserPlayingInfo = PhoneUsageItemBean("", 0, 0, 0, 0)
        )
    }
}
