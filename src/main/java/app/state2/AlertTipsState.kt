/*
 * Holds optional address and bubble alert tip data; both default to null.
 */
package app.state2

import app.renratec.bind.business.cbo.AlertTipsAddressCBO
import app.renratec.bind.business.cbo.AlertTipsBubbleCBO

data class AlertTipsState (
    val address: AlertTipsAddressCBO? = null,
    val bubble: AlertTipsBubbleCBO? = null,
)
