package account

import android.Manifest
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.v2.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.lifecycle.ViewModelProvider
import app.bridge.LoginFacade
import app.chat.viewmodel.PairByBindCodeViewModelImpl
import app.chat.viewmodel.PairByQRCodeViewModelImpl
import app.facade.DeviceInfoFacade
import app.facade.NavigationFacade
import app.launch.LoginFlow
import app.launch.VerificationService
import app.renratec.bind.page.HomeNavActivity
import app.renratec.bind.param.PairByBindCodeParam
import app.renratec.bind.repository.entity.UserBaseEntity
import app.renratec.bind.repository.request.MqttIdentityRequest
import app.renratec.bind.repository.request.ProfileDetailRequest
import app.renratec.bind.repository.request.ProfileSaveRequest
import cn.galvalor.mqtt.impl.BindMqttClientImpl
import com.huawei.hms.hmsscankit.RemoteView
import coil.base2.BindMqttConfig
import coil.base2.BindMqttServer
import coil.base2.IBindMqttListener
import enums.CacheScope
import enums.PageType
import enums.VerificationMode
import gateway.MqttIdentityGateway
import gateway.ProfileDetailGateway
import gateway.ProfileSaveGateway
import java.util.concurrent.ConcurrentLinkedQueue
import kotlinx.coroutines.runBlocking
import network.HttpApiClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import root.PageViewModelRegistry
import server.BindServer
import server.MqttBroker
import state.UserHolder
import testsupport.asUser
import testsupport.leavingEarlierTestsExceptions
import testsupport.signIn
import transport.mqtt.MqttSdkTransport

/**
 * A scanned pairing QR code opens the pairing hub, which hands the code it carries on to the pairing-by-code panel;
 * any other text opens nothing. A pairing request goes through the server to the partner's phone, whose answer pairs
 * both: the partner (Mei) is played on the server stand-in, her phone on its MQTT broker.
 */
@RunWith(RobolectricTestRunner::class)
class PairingJobTest {
    /**
     * Drives the host's pages as the other page tests do. Compose's process-wide UI dispatcher stalls for good when an
     * earlier test ends with its dispatch still queued (Robolectric drops the main looper's queue between tests):
     * pages would then never recompose after a navigation.
     */
    @get:Rule
    val compose = leavingEarlierTestsExceptions(createEmptyComposeRule())

    @Test
    fun scannedBindCodeOpensPairingWithThatCode() {
        val activity = Robolectric.buildActivity(HomeNavActivity::class.java).setup().get()
        compose.waitForIdle()
        val viewModel = PairByQRCodeViewModelImpl()

        runBlocking { viewModel.pairByScan("https://example.invalid/pair") }
        compose.waitForIdle()
        assertNull(NavigationFacade.getParam<PairByBindCodeParam>(PageType.PAIR_WITH_PARTNER_PAGE))

        runBlocking { viewModel.pairByScan("https://example.invalid/pair?bindCode=482913") }
        // The hub takes the code on resume and opens the pairing-by-code panel, whose view model (in the panel's own
        // store, as BindPanel gives each panel page) reads it.
        val panelOwner = PageViewModelRegistry.ownerFor(PageType.PAIR_BY_BIND_CODE_PAGE.name, activity)
        val panel = ViewModelProvider(panelOwner)[PairByBindCodeViewModelImpl::class.java]
        for (attempt in 1..100) {
            compose.waitForIdle()
            if (panel.state.query == "482913") break
            Thread.sleep(50)
        }
        assertEquals(PageType.PAIR_WITH_PARTNER_PAGE.route, NavigationFacade.getCurrentRoute())
        assertEquals("482913", panel.state.query)
    }

    private var server: BindServer? = null
    private var broker: MqttBroker? = null
    private var mei: PartnerPhone? = null
    private lateinit var activity: HomeNavActivity
    private val phone = "13800000062"

    @After
    fun stop() {
        if (server == null) return
        runBlocking { MqttSdkTransport.release() }
        runBlocking { app.bridge.ProfileFacade.logout(CacheScope.LOCAL_ONLY) }
        mei?.close()
        broker?.stop()
        server?.stop()
    }

