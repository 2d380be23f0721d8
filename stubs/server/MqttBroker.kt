// Stand-in for the app's MQTT broker (the server's, which can't be had): the served Moquette broker on 127.0.0.1.
package server

// The broker the app's MQTT client (cn.galvalor.mqtt.impl.BindMqttClientImpl) connects to: Moquette, in memory,
// plain MQTT over TCP, anonymous clients allowed, telemetry off. The server stand-in takes part in-process:
// [onPublish] hands it every message a client publishes, [publish] sends one to the subscribers of a topic.
// Start: `MqttBroker.start(port)` (0 = any free port), then `BindServer.useBroker(broker)`.

import io.moquette.broker.Server
import io.moquette.interception.AbstractInterceptHandler
import io.moquette.interception.messages.InterceptPublishMessage
import io.netty.buffer.ByteBufUtil
import io.netty.buffer.Unpooled
import io.netty.handler.codec.mqtt.MqttMessageBuilders
import io.netty.handler.codec.mqtt.MqttQoS
import java.net.InetAddress
import java.util.Properties

class MqttBroker private constructor(private val server: Server) {

    val port: Int get() = server.getPort()

    /** [listener] gets (topic, payload) of each message a client publishes. */
    fun onPublish(listener: (String, ByteArray) -> Unit) {
        server.addInterceptHandler(object : AbstractInterceptHandler() {
            override fun getID() = "bind-server"

            override fun onPublish(message: InterceptPublishMessage) {
                val payload = ByteBufUtil.getBytes(message.payload)
                message.payload.release()
                listener(message.topicName, payload)
            }

            override fun onSessionLoopError(error: Throwable) = Unit
        })
    }

    /** Sends [payload] to the subscribers of [topic] at QoS 1, as the server. */
    fun publish(topic: String, payload: ByteArray) {
        val message = MqttMessageBuilders.publish().topicName(topic).retained(false).qos(MqttQoS.AT_LEAST_ONCE)
            .payload(Unpooled.wrappedBuffer(payload)).build()
        server.internalPublish(message, SERVER_CLIENT_ID)
    }

    fun stop() = server.stopServer()

    companion object {
        private const val SERVER_CLIENT_ID = "bind-server"

        /** Starts a broker on 127.0.0.1:[port] (0 = a free port chosen by the system). */
        @JvmStatic
        fun start(port: Int = 0): MqttBroker {
            val server = Server()
            server.startServer(Properties().apply {
                setProperty("host", InetAddress.getLoopbackAddress().hostAddress)
                setProperty("port", port.toString())
                setProperty("websocket_port", "disabled")
                setProperty("persistence_enabled", "false")
                setProperty("telemetry_enabled", "false")
                setProperty("allow_anonymous", "true")
            })
            return MqttBroker(server)
        }
    }
}
