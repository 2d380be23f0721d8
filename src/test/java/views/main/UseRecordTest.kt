package views.main

import android.os.Looper
import app.renratec.bind.R
import app.renratec.bind.module.main.view.activity.UseRecordActivity
import app.renratec.bind.repository.request.BindPartnerRequest
import app.renratec.bind.repository.request.ProfileDetailRequest
import androidx.recyclerview.widget.RecyclerView
import business.PhoneStatusUploaderBusinessImpl
import com.drake.brv.utils.models
import flow.StatusSource
import gateway.BindPartnerGateway
import gateway.ProfileDetailGateway
import kotlinx.coroutines.runBlocking
import model.RecordDateItem
import model.RecordHeaderItem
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
import testsupport.signIn

/** The use-record page lists the partner's activity log (the server's /action/page), one heading a day. */
@RunWith(RobolectricTestRunner::class)
class UseRecordTest {
    private lateinit var server: BindServer

    @Before
    fun start() {
        server = BindServer.start(0)
        HttpApiClient.baseUrl = server.baseUrl
    }

    @After
    fun stop() {
        HttpApiClient.token = ""
        server.stop()
    }

    private fun signIn(phone: String): String = server.signIn(phone)

    @Test
    fun thePartnersActivityIsListedByDay() {
        val partner = signIn("13800000065")
        val partnerCode = runBlocking { ProfileDetailGateway.fetchProfileDetail(ProfileDetailRequest()).data!!.selfBase!!.bindCode!! }
        val me = signIn("13800000066")
        runBlocking { BindPartnerGateway.bindPartner(BindPartnerRequest("86", null, partnerCode, 1)) }
        HttpApiClient.token = partner
        runBlocking { PhoneStatusUploaderBusinessImpl.reportChargingChanged(StatusSource.STATUS_CHECKER, 3_000L, true) }
        runBlocking { PhoneStatusUploaderBusinessImpl.reportWithType(flow.ReportType.CHARGING, flow.ReasonType.CHARGING_CHANGED, false) }
        HttpApiClient.token = me

        // Created and started, not shown: the rows are not drawn (a blurred row fetches its picture, which the log lacks).
        val controller = Robolectric.buildActivity(UseRecordActivity::class.java).create().start()
        val list = controller.get().findViewById<RecyclerView>(R.id.mDateRecyclerView)
        val deadline = System.currentTimeMillis() + 10_000
        while (list.models.isNullOrEmpty() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        val models = list.models!!
        assertTrue(models.first() is RecordHeaderItem)
        assertEquals("charging", (models[1] as RecordDateItem).bean?.content)
        controller.stop().destroy()
    }
}