    /** The partner's phone: her session on the server and her MQTT client, which keeps what reaches her topic. */
    private class PartnerPhone(server: BindServer) {
        private val own = HttpApiClient.token
        val token = server.signIn("13800000061")
        val bindCode = runBlocking { ProfileDetailGateway.fetchProfileDetail(ProfileDetailRequest()).data!!.selfBase!!.bindCode!! }
        private val arrived = ConcurrentLinkedQueue<Map<*, *>>()
        private val identity = runBlocking {
            ProfileSaveGateway.saveProfile(ProfileSaveRequest(selfBase = UserBaseEntity(nickname = "Mei")))
            MqttIdentityGateway.fetchMqttIdentity(MqttIdentityRequest()).data!!
        }
        private val client = BindMqttClientImpl(BindMqttConfig().apply {
            val node = identity.nodeList!!.single()
            servers = arrayOf(BindMqttServer().apply { url = "${node.protocol}://${node.domain}:${node.port}" })
            clientId = identity.clientId!!
        }).apply {
            setListener(object : IBindMqttListener {
                override fun onEvent(type: Int, code: Int, message: String) = Unit
                override fun onMessage(topic: ByteArray, payload: ByteArray, qos: Int, retain: Boolean) {
                    arrived.add(HttpApiClient.moshi.adapter(Map::class.java).fromJson(payload.toString(Charsets.UTF_8))!!)
                }
            })
            assertEquals(0, connect())
            identity.subTopics!!.forEach { assertEquals(0, subscribe(it, 1)) }
        }

        init {
            HttpApiClient.token = own
        }

        /** Runs [block] on her session, then hands the session back to the app. */
        fun <T> act(block: suspend () -> T): T = asUser(token, block)

        /** A request her app publishes ({route, params}), which the server runs as hers. */
        fun send(route: String, params: String) {
            val request = HttpApiClient.moshi.adapter(Map::class.java).toJson(mapOf("route" to route, "params" to params))
            assertEquals(0, client.publish(identity.pubTopic!!, request.toByteArray(), 1, false))
        }

        fun isPaired() = act { ProfileDetailGateway.fetchProfileDetail(ProfileDetailRequest()).data!!.coupleBase != null }

        /** The data of the first message on [route] that reached her phone, if one did. */
        fun received(route: String): Map<*, *>? = arrived.firstOrNull { it["route"] == route }?.get("data") as Map<*, *>?

        fun close() = client.close()
    }

    /** Runs the main looper and the app's background work until [condition] holds (10 s at most). */
    private fun until(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000L
        while (!condition() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            compose.waitForIdle()
            Thread.sleep(20)
        }
        assertTrue(condition())
    }

    private fun text(key: String) = DeviceInfoFacade.localize(key)

    private fun shows(text: String) = compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()

    private fun tap(text: String) {
        until { shows(text) }
        compose.onAllNodesWithText(text).onFirst().performClick()
    }

    private fun hasScanner(view: View): Boolean =
        view is RemoteView || view is ViewGroup && (0 until view.childCount).any { hasScanner(view.getChildAt(it)) }

    private fun open(page: PageType) {
        runBlocking { NavigationFacade.navigateTo(page, null) }
        until { NavigationFacade.getCurrentRoute() == page.route }
    }

    /** Mei's phone beside the host, which is signed in by SMS code (first-start terms accepted) with its MQTT channel up. */
    private fun signedInBesideMei(): PartnerPhone {
        val server = BindServer.start(0).also { this.server = it }
        server.useBroker(MqttBroker.start(0).also { broker = it })
        HttpApiClient.baseUrl = server.baseUrl
        runBlocking { app.bridge.ProfileFacade.logout(CacheScope.LOCAL_ONLY) }
        activity = Robolectric.buildActivity(HomeNavActivity::class.java).setup().get()
        until { NavigationFacade.getCurrentRoute() == PageType.LOGIN_PAGE.route }
        val settle = System.currentTimeMillis() + 1_000L
        until { System.currentTimeMillis() > settle }
        if (shows(text("global_button_agree"))) tap(text("global_button_agree"))
        val mei = PartnerPhone(server).also { this.mei = it }
        runBlocking { LoginFlow.loginBySms() }
        runBlocking { VerificationService.sendSmsCode(phone, VerificationMode.LOGIN) {} }
        until { server.lastSmsCode("+86", phone) != null }
        assertTrue(runBlocking { LoginFacade.loginByPhone(phone, "+86", server.lastSmsCode("+86", phone)!!) }!!.isLogin)
        until { MqttSdkTransport.isClientConnected() }
        open(PageType.HOME_PAGE)
        return mei
    }

