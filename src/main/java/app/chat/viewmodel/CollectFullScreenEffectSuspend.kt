package app.chat.viewmodel

import state.ThemeHolder

class CollectFullScreenEffectSuspend(private val viewModel: HomeViewModelImpl) {

    /**
     * Same as the days-together collector: re-reads the snapshot and applies it.
     */
    suspend operator fun invoke() {
        val state = ThemeHolder.state
        viewModel.handleSafeWatchState(state)
    }

}
