/*
 * Converts MqttIdentityResponse to and from a JSON object with ten known keys, handing each value
 * to a Moshi adapter for its type. fromJson reads keys in any order, keeps each value in a local
 * and clears one bit of a mask for each key it sees. After the object closes, the mask decides
 * between the plain constructor and the reflective defaults constructor, which constructorRef
 * caches and which fills in absent properties. toJson writes all ten keys back in the fixed
 * options order, and keys it does not know are skipped on read.
 */
package app.renratec.bind.repository.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class MqttIdentityResponseJsonAdapter(moshi: Moshi) : JsonAdapter<MqttIdentityResponse>() {
    /**
     * Position in this list is both the index selectName returns and the mask bit cleared for that
     * key, so username is index and bit 0 and nodeList is index and bit 9; reordering entries
     * means renumbering the when branches and the shifts together.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "username",
        "password",
        "clientId",
        "qos",
        "pubTopic",
        "subTopics",
        "clearStart",
        "heartbeat",
        "connectTimeout",
        "nodeList",
    )

    /**
     * One adapter serves all four String properties on both read and write, though it is built
     * with the first property's name.
     */
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(),
        "username",
    )

    /**
     * Looked up by the boxed Integer class, so qos, heartbeat and connectTimeout share one adapter
     * typed as a nullable Int.
     */
    private val intAdapter: JsonAdapter<Int?> = moshi.adapter(
        Int::class.javaObjectType,
        emptySet(),
        "qos",
    )

    private val listOfStringAdapter: JsonAdapter<List<String>> = moshi.adapter(
        Types.newParameterizedType(List::class.java, String::class.java),
        emptySet(),
        "subTopics",
    )

    private val booleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(
        Boolean::class.javaObjectType,
        emptySet(),
        "clearStart",
    )

    private val listOfMqttNodeAdapter: JsonAdapter<List<MqttNode>> = moshi.adapter(
        Types.newParameterizedType(List::class.java, MqttNode::class.java),
        emptySet(),
        "nodeList",
    )

    @Volatile
    private var constructorRef: Constructor<MqttIdentityResponse>? = null

    override fun fromJson(reader: JsonReader): MqttIdentityResponse {
        var username: String? = null
        var password: String? = null
        var clientId: String? = null
        var qos: Int? = null
        var pubTopic: String? = null
        var subTopics: List<String>? = null
        var clearStart: Boolean? = null
        var heartbeat: Int? = null
        var connectTimeout: Int? = null
        var nodeList: List<MqttNode>? = null
        // Starts with every bit set; a bit still set after the loop means its key never appeared
        // in the JSON.
        var mask: Int = -1

        reader.beginObject()
        while (reader.hasNext()) {
            // selectName matches the next key against options and returns its index, or -1 for a
            // key not in the list without consuming that name.
            when (reader.selectName(options)) {
                0 -> {
                    username = stringAdapter.fromJson(reader)
                    // Clearing the bit marks the key present even when its value was JSON null; a
                    // repeated key overwrites the local and clears the same bit again, so the last
                    // value wins.
                    mask = mask and 1.inv()
                }
                1 -> {
                    password = stringAdapter.fromJson(reader)
                    mask = mask and 1.shl(1).inv()
                }
                2 -> {
                    clientId = stringAdapter.fromJson(reader)
                    mask = mask and 1.shl(2).inv()
                }
                3 -> {
                    qos = intAdapter.fromJson(reader)
                    mask = mask and 1.shl(3).inv()
                }
                4 -> {
                    pubTopic = stringAdapter.fromJson(reader)
                    mask = mask and 1.shl(4).inv()
                }
                5 -> {
                    subTopics = listOfStringAdapter.fromJson(reader)
                    mask = mask and 1.shl(5).inv()
                }
                6 -> {
                    clearStart = booleanAdapter.fromJson(reader)
                    mask = mask and 1.shl(6).inv()
                }
                7 -> {
                    heartbeat = intAdapter.fromJson(reader)
                    mask = mask and 1.shl(7).inv()
                }
                8 -> {
                    connectTimeout = intAdapter.fromJson(reader)
                    mask = mask and 1.shl(8).inv()
                }
                9 -> {
                    nodeList = listOfMqttNodeAdapter.fromJson(reader)
                    mask = mask and 1.shl(9).inv()
                }
                -1 -> {
                    // The unmatched name has to be consumed before its value can be discarded, and
                    // skipValue drops a nested object or array whole.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // 0xFFFFFC00 is -1 with bits 0 to 9 cleared, which happens only when all ten keys
        // appeared, so the locals can go straight to the primary constructor.
        if (mask == 0xFFFFFC00.toInt()) {
            return MqttIdentityResponse(
                username = username,
                password = password,
                clientId = clientId,
                qos = qos,
                pubTopic = pubTopic,
                subTopics = subTopics,
                clearStart = clearStart,
                heartbeat = heartbeat,
                connectTimeout = connectTimeout,
                nodeList = nodeList,
            )
        }

        // Some properties were missing: the defaults constructor fills them in from the mask
        val constructor = constructorRef ?: MqttIdentityResponse::class.java.getDeclaredConstructor(
            String::class.java,
            String::class.java,
            String::class.java,
            Int::class.javaObjectType,
            String::class.java,
            List::class.java,
            Boolean::class.javaObjectType,
            Int::class.javaObjectType,
            Int::class.javaObjectType,
            List::class.java,
            Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER,
        ).also { constructorRef = it }

        // The mask follows the ten values and a null marker comes last; each set bit makes the
        // synthetic constructor use that parameter's declared default instead of the local, so
        // JSON lacking only username gives mask 0xFFFFFC01 and only bit 0 falls back.
        return constructor.newInstance(
            username,
            password,
            clientId,
            qos,
            pubTopic,
            subTopics,
            clearStart,
            heartbeat,
            connectTimeout,
            nodeList,
            mask,
            null,
        )
    }

    /**
     * A null value is rejected outright; otherwise each property is written in options order
     * through the same adapters used for reading, and whether null properties come out as JSON
     * null or are dropped depends on the writer's serializeNulls setting.
     */
    override fun toJson(writer: JsonWriter, value: MqttIdentityResponse?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("username")
        stringAdapter.toJson(writer, value.username)
        writer.name("password")
        stringAdapter.toJson(writer, value.password)
        writer.name("clientId")
        stringAdapter.toJson(writer, value.clientId)
        writer.name("qos")
        intAdapter.toJson(writer, value.qos)
        writer.name("pubTopic")
        stringAdapter.toJson(writer, value.pubTopic)
        writer.name("subTopics")
        listOfStringAdapter.toJson(writer, value.subTopics)
        writer.name("clearStart")
        booleanAdapter.toJson(writer, value.clearStart)
        writer.name("heartbeat")
        intAdapter.toJson(writer, value.heartbeat)
        writer.name("connectTimeout")
        intAdapter.toJson(writer, value.connectTimeout)
        writer.name("nodeList")
        listOfMqttNodeAdapter.toJson(writer, value.nodeList)
        writer.endObject()
    }

    /**
     * Capacity 42 is the exact length: 21 characters of prefix, 20 of the type name and one
     * closing parenthesis.
     */
    override fun toString(): String = buildString(42) {
        append("GeneratedJsonAdapter(")
        append("MqttIdentityResponse")
        append(')')
    }
}