    /** Settings' partner row names the partner once paired, and asks to pair before. */
    private fun settingsShowPartner(paired: Boolean) {
        open(PageType.PREFERENCE_PAGE)
        until { shows(if (paired) "Mei" else text("Preference_GoBindWithPartner")) }
        assertEquals(paired, !shows(text("Preference_GoBindWithPartner")))
    }

    /** The request sent from the pair-by-code panel reaches Mei's phone; her accepting pairs both, and the app shows her. */
    @Test
    fun requestSentFromThePanelIsAcceptedOnThePartnersPhone() {
        val mei = signedInBesideMei()
        mei.send("/mobile/report", """{"type":"BATTERY","battery":76}""")
        until { shows(text("home_phone_Battery")) }
        open(PageType.PAIR_WITH_PARTNER_PAGE)
        // with the camera allowed, scanning opens the QR page with its scanner shown
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        tap(text("PairWithPartner_PairByScanningQRCode"))
        until { NavigationFacade.getCurrentRoute() == PageType.PAIR_BY_QR_CODE_PAGE.route }
        compose.waitForIdle()
        until { hasScanner(activity.window.decorView) }
        runBlocking { NavigationFacade.goBack(null, null) }
        until { NavigationFacade.getCurrentRoute() == PageType.PAIR_WITH_PARTNER_PAGE.route }
        tap(text("PairWithPartner_PairByCode"))
        until { compose.onAllNodes(hasSetTextAction()).fetchSemanticsNodes().isNotEmpty() }
        compose.onAllNodes(hasSetTextAction()).onFirst().performTextInput(mei.bindCode)
        tap(text("global_button_confirm"))
        until { shows("Mei") }
        tap(text("PairByBindcode_SendRequest"))
        until { mei.received("/couple/bind/request") != null }
        val request = mei.received("/couple/bind/request")!!
        assertEquals(phone, request["phone"])
        assertFalse(mei.isPaired())
        runBlocking { NavigationFacade.goBack(null, null) }
        until { NavigationFacade.getCurrentRoute() != PageType.PAIR_BY_BIND_CODE_PAGE.route }

        mei.send("/couple/bind", """{"zone":"86","phone":"$phone","bindCode":"${request["bindCode"]}","agree":1}""")
        // the server tells the app (/profile/update), which loads its profile again
        until { UserHolder.state.hasPartner }
        settingsShowPartner(paired = true)
        open(PageType.HOME_PAGE)
        until { shows("76%") }
    }

    /** Mei's request shows its dialog with her name: declining leaves both unpaired, accepting pairs both. */
    @Test
    fun partnersRequestIsDeclinedThenAccepted() {
        val mei = signedInBesideMei()
        mei.send("/couple/bind", """{"zone":"+86","phone":"$phone"}""")
        until { shows(text("global_RequestToPairWithYou")) && shows("Mei") }
        tap(text("global_button_decline"))
        settingsShowPartner(paired = false)
        assertFalse(mei.isPaired())

        mei.send("/couple/bind", """{"zone":"+86","phone":"$phone"}""")
        until { shows(text("global_RequestToPairWithYou")) && shows("Mei") }
        tap(text("global_button_accept"))
        // accepting loads the profile again and leaves the page it was shown on
        until { NavigationFacade.getCurrentRoute() != PageType.PREFERENCE_PAGE.route }
        settingsShowPartner(paired = true)
        assertTrue(mei.isPaired())
    }
}
