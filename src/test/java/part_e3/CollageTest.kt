package part_e3

import android.graphics.BitmapFactory
import android.graphics.Color
import app.dualcamera.DualCameraLayoutBuilder
import enums.LayoutType
import g9.PhotoCaptureFacade
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/**
 * The dual-camera collage: both photos drawn into one image in the chosen layout (real pixels, so native graphics;
 * it runs in the start's JVM with the other native-graphics tests).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class CollageTest {
    @get:Rule
    val folder = TemporaryFolder()

    private fun photo(name: String, rgb: Int): String = File(folder.root, name).also {
        val image = BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB)
        for (x in 0 until 40) for (y in 0 until 30) image.setRGB(x, y, rgb)
        ImageIO.write(image, "png", it)
    }.path

    @Test
    fun rearAndFrontPhotosFillTheTwoHalvesAndAnUnreadablePhotoGivesNone() {
        val rear = photo("rear.png", 0xFF0000)
        val front = photo("front.png", 0x0000FF)
        val layout = DualCameraLayoutBuilder.buildDuetLayout(LayoutType.TOP_BOTTOM.value, true, 40, 30, 0.75f)

        val collage = BitmapFactory.decodeFile(PhotoCaptureFacade.composeLayout(rear, front, layout))
        val top = collage.getPixel(collage.width / 2, collage.height / 4)
        val bottom = collage.getPixel(collage.width / 2, collage.height * 3 / 4)
        assertEquals(setOf("red", "blue"), setOf(top, bottom).map { if (Color.red(it) > Color.blue(it)) "red" else "blue" }.toSet())

        val broken = File(folder.root, "broken.png").apply { writeText("not an image") }.path
        assertEquals("", PhotoCaptureFacade.composeLayout(rear, broken, layout))
    }
}
