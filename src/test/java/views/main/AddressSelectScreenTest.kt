package views.main

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import app.bridge.ProfileFacade
import app.launch.AddressStreet
import app.launch.AddressTag
import app.renratec.bind.R
import app.renratec.bind.module.feedback.view.AddressSelectActivity
import app.renratec.bind.repository.request.AddressStreetSaveRequest
import app.renratec.bind.repository.request.AddressStreetSaveRequestStreet
import app.renratec.bind.repository.request.AddressStreetSaveRequestTag
import app.renratec.bind.repository.request.AddressTagSaveRequest
import app.renratec.bind.repository.request.CaptchaSendRequest
import app.renratec.bind.repository.request.LaunchStartupRequest
import app.renratec.bind.repository.request.LoginSmsRequest
import com.drake.brv.utils.models
import enums.CacheScope
import gateway.CaptchaSendGateway
import gateway.LaunchStartupGateway
import gateway.LoginSmsGateway
import kotlinx.coroutines.runBlocking
import model.ServiceItem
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
import java.time.Duration

/** The feedback's place picker: the known places near the given point listed, one chosen and handed back with the map's picture. */
@RunWith(RobolectricTestRunner::class)
class AddressSelectScreenTest {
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
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            if (condition()) return
            Thread.sleep(20)
        }
    }

    @Test
    fun chosenNearbyPlaceIsHandedBack() {
        runBlocking {
            HttpApiClient.token = LaunchStartupGateway.fetchLaunchStartupWithRequest(
                LaunchStartupRequest("android", "m", "b", "model", "15", channel = "test", appVersion = "1", appVersionName = "1.0")
            ).data!!.token!!
            CaptchaSendGateway.sendCaptcha(CaptchaSendRequest("login", phone = "13800000081"))
            LoginSmsGateway.requestLoginSms(LoginSmsRequest("13800000081", server.lastSmsCode("86", "13800000081")!!, "86"))
            val tag = AddressTag.saveTag(AddressTagSaveRequest(forSelf = true, name = "Gym", icon = "")).data!!.tag
            AddressStreet.saveStreet(AddressStreetSaveRequest(true, AddressStreetSaveRequestTag(tag.id, ""),
                AddressStreetSaveRequestStreet(null, "Elm Road 5", "121.4", "31.2", "")))
        }
        // the feedback's place, 55 m from the gym's street
        val intent = Intent(ApplicationProvider.getApplicationContext(), AddressSelectActivity::class.java)
            .putExtra("FEEDBACK_LATITUDE", 31.2005).putExtra("FEEDBACK_LONGITUDE", 121.4).putExtra("FEEDBACK_NAME", "Oak Cafe")
        val activity = Robolectric.buildActivity(AddressSelectActivity::class.java, intent).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.rv_address_service)
        waitFor { list.models?.size == 2 }
        assertEquals(listOf("Oak Cafe", "Elm Road 5"), list.models!!.map { (it as ServiceItem).name.get() })

        list.scrollToPosition(1)
        waitFor { list.findViewHolderForAdapterPosition(1) != null }
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        activity.findViewById<View>(R.id.btn_confirm).performClick()
        waitFor { activity.isFinishing }

        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        val result = shadowOf(activity).resultIntent
        assertEquals("Elm Road 5", result.getStringExtra("SELECT_NAME"))
        assertEquals(31.2, result.getDoubleExtra("SELECT_LATITUDE", 0.0), 1e-6)
        assertTrue(File(result.getStringExtra("SELECT_FILE_PATH")!!).isFile)
    }
}
