package chat

import android.os.Looper
import app.chat.business.VoiceCallBusiness
import app.renratec.bind.repository.request.BindPartnerRequest
import app.renratec.bind.repository.request.MqttIdentityRequest
import app.renratec.bind.repository.request.ProfileDetailRequest
import call.CallSource
import cn.galvalor.mqtt.impl.BindMqttClientImpl
import coil.base2.BindMqttConfig
import coil.base2.BindMqttServer
import coil.base2.IBindMqttListener
import enums.ActionType2
import enums.CallStatus
import enums.WindowMode
import gateway.BindPartnerGateway
import gateway.MqttIdentityGateway
import gateway.ProfileDetailGateway
import gc.ChatStore
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.runBlocking
import message.MqttMessageHandler
import network.HttpApiClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import server.BindServer
import server.MqttBroker
import testsupport.signIn

/**
 * A voice call between the partners: alice starts it through VoiceCallBusiness (token from the server stand-in,
 * invite reported); the server publishes the invite to bob's topic on the broker, where bob's device (the app's own
 * MQTT client) receives it and hands it to MqttMessageHandler, as MqttSdkTransport does. One process plays both
 * devices in turn: after alice's call is waiting, VoiceCallBusiness is cleared and acts as bob's.
 */
@RunWith(RobolectricTestRunner::class)
class VoiceCallInviteTest {
    private val server = BindServer.start(0)
    private val broker = MqttBroker.start(0).also { server.useBroker(it) }
    private var bobDevice: BindMqttClientImpl? = null

    @After
    fun stop() {
        VoiceCallBusiness.updateCallState(CallStatus.NONE)
        VoiceCallBusiness.resetState()
        runBlocking { app.bridge.ProfileFacade.logout(enums.CacheScope.LOCAL_ONLY) }
        bobDevice?.close()
        broker.stop()
        server.stop()
    }

    private fun signIn(phone: String): String = server.signIn(phone)

    /** Runs the main looper until [condition] holds (10 s at most). */
    private fun until(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000L
        while (!condition() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertTrue("call ${VoiceCallBusiness.getCallState().callStatus}, window ${ChatStore.getValue().windowMode} ${actions()}", condition())
    }

    /** The call window's buttons. */
    private fun actions() = ChatStore.getValue().buttons.map { it.action }

    @Test
    fun invitePassesTheBrokerAndRingsThePartner() {
        HttpApiClient.baseUrl = server.baseUrl
        val alice = signIn("13800000041")
        signIn("13800000042")
        val bobCode = runBlocking { ProfileDetailGateway.fetchProfileDetail(ProfileDetailRequest()).data!!.selfBase!!.bindCode!! }
        val bobIdentity = runBlocking { MqttIdentityGateway.fetchMqttIdentity(MqttIdentityRequest()).data!! }
        val arrived = LinkedBlockingQueue<ByteArray>()
        bobDevice = BindMqttClientImpl(BindMqttConfig().apply {
            val node = bobIdentity.nodeList!!.single()
            servers = arrayOf(BindMqttServer().apply { url = "${node.protocol}://${node.domain}:${node.port}" })
            clientId = bobIdentity.clientId!!
        }).apply {
            setListener(object : IBindMqttListener {
                override fun onEvent(type: Int, code: Int, message: String) = Unit
                override fun onMessage(topic: ByteArray, payload: ByteArray, qos: Int, retain: Boolean) { arrived.add(payload) }
            })
            assertEquals(0, connect())
            bobIdentity.subTopics!!.forEach { assertEquals(0, subscribe(it, 1)) }
        }
        HttpApiClient.token = alice
        runBlocking { BindPartnerGateway.bindPartner(BindPartnerRequest("86", null, bobCode, 1)) }

        // alice calls: the call waits in the full window
        VoiceCallBusiness.resetState()
        VoiceCallBusiness.onSourceChanged(CallSource.HOME_MENU)
        until { VoiceCallBusiness.getCallState().callStatus == CallStatus.WAITING }
        val invite = arrived.poll(10, TimeUnit.SECONDS) ?: throw AssertionError("no invite reached bob")

        // bob's device: the invite rings in its call window
        VoiceCallBusiness.updateCallState(CallStatus.NONE)
        VoiceCallBusiness.resetState()
        shadowOf(Looper.getMainLooper()).idle() // alice's window closes (posted to the main thread) before the invite
        runBlocking { MqttMessageHandler.handleMessage(invite) }
        until {
            VoiceCallBusiness.getCallState().callStatus == CallStatus.INVITE && ChatStore.getValue().windowMode == WindowMode.FULL &&
                actions() == listOf(ActionType2.REFUSE, ActionType2.ACCEPT)
        }
    }
}
