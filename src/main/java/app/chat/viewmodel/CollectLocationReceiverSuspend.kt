package app.chat.viewmodel

import app.state2.LocationReceiverState

class CollectLocationReceiverSuspend(
    private val viewModel: HomeViewModelImpl,
    private val locationState: LocationReceiverState
) {

    /**
     * Applies the location state captured when this object was built.
     */
    suspend operator fun invoke() {

        viewModel.applyLocationReceiver(locationState)

    }

}
