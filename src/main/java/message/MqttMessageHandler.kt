package message

import app.bridge.AccountBindFacade
import app.bridge.ChatFacade
import app.bridge.IboDispatchFacade
import app.bridge.ProfileFacade
import app.bridge.LocationInfoFacade
import app.bridge.LocationUpdateFacade
import app.bridge2.DebugReportBridge
import app.chat.business.RealTimeLocationBusinessImpl
import app.chat.business.SafeWatchBusinessImpl
import app.chat.business.ViewingNowBusiness
import app.chat.business.VoiceCallBusiness
import app.ibo.NotificationRequestIBO
import app.renratec.bind.exchange.mqtt.bean.MqttCoupleSeeStatusBean
import app.renratec.bind.repository.response.LocationUpdateResponse
import app.renratec.bind.repository.response.SafeWatchActionRouteResponse
import app.renratec.bind.repository.response.SingleLocationResponse
import app.renratec.bind.repository.response.VoiceCallOperateResponse
import app.renratec.bind.transport.pbo.BindRequestNotifyMsgPBO
import app.renratec.bind.transport.pbo.MqttNotificationPBO
import app.renratec.bind.transport.pbo.MqttResponsePBO
import com.squareup.moshi.Moshi
import flow.CallChannel
import flow.TransportType

/**
 * Inbound MQTT messages from the server: each payload is a [MqttResponsePBO] envelope (route, data,
 * expiry). A partner's safe-watch ring or vibration goes to SafeWatchBusinessImpl.processMessage, an
 * expired one as a timeout (the partner is told it failed); other expired messages are dropped. A pushed
 * notification is shown as a local notification; a chat change (relay, send time, server receipt,
 * recall, read, undelivered) reloads the latest chat page from the server; the partner's call event
 * (invite, accept, hang-up...) goes to VoiceCallBusiness.onOperateEvent; the page the partner is viewing now
 * ("/couple/see/status") is kept by ViewingNowBusiness and may switch on real-time location. A request to pair
 * ("/couple/bind/request") asks the user through AccountBindFacade.receivePairRequest; a changed profile ("/profile/update",
 * e.g. once a request was accepted) is loaded again. A new position of the partner ("/position/update") goes to the
 * home's location state as the home snapshot's does, and a request for one fix of this phone ("/position/single", the
 * partner refreshing its position) to LocationInfoFacade.requestCompensateReport. Other routes have no receiver in the app and
 * are only logged.
 */
object MqttMessageHandler {
    private val moshi = Moshi.Builder().build()
    private val envelopeAdapter = moshi.adapter(MqttResponsePBO::class.java)
    private val notificationAdapter = moshi.adapter(MqttNotificationPBO::class.java)
    private val safeWatchAdapter = moshi.adapter(SafeWatchActionRouteResponse::class.java)
    private val voiceCallAdapter = moshi.adapter(VoiceCallOperateResponse::class.java)
    private val coupleSeeStatusAdapter = moshi.adapter(MqttCoupleSeeStatusBean::class.java)
    private val bindRequestAdapter = moshi.adapter(BindRequestNotifyMsgPBO::class.java)
    private val locationUpdateAdapter = moshi.adapter(LocationUpdateResponse::class.java)
    private val singleLocationAdapter = moshi.adapter(SingleLocationResponse::class.java)

    private const val ROUTE_PUSH_ONLINE = "/send/push/online"

    /** The partner's safe-watch requests, handed on by the server under their own routes. */
    private val SAFE_WATCH_ROUTES = setOf("/safety/ringRemind", "/safety/vibration")
    private val CHAT_ROUTES = setOf(
        "/chat/relay", "/chat/sendTime", "/chat/serverReceived", "/chat/recallStatus", "/chat/readStatus",
        "/chat/issuedUnreceived",
    )

    suspend fun handleMessage(payload: ByteArray) {
        val envelope = try {
            envelopeAdapter.fromJson(payload.toString(Charsets.UTF_8))
        } catch (e: Exception) {
            null
        } ?: return log("undecodable payload, ${payload.size} bytes")
        val route = envelope.route.orEmpty()
        val expired = envelope.expireTs > 0 && envelope.expireTs < System.currentTimeMillis()
        if (route in SAFE_WATCH_ROUTES) {
            val action = safeWatchAdapter.fromJsonValue(envelope.data) ?: return log("empty safe watch action")
            return SafeWatchBusinessImpl.processMessage(action.type.orEmpty(), action.actionId.orEmpty(), expired)
        }
        if (expired) {
            return log("expired route:$route")
        }
        when (route) {
            ROUTE_PUSH_ONLINE -> {
                val notification = notificationAdapter.fromJsonValue(envelope.data) ?: return log("empty notification")
                IboDispatchFacade.send(
                    NotificationRequestIBO(
                        msgId = notification.msgId ?: 0L,
                        title = notification.title,
                        body = notification.body,
                        avatar = notification.avatar,
                        sound = notification.sound,
                        scene = CallChannel.REMOTE,
                        source = TransportType.MQTT,
                        onHangUpClick = null,
                        onAcceptClick = null,
                        actionType = notification.actionType,
                        actionData = notification.actionData,
                        actionParams = notification.actionParams,
                    )
                )
            }
            in CHAT_ROUTES -> ChatFacade.refreshChat()
            "/voiceCall/operate" -> VoiceCallBusiness.onOperateEvent(voiceCallAdapter.fromJsonValue(envelope.data) ?: return log("empty call event"), envelope.sendTs)
            "/couple/see/status" -> {
                val status = coupleSeeStatusAdapter.fromJsonValue(envelope.data) ?: return log("empty see status")
                ViewingNowBusiness.setPage(status.pageName, status.statusTime)
                RealTimeLocationBusinessImpl.onCoupleSeeStatusUpdated()
            }
            "/couple/bind/request" -> {
                val request = bindRequestAdapter.fromJsonValue(envelope.data) ?: return log("empty bind request")
                AccountBindFacade.receivePairRequest(request.nickname.orEmpty(), request.zone.orEmpty(), request.phone.orEmpty(), request.bindCode.orEmpty())
            }
            "/profile/update" -> ProfileFacade.loadProfileDetail()
            "/position/update" -> LocationUpdateFacade.updateLocation(locationUpdateAdapter.fromJsonValue(envelope.data) ?: return log("empty position"))
            "/position/single" -> singleLocationAdapter.fromJsonValue(envelope.data)?.let {
                LocationInfoFacade.requestCompensateReport(it.source.orEmpty(), it.extraParam.orEmpty(), it.compensateReason.orEmpty(), null)
            }
            else -> log("no receiver for route:$route")
        }
    }

    private fun log(message: String) = DebugReportBridge.writeLog("MQTT", "handleMessage", message)
}
