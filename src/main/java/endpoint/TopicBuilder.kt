package endpoint

import app.renratec.bind.transport.pbo.MqttConnectionConfigPBO

/** The broker addresses of an MQTT connection config: `protocol://domain:port` per usable node, in order. */
object TopicBuilder {
    fun build(config: MqttConnectionConfigPBO): List<String> =
        config.nodeList.mapNotNull { node ->
            val protocol = node.protocol?.takeIf { it.isNotBlank() } ?: return@mapNotNull null
            val domain = node.domain?.takeIf { it.isNotBlank() } ?: return@mapNotNull null
            if (node.port <= 0) null else "$protocol://$domain:${node.port}"
        }
}
