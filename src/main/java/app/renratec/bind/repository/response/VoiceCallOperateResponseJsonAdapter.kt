/*
 * Maps a JSON object to and from VoiceCallOperateResponse, whose event, roomId and token strings
 * all have defaults. While reading, each known name clears its own bit in mask0. After the object
 * closes, the mask decides the path. With no bits left for the three fields, the primary
 * constructor runs. Otherwise the reflective default-argument constructor runs and is cached in
 * constructorCache for reuse. Writing always emits all three names in declaration order.
 */
package app.renratec.bind.repository.response

import com.squareup.moshi.internal.Util
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor

class VoiceCallOperateResponseJsonAdapter(moshi: Moshi) : JsonAdapter<VoiceCallOperateResponse>() {
    private val options: JsonReader.Options = JsonReader.Options.of("event", "roomId", "token")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
            emptySet(), "event")
    /**
     * Volatile publishes the cached constructor across threads. A race on first use only causes a
     * second lookup of the same constructor.
     */
    @Volatile
    private var constructorCache: Constructor<VoiceCallOperateResponse>? = null

    override fun fromJson(reader: JsonReader): VoiceCallOperateResponse {
        var event: String? = null
        var roomId: String? = null
        var token: String? = null
        // Bit 0 is event, bit 1 is roomId and bit 2 is token. A duplicate name clears an already
        // cleared bit and changes nothing.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    event = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("event", "event", reader)
                    mask0 = mask0 and 1.inv()
                }
                1 -> {
                    roomId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("roomId", "roomId", reader)
                    mask0 = mask0 and 2.inv()
                }
                2 -> {
                    token = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("token", "token", reader)
                    mask0 = mask0 and 4.inv()
                }
            }
        }
        reader.endObject()
        // -8 is -1 with its lowest three bits cleared, reached only when every field was present.
        return if (mask0 == -8) {
            VoiceCallOperateResponse(
                event = event as String,
                roomId = roomId as String,
                token = token as String
            )
        } else {
            // For example, JSON holding only roomId leaves mask0 at -3. Bits 0 and 2 stay set, so
            // event and token fall back to empty strings. The null argument fills the marker
            // parameter.
            val localConstructor = this.constructorCache
                    ?: VoiceCallOperateResponse::class.java.getDeclaredConstructor(String::class.java,
                        String::class.java, String::class.java, Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER)
                        .also { this.constructorCache = it }
            localConstructor.newInstance(
                event,
                roomId,
                token,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: VoiceCallOperateResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("event")
        stringAdapter.toJson(writer, value_.event)
        writer.name("roomId")
        stringAdapter.toJson(writer, value_.roomId)
        writer.name("token")
        stringAdapter.toJson(writer, value_.token)
        writer.endObject()
    }

    /**
     * 46 equals 21 prefix characters, 24 for the class name and 1 for the parenthesis.
     */
    override fun toString(): String = buildString(46) {
            append("GeneratedJsonAdapter(").append("VoiceCallOperateResponse").append(')')
        }
}
