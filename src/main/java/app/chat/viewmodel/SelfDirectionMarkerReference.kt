package app.chat.viewmodel

/**
 * Lets the view model's marker update be passed wherever a (Float) -> Unit is expected.
 */
class SelfDirectionMarkerReference(private val viewModel: HomeViewModelImpl) :
    (Float) -> Unit {

    fun updateSelfDirectionMarker(scaleFactor: Float) {
        viewModel.updateSelfDirectionMarker(scaleFactor);
    }

    /**
     * The function-type entry point forwards to the named method.
     */
    override operator fun invoke(scaleFactor: @ParameterName(name = "scaleFactor") Float) {
        updateSelfDirectionMarker(scaleFactor)
    }

}
