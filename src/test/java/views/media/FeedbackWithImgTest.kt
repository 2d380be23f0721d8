package views.media

import android.app.Application
import android.graphics.Bitmap
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import app.facade2.FeedbackHistoryFacade
import app.renratec.bind.R
import app.renratec.bind.module.feedback.view.FeedbackWithImgActivity
import app.renratec.bind.repository.request.CaptchaSendRequest
import app.renratec.bind.repository.request.LaunchStartupRequest
import app.renratec.bind.repository.request.LoginSmsRequest
import gateway.CaptchaSendGateway
import gateway.LaunchStartupGateway
import gateway.LoginSmsGateway
import kotlinx.coroutines.runBlocking
import network.HttpApiClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import server.BindServer
import java.io.File

/** The picture feedback page, opened through its start() with a screenshot: a type, a description, submit. */
@RunWith(RobolectricTestRunner::class)
class FeedbackWithImgTest {
    private val app: Application get() = ApplicationProvider.getApplicationContext()
    private lateinit var server: BindServer

    @Before
    fun signIn() = runBlocking {
        server = BindServer.start(0)
        HttpApiClient.baseUrl = server.baseUrl
        HttpApiClient.token = LaunchStartupGateway.fetchLaunchStartupWithRequest(
            LaunchStartupRequest("android", "m", "b", "model", "15", channel = "test", appVersion = "1", appVersionName = "1.0")
        ).data!!.token!!
        CaptchaSendGateway.sendCaptcha(CaptchaSendRequest("login", phone = "13800000041"))
        LoginSmsGateway.requestLoginSms(LoginSmsRequest("13800000041", server.lastSmsCode("86", "13800000041")!!, "86"))
        Unit
    }

    @After
    fun stopServer() = server.stop()

    private fun waitFor(condition: () -> Boolean) {
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(50)
        }
    }

    private fun RecyclerView.laidOut(): RecyclerView = apply {
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST))
        layout(0, 0, 1080, measuredHeight)
    }

    @Test
    fun submitsTheScreenshotWithTheChosenTypeAndDescriptionThenCloses() {
        val shot = File(app.cacheDir, "shot.png")
        shot.outputStream().use { Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        FeedbackWithImgActivity.start(app, shot.path, 0L, "segment-1")
        val activity = Robolectric.buildActivity(FeedbackWithImgActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        val types = activity.findViewById<RecyclerView>(R.id.rv_problem_type)
        waitFor { (types.adapter?.itemCount ?: 0) > 0 }
        val pictures = activity.findViewById<RecyclerView>(R.id.rv_problem_img).laidOut()
        assertEquals(2, pictures.adapter!!.itemCount)
        assertEquals(View.VISIBLE, pictures.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.v_img_del).visibility)
        assertEquals(View.GONE, pictures.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.v_img_del).visibility)

        val submit = activity.findViewById<View>(R.id.btn_submit)
        val description = activity.findViewById<EditText>(R.id.et_description)
        // A paste past the 100-character limit is cut to the limit.
        description.text.insert(description.selectionStart, "a".repeat(150))
        assertEquals(100, description.text.length)
        assertEquals("100", activity.findViewById<TextView>(R.id.tv_count).text.toString())
        description.setText("the track ends early")
        assertEquals(0.3f, submit.alpha)
        val type = types.laidOut().findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.render_type)
        type.performClick()
        assertTrue(type.isSelected)
        assertEquals(1f, submit.alpha)
        submit.performClick()
        waitFor { activity.isFinishing }
        assertTrue(activity.isFinishing)
        val history = runBlocking { FeedbackHistoryFacade.fetchFeedbackHistory(20, 1).data!!.list }
        assertEquals(listOf("the track ends early"), history.map { it.description })
    }
}
