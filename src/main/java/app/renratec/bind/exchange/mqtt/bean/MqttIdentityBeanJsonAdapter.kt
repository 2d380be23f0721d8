/*
 * Converts MqttIdentityBean objects to and from JSON objects with eleven named fields, passing
 * each value to a Moshi adapter for its type. fromJson matches each incoming name against options,
 * keeps the decoded value in a local and clears that field's bit in mask0. The final mask picks
 * either the primary constructor or Kotlin's synthetic default-argument constructor, which is
 * found by reflection once and cached in constructorRef. toJson writes all eleven names in options
 * order through the same adapters.
 */
package app.renratec.bind.exchange.mqtt.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * [MqttIdentityBean] 的 JSON 序列化 和 反序列化类
 */
class MqttIdentityBeanJsonAdapter(
    moshi: Moshi
) : JsonAdapter<MqttIdentityBean>() {
    /**
     * The position of each name here is the index selectName returns and the bit of mask0 that the
     * field clears, so this order must stay in step with the when branches and the mask constants.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
      "brokerUrl", "clientId", "username", "password", "pubTopic", "qos",
      "subTopics", "clearStart", "heartbeat", "domain", "serverList",
        )

    /**
     * One String adapter is shared by all six string fields.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.javaObjectType,
        emptySet(), "brokerUrl")

    /**
     * Shared by qos and heartbeat.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java,
        emptySet(), "qos")

    private val stringListAdapter: JsonAdapter<List<String>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
        "subTopics")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
        emptySet(), "clearStart")

    private val brokerUrlListAdapter: JsonAdapter<List<BrokerUrlBean>?> = moshi.adapter(Types.newParameterizedType(
        List::class.java, BrokerUrlBean::class.java), emptySet(), "serverList")

    /**
     * Holds the synthetic constructor after its first reflective lookup. Volatile makes it visible
     * across threads; if two threads race, each looks it up and stores an equivalent constructor.
     */
    @Volatile
    private var constructorRef: Constructor<MqttIdentityBean>? = null

    /**
     * Capacity 38 is the exact length of the result: 21 + 16 + 1 characters.
     */
    override fun toString(): String = buildString(38) {
            append("GeneratedJsonAdapter(").append("MqttIdentityBean").append(')')
        }

    override fun fromJson(reader: JsonReader): MqttIdentityBean {
        var brokerUrl: String? = null
        var clientId: String? = null
        var username: String? = null
        var password: String? = null
        var pubTopic: String? = null
        // qos, clearStart and heartbeat start as 0 or false instead of null. When they are absent,
        // they are still passed to primitive parameters of the synthetic constructor, which reject
        // null, and their set mask bit tells that constructor to use the parameter's default in
        // place of the placeholder.
        var qos: Int? = 0
        var subTopics: List<String>? = null
        var clearStart: Boolean? = false
        var heartbeat: Int? = 0
        var domain: String? = null
        var serverList: List<BrokerUrlBean>? = null
        // All 32 bits start set, and reading field i clears bit i, so any bit still set at the end
        // marks a field absent from the JSON.
        var mask0 = -1
        reader.beginObject()

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // For unknown names, selectName leaves the name unconsumed, so it is skipped
                    // before its value.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // An explicit JSON null throws the JsonDataException built by
                    // Util.unexpectedNull. Clearing bit 0 (mask 0xFFFFFFFE) records that brokerUrl
                    // was present, and each branch below clears the next bit.
                    brokerUrl = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("brokerUrl", "brokerUrl", reader)
                    mask0 = mask0 and 0xFFFFFFFE.toInt()
                }
                1 -> {
                    clientId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("clientId", "clientId", reader)
                    mask0 = mask0 and 0xFFFFFFFD.toInt()
                }
                2 -> {
                    username = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("username", "username", reader)
                    mask0 = mask0 and 0xFFFFFFFB.toInt()
                }
                3 -> {
                    password = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("password", "password", reader)
                    mask0 = mask0 and 0xFFFFFFF7.toInt()
                }
                4 -> {
                    pubTopic = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("pubTopic", "pubTopic", reader)
                    mask0 = mask0 and 0xFFFFFFEF.toInt()
                }
                5 -> {
                    qos = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("qos", "qos", reader)
                    mask0 = mask0 and 0xFFFFFFDF.toInt()
                }
                6 -> {
                    subTopics = stringListAdapter.fromJson(reader) ?: throw Util.unexpectedNull("subTopics", "subTopics", reader)
                    mask0 = mask0 and 0xFFFFFFBF.toInt()
                }
                7 -> {
                    clearStart = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("clearStart", "clearStart", reader)
                    mask0 = mask0 and 0xFFFFFF7F.toInt()
                }
                8 -> {
                    heartbeat = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("heartbeat", "heartbeat", reader)
                    mask0 = mask0 and 0xFFFFFEFF.toInt()
                }
                9 -> {
                    domain = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("domain", "domain", reader)
                    mask0 = mask0 and 0xFFFFFDFF.toInt()
                }
                10 -> {
                    serverList = brokerUrlListAdapter.fromJson(reader) ?: throw Util.unexpectedNull("serverList", "serverList", reader)
                    mask0 = mask0 and 0xFFFFFBFF.toInt()
                }
            }
        }
        reader.endObject()
        // 0xFFFFF800 is -1 with bits 0 to 10 cleared, meaning all eleven fields were read. For
        // example, if only heartbeat is missing, bit 8 stays set, mask0 is 0xFFFFF900 and the else
        // branch runs.
        if (mask0 == 0xFFFFF800.toInt()) {
            // 所有字段均已读取，直接调用主构造方法
            return MqttIdentityBean(
                brokerUrl = brokerUrl as String, clientId = clientId as String,
                        username = username as String, password = password as String,
                        pubTopic = pubTopic as String, qos = qos as Int, subTopics =
                        subTopics as List<String>, clearStart =
                        clearStart as Boolean, heartbeat = heartbeat as Int, domain = domain as String,
                        serverList = serverList as List<BrokerUrlBean>,
                )
        } else {
            // 存在缺省字段，通过带默认值掩码的合成构造方法创建
            val localConstructor: Constructor<MqttIdentityBean> = this.constructorRef ?:
                    MqttIdentityBean::class.java.getDeclaredConstructor(String::class.java, String::class.java,
                        String::class.java, String::class.java, String::class.java, Int::class.javaPrimitiveType,
                        List::class.java, Boolean::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                        String::class.java, List::class.java, Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // The lookup lists the primary parameter types plus an Int mask and the
            // DefaultConstructorMarker. mask0 goes in that Int slot, where each set bit selects
            // the parameter's default value, and null fills the marker slot.
            return localConstructor.newInstance(
                brokerUrl, clientId, username, password, pubTopic, qos, subTopics, clearStart, heartbeat, domain,
                serverList, mask0, null)
        }
    }

    @kotlin.jvm.Throws(java.io.IOException::class)
    override fun toJson(writer: JsonWriter, value: MqttIdentityBean?) {
        // A null bean is refused; callers that need a JSON null must wrap this adapter with
        // nullSafe().
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every field is written unconditionally, in options order.
        writer.beginObject()
        writer.name("brokerUrl")
        stringAdapter.toJson(writer, value.brokerUrl)
        writer.name("clientId")
        stringAdapter.toJson(writer, value.clientId)
        writer.name("username")
        stringAdapter.toJson(writer, value.username)
        writer.name("password")
        stringAdapter.toJson(writer, value.password)
        writer.name("pubTopic")
        stringAdapter.toJson(writer, value.pubTopic)
        writer.name("qos")
        intAdapter.toJson(writer, value.qos)
        writer.name("subTopics")
        stringListAdapter.toJson(writer, value.subTopics)
        writer.name("clearStart")
        booleanAdapter.toJson(writer, value.clearStart)
        writer.name("heartbeat")
        intAdapter.toJson(writer, value.heartbeat)
        writer.name("domain")
        stringAdapter.toJson(writer, value.domain)
        writer.name("serverList")
        brokerUrlListAdapter.toJson(writer, value.serverList)
        writer.endObject()
    }
}
