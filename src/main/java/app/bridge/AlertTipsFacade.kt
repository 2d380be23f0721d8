package app.bridge

import app.chat.store.AlertTipsStore
import app.renratec.bind.business.cbo.AlertTipsAddressCBO
import app.renratec.bind.business.cbo.AlertTipsBubbleCBO
import app.renratec.bind.repository.entity.AlertTipsLocalEntity
import app.state2.AlertTipsState
import gateway.AlertTipsCache

/**
 * The home page's alert tips (address card and bubble): stored in AlertTipsCache and shown through
 * AlertTipsStore.
 */
object AlertTipsFacade {

    fun showAlertTips(address: AlertTipsAddressCBO?, bubble: AlertTipsBubbleCBO?) {
        AlertTipsCache.setAlertTips(AlertTipsLocalEntity(address = address, bubble = bubble))
        AlertTipsStore.setState(AlertTipsState(address = address, bubble = bubble))
    }
}
