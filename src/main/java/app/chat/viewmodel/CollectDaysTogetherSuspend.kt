package app.chat.viewmodel

import state.ThemeHolder

class CollectDaysTogetherSuspend(private val viewModel: HomeViewModelImpl) {

    /**
     * Re-applies the current safe-watch snapshot rather than any passed-in state.
     */
    suspend operator fun invoke() {
        val state = ThemeHolder.state
        viewModel.handleSafeWatchState(state = state)
    }

}
