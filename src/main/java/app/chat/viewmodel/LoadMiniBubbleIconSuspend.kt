package app.chat.viewmodel

import app.bridge2.StringBridge
import app.bridge.FileFacade
import enums.ImageType

class LoadMiniBubbleIconSuspend(private val url: String,
                                private val viewModel: HomeViewModelImpl) {

    /**
     * Resolves the preview image for url, then may swap it into the marker.
     */
    suspend operator fun invoke(){
        val imageUrl = FileFacade.downloadImage(url, ImageType.COMMON_IMAGE)
        // Releases the loaded key for this url whether or not a usable image came back.
        if (viewModel.loadedIconKey == url) viewModel.setLoadedIconKey("")
        // Nothing to update when no preview came back or it equals the source url.
        if (StringBridge.isEmptyText(imageUrl) || imageUrl == url) return
        // Applies only if this url is still the pending one, so a newer request is not
        // overwritten.
        if (viewModel.pendingIconKey ==url){
            viewModel.setPendingIconKey(pendingIconKey = imageUrl)
            viewModel.locationRepository.listFilter = viewModel.locationRepository.listFilter.copy(
                miniBubble = viewModel.locationRepository.listFilter.miniBubble.copy(icon = imageUrl)
            )
        }
    }

}
