package data

import app.facade2.FeedbackFacade
import app.facade2.FeedbackHistoryFacade
import app.model.FeedbackSubmitSubmitIBO
import app.renratec.bind.repository.request.BindPartnerRequest
import app.renratec.bind.repository.request.CaptchaSendRequest
import app.renratec.bind.repository.request.LaunchStartupRequest
import app.renratec.bind.repository.request.LocationUploaderReportRequest
import app.renratec.bind.repository.request.LoginSmsRequest
import app.renratec.bind.repository.request.PartnerQueryRequest
import app.renratec.bind.repository.request.PositionRefreshRequest
import app.renratec.bind.repository.request.PositionSegmentRequest
import app.renratec.bind.repository.request.ProfileDetailRequest
import app.renratec.bind.repository.request.UnbindPartnerRequest
import app.renratec.bind.repository.request.WechatPayDetailRequest
import app.renratec.bind.repository.request.WechatPaySaveRequest
import app.renratec.bind.request.ChatPageRequest
import app.renratec.bind.request.ChatUploadMessageRequest
import enums.ResultCode
import gateway.BindPartnerGateway
import gateway.CaptchaSendGateway
import gateway.ChatPageGateway
import gateway.ChatUploadMessageGateway
import gateway.LaunchStartupGateway
import gateway.LocationUploaderReportGateway
import gateway.LoginSmsGateway
import gateway.PartnerQueryGateway
import gateway.PositionRefreshGateway
import gateway.PositionSegmentGateway
import gateway.ProfileDetailGateway
import gateway.UnbindPartnerGateway
import gateway.WechatPayDetailGateway
import gateway.WechatPaySaveGateway
import kotlinx.coroutines.runBlocking
import network.HttpApiClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import server.BindServer

