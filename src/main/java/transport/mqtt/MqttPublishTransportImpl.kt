/*
 * Publishes a request object over MQTT as a UTF-8 JSON envelope. send puts a leading slash on the
 * route if it lacks one. It builds a JSON payload from the request plus report time, time zone
 * offset and a default language, wraps the route and payload string in a BaseApiRequest, and
 * publishes it non-retained at the given QoS. The result is true only when the publish call
 * returns 0. Finished publishes and exceptions go to the debug logger, and routes under /chat/ are
 * also written to the debug report.
 */
package transport.mqtt

import app.bridge.LocationStateFacade
import app.bridge2.DebugReportBridge
import app.bridge2.JsonBridge
import app.facade.DeviceInfoFacade
import app.renratec.bind.repository.request.BaseApiRequest
import transport.mqtt.MqttSdkTransport
import enums.MqttQos
import logging.Logger
import org.json.JSONObject

internal object MqttPublishTransportImpl {

    suspend fun <REQUEST : Any> send(
        route: String,
        request: REQUEST,
        qos: MqttQos
    ): Boolean {
        // Any exception from building, encoding or publishing becomes false plus a debug line, so
        // callers only ever see a Boolean.
        return runCatching {
            val normalizedRoute = normalizeRoute(route)
            val payload = buildPayload(request)
            // When encodeRequest returns null, this leaves send with false directly and skips both
            // log calls.
            val payloadBytes = encodeRequest(normalizedRoute, payload) ?: return false
            val sendResult = MqttSdkTransport.publish(
                payload = payloadBytes,
                qos = qos.value,
                retained = false
            )

            // A result code of 0 means the publish succeeded
            val success = sendResult == 0

            // msgId comes from the built payload, so it is present only if the serialized request
            // carried one; otherwise it is an empty string.
            val msgId = extractMsgId(payload)
            logChatPublish(
                normalizedRoute,
                msgId,
                "发送结果 qos:${qos.value} connected:${MqttSdkTransport.isClientConnected()} resultCode:$sendResult"
            )

            logSendDebug(
                "发送结果 route:$normalizedRoute qos:${qos.value} resultCode:$sendResult"
            )
            success
        }.getOrElse { throwable ->
            logSendDebug(
                "发送异常 route:$route qos:${qos.value} error:${throwable.message}"
            )
            false
        }
    }

    suspend fun <REQUEST : Any> buildPayload(request: REQUEST): JSONObject {
        // reportTime and timezone always overwrite same-named fields from the request, while
        // language is added only when it is absent.
        val reportTime = LocationStateFacade.getNetworkTime().timestamp
        val currentTimeZoneOffset = DeviceInfoFacade.utcOffset
        // An empty serialization becomes an empty object so JSONObject can still be built;
        // non-empty invalid JSON throws and is caught in send.
        val jsonString = JsonBridge.toJson(request).ifEmpty { "{}" }
        return JSONObject(jsonString).apply {
            put("reportTime", reportTime)
            put("timezone", currentTimeZoneOffset)
            if (!has("language")) {
                put("language", DeviceInfoFacade.systemLanguageTag)
            }
        }
    }

    fun encodeRequest(route: String, params: JSONObject): ByteArray? {
        // The params go into the envelope as a JSON string, not a nested object, so the payload is
        // encoded twice.
        val apiRequestPojo = BaseApiRequest(route, params.toString())
        val requestBytes = JsonBridge.toJson(apiRequestPojo)
        if (requestBytes.isEmpty()) {
            return null
        }else {
            return requestBytes.toByteArray(Charsets.UTF_8)
        }
    }

    fun normalizeRoute(route: String): String {
        // For example, "chat/send" becomes "/chat/send", and "/chat/send" stays the same. The
        // /chat/ check in logChatPublish relies on this.
        return if (route.startsWith("/")) route else "/$route"
    }

    fun extractMsgId(params: JSONObject): String {
        return params.optString("msgId", "")
    }

    fun logSendDebug(message: String) {
        Logger.getInstance().d("【通信检测】【MQTT发送】【$message】")
    }

    fun logChatPublish(route: String, msgId: String, result: String) {
        // Only routes starting with /chat/ reach the debug report; all other routes return without
        // writing.
        if (!route.startsWith("/chat/")) return
        DebugReportBridge.writeLog(
            moduleName = "自建聊天链路",
            funcName = "MQTT发送",
            content = "route:$route, msgId:$msgId, $result"
        )
    }
}
