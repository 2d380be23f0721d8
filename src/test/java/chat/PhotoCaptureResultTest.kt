package chat

import android.app.Application
import androidx.exifinterface.media.ExifInterface
import app.dualcamera.DualCameraLayoutBuilder
import enums.LayoutType
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO
import kotlinx.coroutines.runBlocking
import media.resolver.ImageServiceProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import photo.pick.PhotoPickResult

/** What a dual-camera capture hands to the chat: the photo's metadata and its collage layout. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PhotoCaptureResultTest {

    @get:Rule
    val folder = TemporaryFolder()

    @Test
    fun tagsOfAPhotoAreReadAndAnUnreadableFileGivesEmptyMetadata() = runBlocking {
        val photo = File(folder.root, "rear.jpg")
        ImageIO.write(BufferedImage(8, 6, BufferedImage.TYPE_INT_RGB), "jpg", photo)
        ExifInterface(photo.path).apply {
            setAttribute(ExifInterface.TAG_MAKE, " Bind ")
            setAttribute(ExifInterface.TAG_DATETIME_ORIGINAL, "2024:05:01 10:20:30")
            setAttribute(ExifInterface.TAG_SOFTWARE, "   ")
            saveAttributes()
        }

        val metadata = ImageServiceProvider.resolver.readMetadata(photo.path)
        assertEquals("Bind", metadata.deviceMake)
        assertEquals("2024:05:01 10:20:30", metadata.captureTimeText)
        assertNull(metadata.software)
        assertEquals("JPG", metadata.fileFormat)

        val broken = File(folder.root, "broken.jpg").apply { writeText("not an image") }
        assertNull(ImageServiceProvider.resolver.readMetadata(broken.path).deviceMake)
    }

    @Test
    fun primaryCameraFillsTheFirstSlotAndTheOtherSitsOnTop() {
        val rear = PhotoPickResult("/rear.jpg", 4000, 3000, 10, null)
        val front = PhotoPickResult("/front.jpg", 3000, 4000, 20, null)
        val composite = PhotoPickResult("/composite.jpg", 1080, 1440, 30, null)

        val result = DualCameraLayoutBuilder.buildCollageResult(
            rear, front, composite, LayoutType.TOP_BOTTOM.value, false, 0.75f, "Pixel",
        )

        val collage = result.photoCollage
        assertEquals(LayoutType.TOP_BOTTOM.value, collage.layoutType)
        assertEquals(1080 to 1440, collage.canvasWidth to collage.canvasHeight)
        assertEquals(listOf("/front.jpg", "/rear.jpg"), collage.slots.map { it.image?.localUriString })
        assertEquals(listOf(0, 1), collage.slots.map { it.zIndex })
        assertEquals(0.5, collage.slots[1].rect.y, 0.0)
        assertEquals("Pixel", result.captureDeviceModel)
    }
}
