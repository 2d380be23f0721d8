/*
 * Converts MqttNode to and from a JSON object with four known keys, using one adapter for the Int
 * and one shared by the three Strings. fromJson clears one mask bit per key seen and skips unknown
 * keys; once the object closes, a full mask goes to the primary constructor and anything else goes
 * to the cached reflective defaults constructor. toJson writes all four keys in options order.
 */
package app.renratec.bind.repository.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class MqttNodeJsonAdapter(moshi: Moshi) : JsonAdapter<MqttNode>() {
    /**
     * The index of each name is both the selectName result and its mask bit, from retryCount at
     * bit 0 to port at bit 3.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "retryCount",
        "protocol",
        "domain",
        "port",
    )

    private val intAdapter: JsonAdapter<Int?> = moshi.adapter(
        Int::class.javaObjectType,
        emptySet(),
        "retryCount",
    )

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(),
        "protocol",
    )

    @Volatile
    private var constructorRef: Constructor<MqttNode>? = null

    override fun fromJson(reader: JsonReader): MqttNode {
        var retryCount: Int? = null
        var protocol: String? = null
        var domain: String? = null
        var port: String? = null
        // Every bit starts set, and each key read clears its own bit even when its value is JSON
        // null.
        var mask: Int = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    retryCount = intAdapter.fromJson(reader)
                    mask = mask and 1.inv()
                }
                1 -> {
                    protocol = stringAdapter.fromJson(reader)
                    mask = mask and 1.shl(1).inv()
                }
                2 -> {
                    domain = stringAdapter.fromJson(reader)
                    mask = mask and 1.shl(2).inv()
                }
                3 -> {
                    port = stringAdapter.fromJson(reader)
                    mask = mask and 1.shl(3).inv()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // 0xFFFFFFF0 is -1 with bits 0 to 3 cleared, reached only when all four keys appeared.
        if (mask == 0xFFFFFFF0.toInt()) {
            return MqttNode(
                retryCount = retryCount,
                protocol = protocol,
                domain = domain,
                port = port,
            )
        }

        // Some properties were missing: the defaults constructor fills them in from the mask
        val constructor = constructorRef ?: MqttNode::class.java.getDeclaredConstructor(
            Int::class.javaObjectType,
            String::class.java,
            String::class.java,
            String::class.java,
            Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER,
        ).also { constructorRef = it }

        // Set bits pick the declared defaults, which are all null here; JSON with only domain and
        // port gives mask 0xFFFFFFF3, so retryCount and protocol take their defaults.
        return constructor.newInstance(
            retryCount,
            protocol,
            domain,
            port,
            mask,
            null,
        )
    }

    /**
     * Rejects a null value, then writes the four keys in options order.
     */
    override fun toJson(writer: JsonWriter, value: MqttNode?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("retryCount")
        intAdapter.toJson(writer, value.retryCount)
        writer.name("protocol")
        stringAdapter.toJson(writer, value.protocol)
        writer.name("domain")
        stringAdapter.toJson(writer, value.domain)
        writer.name("port")
        stringAdapter.toJson(writer, value.port)
        writer.endObject()
    }

    /**
     * Capacity 30 is 21 characters of prefix, 8 of the type name and the closing parenthesis.
     */
    override fun toString(): String = buildString(30) {
        append("GeneratedJsonAdapter(")
        append("MqttNode")
        append(')')
    }
}
