/*
 * Converts a phone status receiver state into a usage duration state and forwards partner status
 * events, including null ones, to PartnerStateUpdater.updateState.
 */
package app.bridge

import app.chat.business.PartnerStateUpdater
import app.ibo.PhoneStatusUpdatePartnerIBO
import app.state2.PhoneStatusReceiverState
import app.state2.PhoneUsageDurationState

object OdStateFacade {

    private val repository = PartnerStateUpdater


     fun convertState(state: PhoneStatusReceiverState): PhoneUsageDurationState {
        return repository.toDurationState(state)
    }

     fun dispatchEvent(event: PhoneStatusUpdatePartnerIBO?) {
        repository.updateState(event)
    }
}
