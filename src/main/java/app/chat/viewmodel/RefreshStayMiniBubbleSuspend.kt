package app.chat.viewmodel

class RefreshStayMiniBubbleSuspend(private val viewModel: HomeViewModelImpl) {

    /**
     * Delegates to the view model's mini-bubble refresh.
     */
    suspend operator fun invoke() {

        viewModel.refreshStayMiniBubble()

    }

}
