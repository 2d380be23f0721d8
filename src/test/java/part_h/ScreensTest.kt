package part_h

import android.app.Application
import android.content.Intent
import android.content.pm.ActivityInfo
import android.widget.ImageView
import android.widget.ScrollView
import androidx.test.core.app.ApplicationProvider
import app.renratec.bind.R
import app.renratec.bind.module.cloud.view.activity.CloudHelpActivity
import app.renratec.bind.module.daily_report.DailyReportActivity
import app.renratec.bind.module.video.VideoActivity
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer
import event.EventDispatcher
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The View generation's screens of part H, each started from an intent as Android starts it. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ScreensTest {
    private val app: Application get() = ApplicationProvider.getApplicationContext()

    @Test
    fun cloudHelpShowsItsTextAndBackCloses() {
        val controller = Robolectric.buildActivity(CloudHelpActivity::class.java, Intent(app, CloudHelpActivity::class.java)).setup()
        val activity = controller.get()
        assertNotNull(activity.findViewById<ScrollView>(R.id.scrollHelp))
        activity.findViewById<ImageView>(R.id.imgNavBack).performClick()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun videoPlaysTheGivenStreamAndPausesWithTheScreen() {
        VideoActivity.launch(app, "https://example.org/clip.mp4", "Our clip")
        val intent = org.robolectric.Shadows.shadowOf(app).nextStartedActivity
        val controller = Robolectric.buildActivity(VideoActivity::class.java, intent).setup()
        val player = controller.get().findViewById<StandardGSYVideoPlayer>(R.id.videoPlayer)
        assertEquals("https://example.org/clip.mp4", player.url)
        assertEquals("Our clip", player.titleTextView.text.toString())
        assertEquals(StandardGSYVideoPlayer.CURRENT_STATE_PLAYING, player.currentState)
        controller.pause()
        assertEquals(StandardGSYVideoPlayer.CURRENT_STATE_PAUSE, player.currentState)
        controller.resume()
        assertEquals(StandardGSYVideoPlayer.CURRENT_STATE_PLAYING, player.currentState)
        // In landscape, back first turns the screen back instead of leaving.
        player.fullscreenButton.performClick()
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, controller.get().requestedOrientation)
        controller.get().onBackPressed()
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, controller.get().requestedOrientation)
    }

    @Test
    fun dailyReportBindsItselfAndAsksForItsBars() {
        val controller = Robolectric.buildActivity(DailyReportActivity::class.java, Intent(app, DailyReportActivity::class.java)).setup()
        assertEquals("immersionBarNavigationBar", EventDispatcher.events.replayCache.last())
        controller.get().finish()
        assertTrue(controller.get().isFinishing)
    }
}
