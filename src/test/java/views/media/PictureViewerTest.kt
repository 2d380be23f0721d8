package views.media

import android.app.Application
import android.graphics.Bitmap
import android.os.Looper
import android.view.View
import android.widget.ImageView
import androidx.test.core.app.ApplicationProvider
import app.renratec.bind.R
import app.renratec.bind.module.chat.activity.PictureViewActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File

/** The chat's full-screen picture viewer, opened through its launch() as the chat opens it. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PictureViewerTest {
    private val app: Application get() = ApplicationProvider.getApplicationContext()

    @Test
    fun pictureViewerShowsTheLaunchedPictureAndBackCloses() {
        val file = File.createTempFile("picture", ".png")
        file.outputStream().use { Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        PictureViewActivity.launch(app, file.toURI().toString())
        val activity = Robolectric.buildActivity(PictureViewActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        val picture = activity.findViewById<ImageView>(R.id.ivImage)
        repeat(50) {
            shadowOf(Looper.getMainLooper()).idle()
            if (picture.drawable == null) Thread.sleep(100)
        }
        assertNotNull(picture.drawable)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.progressBar).visibility)
        activity.findViewById<View>(R.id.ivBack).performClick()
        assertTrue(activity.isFinishing)
    }
}
