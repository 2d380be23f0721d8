/*
 * Holds one event id, which defaults to 0L when omitted.
 */
package app.state2

data class PromoSlotState(
    val bannerHiddenEventId: Long = 0L,
)
