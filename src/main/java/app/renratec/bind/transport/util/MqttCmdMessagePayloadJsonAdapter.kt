/*
 * Converts MqttCmdMessagePayload to and from a JSON object with the keys "type" and "text".
 * fromJson walks the object once, stores each known value and clears that key's bit in a mask,
 * then builds the payload either with the plain constructor or with the defaults constructor,
 * which it caches in constructorRef. toJson writes both keys in a fixed order through the same two
 * value adapters.
 */
package app.renratec.bind.transport.util

import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class MqttCmdMessagePayloadJsonAdapter(moshi: Moshi) : JsonAdapter<MqttCmdMessagePayload>() {
    /**
     * Order matters here: selectName returns 0 for "type" and 1 for "text", and fromJson's
     * branches and mask bits follow those indexes.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("type", "text")

    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(), "type")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "msg")

    /**
     * Set on the first read that lacks a key and reused after that; if two threads race, both may
     * look it up, and either stored constructor works.
     */
    @Volatile
    private var constructorRef: Constructor<MqttCmdMessagePayload>? = null

    /**
     * The capacity of 43 is the exact length: 21 characters of prefix, 21 of class name and 1
     * closing parenthesis.
     */
    override fun toString(): String = buildString(43) {
        append("GeneratedJsonAdapter(").append("MqttCmdMessagePayload").append(')')
    }

    override fun fromJson(reader: JsonReader): MqttCmdMessagePayload {
        var type: Int? = null
        var msg: String? = null
        // Starts with all 32 bits set; bit 0 stands for type and bit 1 for msg, and a bit still
        // set at the end means that key never appeared.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    type = nullableIntAdapter.fromJson(reader)
                    // An explicit JSON null still clears the bit, so it counts as present; a
                    // repeated key overwrites the earlier value.
                    mask0 = mask0 and (1.inv())
                }
                1 -> {
                    msg = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 1).inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // The whole value is skipped, including any nested object or array, so an
                    // unknown key never breaks the read.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Equals -4 only when both bits are cleared; input with only "type" leaves mask0 at -2 and
        // takes the reflective branch.
        return if (mask0 == 0xfffffffc.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            MqttCmdMessagePayload(
                type = type,
                msg = msg
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<MqttCmdMessagePayload> =
                this.constructorRef ?: MqttCmdMessagePayload::class.java.getDeclaredConstructor(
                        java.lang.Integer::class.javaObjectType,
                        java.lang.String::class.java,
                        Integer.TYPE,
                        Util.DEFAULT_CONSTRUCTOR_MARKER
                    ).also {
                        this.constructorRef = it
                    }
            // Takes the two values, then the mask, where each set bit makes that parameter use its
            // default, then a null marker; both defaults are null, so either branch yields the
            // same field values.
            localConstructor.newInstance(
                type,
                msg,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: MqttCmdMessagePayload?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("type")
        nullableIntAdapter.toJson(writer, value_.type)
        writer.name("text")
        // Both keys are written every time, type first; whether a null value appears depends on
        // the writer's serializeNulls setting.
        nullableStringAdapter.toJson(writer, value_.msg)
        writer.endObject()
    }
}
