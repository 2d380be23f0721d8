package part_d4

import android.os.Looper
import app.chat.viewmodel.TripDetailsViewModelImpl
import app.renratec.bind.repository.request.CaptchaSendRequest
import app.renratec.bind.repository.request.LaunchStartupRequest
import app.renratec.bind.repository.request.LocationUploaderReportRequest
import app.renratec.bind.repository.request.LoginSmsRequest
import gateway.CaptchaSendGateway
import gateway.LaunchStartupGateway
import gateway.LocationUploaderReportGateway
import gateway.LoginSmsGateway
import java.time.Duration
import kotlinx.coroutines.runBlocking
import network.HttpApiClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import server.BindServer

/** Trip details play the trip back: the marker's frames run along the reported track, first point to last. */
@RunWith(RobolectricTestRunner::class)
class TripPlaybackTest {
    private lateinit var server: BindServer

    @Before
    fun start() {
        server = BindServer.start(0)
        HttpApiClient.baseUrl = server.baseUrl
    }

    @After
    fun stop() = server.stop()

    @Test
    fun tripIsPlayedBackAlongTheTrack() {
        runBlocking {
            HttpApiClient.token = LaunchStartupGateway.fetchLaunchStartupWithRequest(
                LaunchStartupRequest("android", "m", "b", "model", "15", channel = "test", appVersion = "1", appVersionName = "1.0")
            ).data!!.token!!
            CaptchaSendGateway.sendCaptcha(CaptchaSendRequest("login", phone = "13800000051"))
            LoginSmsGateway.requestLoginSms(LoginSmsRequest("13800000051", server.lastSmsCode("86", "13800000051")!!, "86"))
            listOf(1, 2, 3).forEach { step ->
                LocationUploaderReportGateway.reportLocationUploader(
                    LocationUploaderReportRequest(latitude = 39.9 + step / 100.0, longitude = 116.4, gpsLocateTime = step * 600_000L)
                )
            }
        }
        val viewModel = TripDetailsViewModelImpl()
        viewModel.onPageEnter()
        repeat(100) {
            if (viewModel.getMapState().playbackModel.frameModels.isNotEmpty()) return@repeat
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
        val frames = viewModel.getMapState().playbackModel.frameModels
        assertEquals(39.91, frames.first().markerPosition.latitude, 1e-6)
        assertEquals(39.93, frames.last().markerPosition.latitude, 1e-6)
    }
}
