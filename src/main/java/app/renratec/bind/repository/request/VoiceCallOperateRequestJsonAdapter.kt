/*
 * Reads and writes VoiceCallOperateRequest as a JSON object with the string keys "event" and
 * "roomId", both optional but non-null when present. fromJson records in a bit mask which keys it
 * saw. When both appear, it calls the constructor directly. Otherwise it calls the class's
 * default-argument constructor through reflection, so the absent fields take their Kotlin
 * defaults. toJson always writes both keys.
 */
package app.renratec.bind.repository.request

import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class VoiceCallOperateRequestJsonAdapter(moshi: Moshi) : JsonAdapter<VoiceCallOperateRequest>() {
    private val options: JsonReader.Options = JsonReader.Options.of("event", "roomId")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "event")

    /**
     * Holds the reflective constructor after the first lookup. It is volatile so that other
     * threads see the stored value, and threads that race here each store the same constructor.
     */
    @Volatile
    private var constructorRef: Constructor<VoiceCallOperateRequest>? = null

    override fun fromJson(reader: JsonReader): VoiceCallOperateRequest {
        var event: String? = null
        var roomId: String? = null
        // Every bit starts set. Bit 0 stands for event and bit 1 for roomId, and each bit is
        // cleared once its key is read.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    event =
                            stringAdapter.fromJson(reader)
                                ?: throw Util.unexpectedNull("event", "event", reader)
                    mask0 = mask0 and (1.inv())
                }

                1 -> {
                    roomId =
                            stringAdapter.fromJson(reader)
                                ?: throw Util.unexpectedNull("roomId", "roomId", reader)
                    mask0 = mask0 and (1 shl 1).inv()
                }

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -1 with bits 0 and 1 cleared is -4, so this branch runs only when both keys were read
        // and both holders are non-null.
        if (mask0 == -4) {
            @Suppress("UNCHECKED_CAST")
            return VoiceCallOperateRequest(
                    event = event as String,
                    roomId = roomId as String
                )
        }
        // Example: if only "event" is present, mask0 stays at -2, so bit 1 remains set and roomId
        // takes its default. The parameter types must match event, roomId, the int mask and the
        // marker, in that order.
        val localConstructor = constructorRef ?: VoiceCallOperateRequest::class.java.getDeclaredConstructor(
                String::class.java,
            String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also {
                constructorRef = it
            }
        // The last argument fills the marker parameter with null.
        return localConstructor.newInstance(event, roomId, mask0, null)
    }

    override fun toJson(writer: JsonWriter, value: VoiceCallOperateRequest?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable " +
            "values.")
        }
        writer.beginObject()
        writer.name("event")
        stringAdapter.toJson(writer, value.event)
        writer.name("roomId")
        stringAdapter.toJson(writer, value.roomId)
        writer.endObject()
    }

    override fun toString(): String = buildString(45) {
        append("GeneratedJsonAdapter(").append("VoiceCallOperateRequest").append(')')
    }
}
