package app.renratec.bind.framework.config.operatingsystem

import com.squareup.moshi.JsonClass

/** The operating positions of the online config (the bean its committed adapter OnlinePositionsJsonAdapter reads and writes). */
@JsonClass(generateAdapter = true)
data class OnlinePositions(
    val positions: List<OnlineOperatorPolicyPositionBean>,
)
