/*
 * Holds the 18 optional parts of an index update, each a nullable bean or, for source, a string,
 * all defaulting to null so any subset may be present; the @JsonClass annotation asks Moshi for a
 * generated adapter, and IndexUpdateAllBeanJsonAdapter reads and writes these properties in
 * declaration order.
 */
package app.renratec.bind.util.account.bean

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class IndexUpdateAllBean(
    val map: IndexUpdateMapBean? = null,
    val selfBubble: IndexUpdateBubbleBean? = null,
    val coupleBubble: IndexUpdateBubbleBean? = null,
    val selfPosition: IndexUpdatePositionBean? = null,
    val couplePosition: IndexUpdatePositionBean? = null,
    val coupleMobile: IndexUpdateMobileBean? = null,
    val address: IndexUpdateAddressBean? = null,
    val source: String? = null,
    val coupleWeather: IndexUpdateWeatherBean? = null,
    val safetyGuard: IndexUpdateSafetyGuardBean? = null,
    val feedback: IndexUpdateFeedbackBean? = null,
    val dailyReportBadge: IndexUpdateBadgeBean? = null,
    val dailyTrackBadge: IndexUpdateBadgeBean? = null,
    val chatBadge: IndexUpdateBadgeBean? = null,
    val banner: IndexUpdateBannerBean? = null,
    val question: IndexUpdateQuestionBean? = null,
    val clear: IndexUpdateClearBean? = null,
    val myAccount: IndexUpdateMyAccountBean? = null,
)
