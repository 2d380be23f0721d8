package views.media

import android.app.Application
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Looper
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.ScrollView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import app.renratec.bind.R
import app.renratec.bind.module.cloud.view.activity.CloudFileTransferActivity
import app.renratec.bind.module.cloud.view.activity.CloudHelpActivity
import app.renratec.bind.module.video.VideoActivity
import com.google.android.material.tabs.TabLayout
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import transfer.TransferFileModel
import transfer.TransferRecords
import transfer.TransferState

/** The View generation's cloud and video screens, each started from an intent as Android starts it. */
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
    fun cloudTransferListsUploadsAndDeletesCheckedOnesInEditMode() {
        TransferRecords.add(upload = true, TransferFileModel("t1", name = "photo.jpg", state = TransferState.TRANSFERRING))
        val activity = Robolectric.buildActivity(CloudFileTransferActivity::class.java, Intent(app, CloudFileTransferActivity::class.java)).setup().get()
        val tabs = activity.findViewById<TabLayout>(R.id.tab)
        assertEquals(listOf("Uploads", "Downloads"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
        shadowOf(Looper.getMainLooper()).idle()
        val page = activity.getPagerAdapter().getPageAt(0).requireView()
        val list = page.findViewById<RecyclerView>(R.id.rvTransfer)
        assertEquals(1, list.adapter!!.itemCount)
        activity.findViewById<View>(R.id.imgEdit).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<CheckBox>(R.id.cbSelect).isChecked = true
        page.findViewById<View>(R.id.btnDelete).performClick()
        assertTrue(TransferRecords.list(upload = true).value!!.isEmpty())
        assertEquals(View.GONE, page.findViewById<View>(R.id.btnDelete).visibility)
    }
}
