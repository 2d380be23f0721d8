package data

import app.bridge.ChatFacade
import app.chat.store.ChatMessageStoreImpl
import app.renratec.bind.repository.request.BindPartnerRequest
import app.renratec.bind.repository.request.MqttIdentityRequest
import app.renratec.bind.repository.request.ProfileDetailRequest
import app.renratec.bind.repository.response.MqttIdentityResponse
import cn.galvalor.mqtt.impl.BindMqttClientImpl
import coil.base2.BindMqttConfig
import coil.base2.BindMqttServer
import coil.base2.IBindMqttListener
import gateway.BindPartnerGateway
import gateway.MqttIdentityGateway
import gateway.MqttIdentityLocalGateway
import gateway.ProfileDetailGateway
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.runBlocking
import network.HttpApiClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import server.BindServer
import server.MqttBroker
import transport.mqtt.MqttSdkTransport
import testsupport.signIn

/**
 * The MQTT channel: the app (signed in as bob) connects through MqttSdkTransport to the broker stand-in; the partner
 * (alice) is a second device on the app's own client, BindMqttClientImpl, with her identity from the server.
 */
@RunWith(RobolectricTestRunner::class)
class MqttJobsTest {
    private lateinit var server: BindServer
    private lateinit var broker: MqttBroker
    private var partnerDevice: PartnerDevice? = null

    @Before
    fun start() {
        server = BindServer.start(0)
        broker = MqttBroker.start(0)
        server.useBroker(broker)
        HttpApiClient.baseUrl = server.baseUrl
        ChatFacade.clearChatCache()
    }

    @After
    fun stop() {
        runBlocking { MqttSdkTransport.release() }
        partnerDevice?.close()
        broker.stop()
        server.stop()
    }

    private fun signIn(phone: String): String = server.signIn(phone)

    /** Alice (the partner's device, connected) and bob (this app, connected through its transport). */
    private fun pairedAndConnected(): PartnerDevice {
        val alice = signIn("13800000021")
        val bob = signIn("13800000022")
        val bobCode = runBlocking { ProfileDetailGateway.fetchProfileDetail(ProfileDetailRequest()).data!!.selfBase!!.bindCode!! }
        HttpApiClient.token = alice
        runBlocking { BindPartnerGateway.bindPartner(BindPartnerRequest("86", null, bobCode, 1)) }
        val partner = PartnerDevice(runBlocking { MqttIdentityGateway.fetchMqttIdentity(MqttIdentityRequest()).data!! })
        partnerDevice = partner
        HttpApiClient.token = bob
        runBlocking { MqttSdkTransport.connect() }
        waitFor { MqttSdkTransport.isClientConnected() }
        return partner
    }

    private fun waitFor(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000L
        while (!condition() && System.currentTimeMillis() < deadline) Thread.sleep(50)
        assertTrue(condition())
    }

    /** The partner's device: what arrives on its topics is kept; it sends requests as the app does ({route, params}). */
    private class PartnerDevice(private val identity: MqttIdentityResponse) {
        private val arrived = LinkedBlockingQueue<Map<*, *>>()
        private val client = BindMqttClientImpl(BindMqttConfig().apply {
            val node = identity.nodeList!!.single()
            servers = arrayOf(BindMqttServer().apply { url = "${node.protocol}://${node.domain}:${node.port}" })
            clientId = identity.clientId!!
        })

        init {
            client.setListener(object : IBindMqttListener {
                override fun onEvent(type: Int, code: Int, message: String) = Unit
                override fun onMessage(topic: ByteArray, payload: ByteArray, qos: Int, retain: Boolean) {
                    arrived.add(HttpApiClient.moshi.adapter(Map::class.java).fromJson(payload.toString(Charsets.UTF_8))!!)
                }
            })
            assertEquals(0, client.connect())
            identity.subTopics!!.forEach { assertEquals(0, client.subscribe(it, 1)) }
        }

        fun send(route: String, params: String) {
            val request = HttpApiClient.moshi.adapter(Map::class.java).toJson(mapOf("route" to route, "params" to params))
            assertEquals(0, client.publish(identity.pubTopic!!, request.toByteArray(), 1, false))
        }

        fun close() = client.close()

        /** The data of the next message on [route] (others are skipped). */
        fun next(route: String): Map<*, *> {
            while (true) {
                val message = arrived.poll(10, TimeUnit.SECONDS) ?: throw AssertionError("nothing on $route")
                if (message["route"] == route) return message["data"] as Map<*, *>
            }
        }
    }

    /** Chat: the partner's message reaches the app's handler and its chat store; the app's message reaches the partner. */
    @Test
    fun chatMessagesCrossTheBroker() {
        val partner = pairedAndConnected()
        partner.send("/chat/uploadMessage", """{"msgId":"m-alice-1","type":1,"msg":"hello from alice"}""")
        waitFor { ChatMessageStoreImpl.getState().messages.any { it.text == "hello from alice" } }
        runBlocking { ChatFacade.sendText("hi alice") }
        assertEquals("hi alice", partner.next("/chat/relay")["messageContent"])
    }

    /** Safe watch: the partner's ring request rings here and is answered; an expired one is answered as failed. */
    @Test
    fun partnersRingIsPlayedAndCalledBack() {
        val partner = pairedAndConnected()
        partner.send("/safety/ringRemind", "{}")
        val ring = partner.next("/safety/ringRemindCallBack")
        assertTrue((ring["actionId"] as String).isNotEmpty())
        assertTrue(ring["reason"] != "message_timeout")
        val late = """{"code":0,"route":"/safety/ringRemind","expireTs":1,"data":{"actionId":"late-1","type":"ring"}}"""
        broker.publish(MqttIdentityLocalGateway.getMqttIdentity()!!.response!!.subTopics!!.single(), late.toByteArray())
        val timeout = partner.next("/safety/ringRemindCallBack")
        assertEquals(listOf("late-1", 0.0, "message_timeout"), listOf(timeout["actionId"], timeout["status"], timeout["reason"]))
    }
}
