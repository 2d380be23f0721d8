/*
 * Turns an MQTT response object into a MqttResponseBean in two passes. First it reads the envelope
 * fields by name and buffers the raw "data" value. Then, once the route is known, it picks a typed
 * adapter by route and by the payload's first JSON token to decode that buffer. All adapters are
 * built once per instance from one Moshi and reused by every call to fromJson. Routes with no
 * typed mapping, and arrays other than the function-config list, fall back to the generic Any
 * adapter.
 */
package app.renratec.bind.exchange.mqtt.adapter

import app.renratec.bind.entity.TextMessageContent
import app.renratec.bind.exchange.config.operatingsystem.MqttVoipWakeSuccessBean
import app.renratec.bind.exchange.mqtt.bean.MqttCoupleAppStatusBean
import app.renratec.bind.exchange.mqtt.bean.MqttCoupleSeeStatusBean
import app.renratec.bind.exchange.mqtt.bean.MqttOnlineConfigDetailBean
import app.renratec.bind.exchange.mqtt.bean.MqttPushNotificationDataBean
import app.renratec.bind.exchange.mqtt.bean.MqttResponseBean
import app.renratec.bind.response.ChatIssuedUnreceivedResponse
import app.renratec.bind.response.ChatReadResponse
import app.renratec.bind.response.ChatRelayResponse
import app.renratec.bind.response.IndexInitResponse
import app.renratec.bind.response.OperationAllResponse
import app.renratec.bind.response.SystemServerCustomNotifyMsgBean
import app.renratec.bind.response.VoiceCallTransferResponse
import app.renratec.bind.util.account.bean.UserInfoBean

import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.ToJson
import com.squareup.moshi.Types

/**
 * @Description MQTT自定义响应适配器，用于自定义 [MqttResponseBean]的解析
 */
