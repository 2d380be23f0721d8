package views.main

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import app.bridge.ProfileFacade
import app.launch.AddressStreet
import app.renratec.bind.R
import app.renratec.bind.module.address_manage.AddressCustomActivity
import app.renratec.bind.repository.request.AddressStreetAllRequest
import app.renratec.bind.repository.request.CaptchaSendRequest
import app.renratec.bind.repository.request.LaunchStartupRequest
import app.renratec.bind.repository.request.LocationUploaderReportRequest
import app.renratec.bind.repository.request.LoginSmsRequest
import enums.CacheScope
import gateway.CaptchaSendGateway
import gateway.LaunchStartupGateway
import gateway.LocationUploaderReportGateway
import gateway.LoginSmsGateway
import kotlinx.coroutines.runBlocking
import network.HttpApiClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import server.BindServer

/** The custom-address page: a recent place picked, its name typed, the label saved to the server stand-in. */
@RunWith(RobolectricTestRunner::class)
class AddressCustomScreenTest {
    private lateinit var server: BindServer

    @Before
    fun start() {
        server = BindServer.start(0)
        HttpApiClient.baseUrl = server.baseUrl
    }

    @After
    fun stop() {
        server.stop()
        runBlocking { ProfileFacade.logout(CacheScope.LOCAL_ONLY) }
    }

    private fun waitFor(condition: () -> Boolean) {
        for (attempt in 1..200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(20)
        }
    }

    @Test
    fun pickedPlaceIsSavedUnderTheNewLabel() {
        runBlocking {
            HttpApiClient.token = LaunchStartupGateway.fetchLaunchStartupWithRequest(
                LaunchStartupRequest("android", "m", "b", "model", "15", channel = "test", appVersion = "1", appVersionName = "1.0")
            ).data!!.token!!
            CaptchaSendGateway.sendCaptcha(CaptchaSendRequest("login", phone = "13800000071"))
            LoginSmsGateway.requestLoginSms(LoginSmsRequest("13800000071", server.lastSmsCode("86", "13800000071")!!, "86"))
            LocationUploaderReportGateway.reportLocationUploader(
                LocationUploaderReportRequest(longitude = 121.4, latitude = 31.2, gpsLocateTime = System.currentTimeMillis(), stepFromLastTime = 0)
            )
        }
        val intent = Intent(ApplicationProvider.getApplicationContext(), AddressCustomActivity::class.java)
            .putExtra("LOVER", false).putExtra("LABEL", "Gym")
        val activity = Robolectric.buildActivity(AddressCustomActivity::class.java, intent).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.rv_address_sug)
        waitFor { list.adapter?.itemCount == 1 && list.findViewHolderForAdapterPosition(0) != null }
        // the recent place is picked, then its name typed
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        activity.findViewById<EditText>(R.id.tv_address_input).setText("Elm Road 5")
        activity.findViewById<View>(R.id.btn_confirm).performClick()
        waitFor { activity.isFinishing }

        val label = runBlocking { AddressStreet.getAllStreets(AddressStreetAllRequest(forSelf = true)).data!!.list.single() }
        assertEquals("Gym", label.tag.name)
        assertEquals("Elm Road 5", label.street.name)
        assertEquals(31.2, label.street.latitude!!.toDouble(), 1e-4)
    }
}
