package chat

import android.app.Application
import android.os.Looper
import app.facade.ImagePickerFacade
import app.facade.NavigationFacade
import enums.PageType
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import params.ImageCropParam
import params.ImageUploadParams

/** A picked image is cropped on the photo edit page and the edited file reaches the caller. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PhotoCropTest {

    @Test
    fun theEditPageGetsTheImageAndItsSavedFileReachesTheCaller() {
        val edited = CompletableDeferred<String>()
        val upload = GlobalScope.launch(Dispatchers.Default) {
            ImagePickerFacade.processSource(ImageUploadParams("/picked/a.jpg", { edited.complete(it) }, null, null, 2f, 1f))
        }
        while (!upload.isCompleted) shadowOf(Looper.getMainLooper()).idle()

        val param = NavigationFacade.getParam<ImageCropParam>(PageType.PHOTO_EDIT_PAGE)!!
        assertEquals("/picked/a.jpg", param.sourcePath)
        assertEquals(2f, param.cropRatioWidth)

        // PhotoEditViewModel.onConfirm hands its saved file back through this call.
        ImagePickerFacade.notifyCropError("/cache/edited.jpg")
        assertEquals("/cache/edited.jpg", runBlocking { withTimeout(5_000) { edited.await() } })
    }
}