class MqttCustomResponseAdapter {
    /**
     * One Moshi with no added factories backs every adapter below; they are created here once
     * rather than on each message.
     */
    private val moshi: Moshi = Moshi.Builder().build()
    /**
     * Fallback adapter, which yields maps, lists, strings, doubles, booleans or null depending on
     * the payload.
     */
    private val anyAdapter: JsonAdapter<Any?> = moshi.adapter(Any::class.java)
    private val pushNotificationAdapter: JsonAdapter<MqttPushNotificationDataBean> = moshi.adapter(MqttPushNotificationDataBean::class.java)
    private val userInfoAdapter: JsonAdapter<UserInfoBean> = moshi.adapter(UserInfoBean::class.java)
    private val systemNotifyAdapter: JsonAdapter<SystemServerCustomNotifyMsgBean> = moshi.adapter(SystemServerCustomNotifyMsgBean::class.java)
    private val indexInitAdapter: JsonAdapter<IndexInitResponse> = moshi.adapter(IndexInitResponse::class.java)
    /**
     * A parameterized type is needed because List::class.java alone carries no element type, so
     * elements would not become MqttOnlineConfigDetailBean.
     */
    private val onlineConfigListAdapter: JsonAdapter<List<MqttOnlineConfigDetailBean>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, MqttOnlineConfigDetailBean::class.java))

    private val coupleAppStatusAdapter: JsonAdapter<MqttCoupleAppStatusBean> = moshi.adapter(MqttCoupleAppStatusBean::class.java)
    private val coupleSeeStatusAdapter: JsonAdapter<MqttCoupleSeeStatusBean> = moshi.adapter(MqttCoupleSeeStatusBean::class.java)
    private val voipWakeAdapter: JsonAdapter<MqttVoipWakeSuccessBean> = moshi.adapter(MqttVoipWakeSuccessBean::class.java)
    /**
     * Shared by four chat routes (sendTime, relay, serverReceived, recallStatus), so all of them
     * must keep the ChatRelayResponse shape.
     */
    private val chatRelayAdapter: JsonAdapter<ChatRelayResponse> = moshi.adapter(ChatRelayResponse::class.java)
    private val chatIssuedUnreceivedAdapter: JsonAdapter<ChatIssuedUnreceivedResponse> = moshi.adapter(ChatIssuedUnreceivedResponse::class.java)
    private val textMessageAdapter: JsonAdapter<TextMessageContent> = moshi.adapter(TextMessageContent::class.java)
    private val chatReadAdapter: JsonAdapter<ChatReadResponse> = moshi.adapter(ChatReadResponse::class.java)
    private val voiceCallTransferAdapter: JsonAdapter<VoiceCallTransferResponse> = moshi.adapter(VoiceCallTransferResponse::class.java)
    private val operationAllAdapter: JsonAdapter<OperationAllResponse> = moshi.adapter(OperationAllResponse::class.java)




    /**
     * Fields may arrive in any order, so route can come after data; this is why data is buffered
     * and decoded only after the whole object is read.
     */
    @FromJson
    fun fromJson(jsonReader: JsonReader): MqttResponseBean = MqttResponseBean().apply {
        // 使用自定义Map暂存内容需要处理的JSON
        val mapHolder = HashMap<String, JsonReader>()

        // Envelope fields are read with typed calls, so a JSON null or wrong type in any of them
        // throws rather than leaving the field unset; unknown names are skipped.
        jsonReader.beginObject()
        while (jsonReader.hasNext()) {
            when (jsonReader.nextName()) {
                "expireTs" -> expireTs = jsonReader.nextLong()
                "sendTs" -> sendTs = jsonReader.nextLong()
                "msg" -> msg = jsonReader.nextString()
                "code" -> code = jsonReader.nextInt()
                "route" -> route = jsonReader.nextString()
                "data" -> {
                    // peekJson gives a separate reader over the same value without consuming it;
                    // skipValue then moves the main reader past it, without which the next
                    // nextName call would fail. A repeated data key replaces the earlier buffer.
                    mapHolder["data"] = jsonReader.peekJson()
                    jsonReader.skipValue()
                }
                else -> jsonReader.skipValue()
            }
        }
        // If route is null or no data key appeared, data is never assigned.
        jsonReader.endObject()

        /**
         *  开始处理需要解析的内容
         */
        if (route != null && mapHolder.containsKey("data")) {
            // The key was just checked, so this exit only satisfies nullability and leaves data
            // unassigned.
            val dataJsonReader = mapHolder["data"] ?: return@apply
            when {
                // peek only inspects the buffered reader's first token, so the chosen adapter
                // still starts at the beginning of the value.
                dataJsonReader.peek() == JsonReader.Token.BEGIN_OBJECT -> {
                    // Example: route "/chat/readStatus" with an object payload goes to
                    // chatReadAdapter, while a route missing from this list reaches the else
                    // branch.
                    when (route) {
                        "/send/push/online" -> data = pushNotificationAdapter.fromJson(dataJsonReader)
                        "/profile/update" -> data = userInfoAdapter.fromJson(dataJsonReader)
                        "/send/cmd/msg" -> data = systemNotifyAdapter.fromJson(dataJsonReader)
                        "/mqttMessage/coupleSend" -> data = systemNotifyAdapter.fromJson(dataJsonReader)
                        "/index/update" -> data = indexInitAdapter.fromJson(dataJsonReader)
                        "/operation/config" -> data = operationAllAdapter.fromJson(dataJsonReader)
                        "/voiceCall/Transfer" -> data = voiceCallTransferAdapter.fromJson(dataJsonReader)
                        "/chat/sendTime" -> data = chatRelayAdapter.fromJson(dataJsonReader)
                        "/chat/relay" -> data = chatRelayAdapter.fromJson(dataJsonReader)
                        "/chat/serverReceived" -> data = chatRelayAdapter.fromJson(dataJsonReader)
                        "/chat/recallStatus" -> data = chatRelayAdapter.fromJson(dataJsonReader)
                        "/chat/readStatus" -> data = chatReadAdapter.fromJson(dataJsonReader)
                        "/chat/issuedUnreceived" -> data = chatIssuedUnreceivedAdapter.fromJson(dataJsonReader)
                        "/chat/readWhileWriting" -> data = textMessageAdapter.fromJson(dataJsonReader)
                        "/couple/app/status/update" -> data = coupleAppStatusAdapter.fromJson(dataJsonReader)
                        "/voip/wake/success" -> data = voipWakeAdapter.fromJson(dataJsonReader)
                        "/couple/see/status" -> data = coupleSeeStatusAdapter.fromJson(dataJsonReader)
                        else -> {
                            // The Any adapter turns an unmapped object into a Map<String, Any?>,
                            // so consumers must check the runtime type of data.
                            data = anyAdapter.fromJson(dataJsonReader)
                        }
                    }
                }
                // Only "/funConfig/list" gets a typed list; other arrays become generic lists, and
                // strings, numbers, booleans or null go through the last branch.
                dataJsonReader.peek() == JsonReader.Token.BEGIN_ARRAY -> {
                    when (route) {
                        // 接收功能配置表
                        "/funConfig/list" -> data = onlineConfigListAdapter.fromJson(dataJsonReader)
                        else -> data = anyAdapter.fromJson(dataJsonReader)
                    }
                }
                else -> data = anyAdapter.fromJson(dataJsonReader)
            }
        }
    }

    @ToJson
    fun toJson(jsonWriter: JsonWriter, mqttResponse: MqttResponseBean) {
    }

}
