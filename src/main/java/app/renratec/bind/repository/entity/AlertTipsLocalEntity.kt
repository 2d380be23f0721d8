/*
 * Local alert tips record holding an optional address CBO and bubble CBO, each defaulting to null.
 */
package app.renratec.bind.repository.entity

import app.renratec.bind.business.cbo.AlertTipsAddressCBO
import app.renratec.bind.business.cbo.AlertTipsBubbleCBO
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AlertTipsLocalEntity(
    val address: AlertTipsAddressCBO? = null,
    val bubble: AlertTipsBubbleCBO? = null,
)
