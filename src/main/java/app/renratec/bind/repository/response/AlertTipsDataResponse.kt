/*
 * Response model holding optional address and bubble alert data, each null when absent.
 */
package app.renratec.bind.repository.response

import app.renratec.bind.business.cbo.AlertTipsAddressCBO
import app.renratec.bind.business.cbo.AlertTipsBubbleCBO
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AlertTipsDataResponse(
    val address: AlertTipsAddressCBO? = null,
    val bubble: AlertTipsBubbleCBO? = null,
)