/** The server jobs: each gateway call goes through HttpApiClient/ReportApiClient to the server stand-in and back. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ServerJobsTest {
    private lateinit var server: BindServer

    @Before
    fun startServer() {
        server = BindServer.start(0)
        HttpApiClient.baseUrl = server.baseUrl
    }

    @After
    fun stopServer() = server.stop()

    /** Startup, SMS code and sign-in as the app does them; returns the session token. */
    private fun signIn(phone: String): String = runBlocking {
        val startup = LaunchStartupGateway.fetchLaunchStartupWithRequest(
            LaunchStartupRequest("android", "m", "b", "model", "15", channel = "test", appVersion = "1", appVersionName = "1.0")
        )
        HttpApiClient.token = startup.data!!.token!!
        assertEquals(ResultCode.SUCCESS.code, CaptchaSendGateway.sendCaptcha(CaptchaSendRequest("login", phone = phone)).code)
        val code = server.lastSmsCode("86", phone)!!
        val wrong = LoginSmsGateway.requestLoginSms(LoginSmsRequest(phone, if (code == "000000") "111111" else "000000", "86"))
        assertNotEquals(ResultCode.SUCCESS.code, wrong.code)
        val login = LoginSmsGateway.requestLoginSms(LoginSmsRequest(phone, code, "86"))
        assertEquals(ResultCode.SUCCESS.code, login.code)
        assertTrue(login.data!!.uid!!.isNotEmpty())
        HttpApiClient.token
    }

    private fun <T> asUser(token: String, block: suspend () -> T): T = runBlocking {
        HttpApiClient.token = token
        block()
    }

    private fun pair(): Pair<String, String> {
        val alice = signIn("13800000001")
        val bob = signIn("13800000002")
        val bobCode = asUser(bob) { ProfileDetailGateway.fetchProfileDetail(ProfileDetailRequest()).data!!.selfBase!!.bindCode!! }
        asUser(alice) {
            assertFalse(PartnerQueryGateway.queryPartner(PartnerQueryRequest(bindCode = bobCode)).data!!.isBind)
            assertEquals(ResultCode.SUCCESS.code, BindPartnerGateway.bindPartner(BindPartnerRequest("86", null, bobCode, 1)).code)
        }
        return alice to bob
    }

    @Test
    fun loginThenPairingAndUnpairing() {
        val (alice, bob) = pair()
        asUser(bob) {
            val profile = ProfileDetailGateway.fetchProfileDetail(ProfileDetailRequest()).data!!
            assertEquals(true, profile.selfBase!!.isBindCouple)
            assertEquals("13800000001", profile.coupleBase!!.phone)
            // a second pairing is refused while paired
            assertNotEquals(ResultCode.SUCCESS.code, BindPartnerGateway.bindPartner(BindPartnerRequest("86", "13800000001", null, 1)).code)
        }
        asUser(alice) {
            assertEquals(ResultCode.SUCCESS.code, UnbindPartnerGateway.unbindPartner(UnbindPartnerRequest()).code)
            assertEquals(null, ProfileDetailGateway.fetchProfileDetail(ProfileDetailRequest()).data!!.coupleBase)
        }
    }

    @Test
    fun positionUploadRefreshAndSegment() {
        val (alice, bob) = pair()
        asUser(bob) {
            assertTrue(LocationUploaderReportGateway.reportLocationUploader(LocationUploaderReportRequest(longitude = 121.0, latitude = 31.0, gpsLocateTime = 1000L)))
            assertTrue(LocationUploaderReportGateway.reportLocationUploader(LocationUploaderReportRequest(longitude = 121.01, latitude = 31.0, gpsLocateTime = 61000L)))
        }
        asUser(alice) {
            val latest = PositionRefreshGateway.refreshPosition(PositionRefreshRequest(forSelf = false))
            assertEquals(121.01, (latest.data as Map<*, *>)["longitude"])
            val segment = PositionSegmentGateway.fetchPositionSegment(PositionSegmentRequest(forSelf = false, locationIdEnd = 0)).data!!
            assertEquals(60000L, segment.endTimestamp - segment.startTimestamp)
            assertTrue(segment.distance in 900f..1000f)
        }
    }

    @Test
    fun chatMessageSendAndFetch() {
        val (alice, bob) = pair()
        asUser(alice) { assertTrue(ChatUploadMessageGateway.uploadChatMessage(ChatUploadMessageRequest(msgId = "m1", type = 1, msg = "hi"))) }
        asUser(bob) {
            val page = ChatPageGateway.fetchChatPage(ChatPageRequest(currentPage = 1, pageSize = 20)).data!!
            assertEquals(1, page.total)
            assertEquals("hi", page.list[0].messageContent)
            assertEquals("u1", page.list[0].from) // the first account of this server
        }
    }

    @Test
    fun feedbackSubmitThenHistory() {
        val alice = signIn("13800000004")
        asUser(alice) {
            val types = FeedbackFacade.fetchFeedbackIssueTypes().data!!
            val appProblem = types.first { it.showInput }
            assertFalse(FeedbackFacade.submitFeedback(FeedbackSubmitSubmitIBO(issueTypeId = 999)).isSuccess)
            assertTrue(FeedbackFacade.submitFeedback(FeedbackSubmitSubmitIBO(issueTypeId = appProblem.id, description = "map is blank")).isSuccess)
            val history = FeedbackHistoryFacade.fetchFeedbackHistory(20, 1).data!!
            assertEquals(1, history.total)
            assertEquals("map is blank", history.list[0].description)
            assertEquals(appProblem.issueType, history.list[0].label)
        }
    }

    @Test
    fun paymentStandInAnswersUnpaid() {
        val alice = signIn("13800000003")
        asUser(alice) {
            val order = WechatPaySaveGateway.saveWechatPay(WechatPaySaveRequest(productId = 1, paymentMethodId = 1)).data!!
            val detail = WechatPayDetailGateway.fetchWechatPayDetail(WechatPayDetailRequest(order.payData.outTradeNo)).data!!
            assertEquals("unpaid", detail.state)
        }
    }
}
