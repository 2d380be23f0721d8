package app.chat.viewmodel

class OnShowSuspend(private val viewModel: HomeViewModelImpl) {

    suspend operator fun invoke() {

        // Re-applies the stored camera mode; force = false is passed through to setCameraMode.
        viewModel.setCameraMode(viewModel.locationRepository.partnerType, force = false)

    }

}
