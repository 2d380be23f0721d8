package app.chat.viewmodel

import app.facade.EventFacade
import app.state2.AlertTipsState
import enums.EventType

class CollectAlertTipsSuspend() {

    /**
     * Publishes the given alert tips state as a HOME_ALERT_TIPS event.
     */
    suspend operator fun invoke(alertTips: AlertTipsState) {
        EventFacade.emit(EventType.HOME_ALERT_TIPS, data = alertTips)
    }

}
