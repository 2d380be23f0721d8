package app.chat.viewmodel

import app.state2.SafeWatchState

class CollectSafeWatchPendingSuspend(
    private val viewModel: HomeViewModelImpl,
    private val safeWatchState: SafeWatchState
) {

    /**
     * Applies the state captured at construction, not a fresh snapshot.
     */
    suspend operator fun invoke() {

        viewModel.handleSafeWatchState(safeWatchState)

    }

}
