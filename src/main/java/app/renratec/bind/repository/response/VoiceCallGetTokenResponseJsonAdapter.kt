/*
 * Converts a JSON object to and from VoiceCallGetTokenResponse, whose three string properties all
 * have defaults. fromJson records each name it finds by clearing a bit in mask0. When all three
 * names appear, it calls the ordinary constructor. Otherwise it reflectively calls Kotlin's
 * default-argument constructor, so absent fields take their declared defaults. That constructor is
 * looked up once and kept in constructorCache. toJson writes all three names every time.
 */
package app.renratec.bind.repository.response

import com.squareup.moshi.internal.Util
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor

class VoiceCallGetTokenResponseJsonAdapter(moshi: Moshi) : JsonAdapter<VoiceCallGetTokenResponse>() {
    private val options: JsonReader.Options = JsonReader.Options.of("token", "expiredTs", "roomId")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
            emptySet(), "token")
    /**
     * Marked volatile so a constructor stored by one thread is visible to the others. Two threads
     * decoding a partial object for the first time may each look it up, which only repeats the
     * lookup.
     */
    @Volatile
    private var constructorCache: Constructor<VoiceCallGetTokenResponse>? = null

    override fun fromJson(reader: JsonReader): VoiceCallGetTokenResponse {
        var token: String? = null
        var expiredTs: String? = null
        var roomId: String? = null
        // Starts with every bit set. Bits 0, 1 and 2 stand for token, expiredTs and roomId, and a
        // bit still set means that parameter takes its default.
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
                    token = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("token", "token", reader)
                    mask0 = mask0 and 1.inv()
                }
                1 -> {
                    expiredTs = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("expiredTs", "expiredTs", reader)
                    mask0 = mask0 and 2.inv()
                }
                2 -> {
                    roomId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("roomId", "roomId", reader)
                    mask0 = mask0 and 4.inv()
                }
            }
        }
        reader.endObject()
        // Clearing bits 0 to 2 of -1 gives -8, so this branch means all three names were read and
        // the casts cannot fail.
        return if (mask0 == -8) {
            VoiceCallGetTokenResponse(
                token = token as String,
                expiredTs = expiredTs as String,
                roomId = roomId as String
            )
        } else {
            // The signature is the three strings, an int mask and the marker type, and the
            // trailing null fills the marker slot. For example, JSON with only token leaves mask0
            // at -2, so expiredTs and roomId become empty strings.
            val localConstructor = this.constructorCache
                    ?: VoiceCallGetTokenResponse::class.java.getDeclaredConstructor(String::class.java,
                        String::class.java, String::class.java, Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER)
                        .also { this.constructorCache = it }
            localConstructor.newInstance(
                token,
                expiredTs,
                roomId,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: VoiceCallGetTokenResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("token")
        stringAdapter.toJson(writer, value_.token)
        writer.name("expiredTs")
        stringAdapter.toJson(writer, value_.expiredTs)
        writer.name("roomId")
        stringAdapter.toJson(writer, value_.roomId)
        writer.endObject()
    }

    override fun toString(): String = buildString(47) {
            append("GeneratedJsonAdapter(").append("VoiceCallGetTokenResponse").append(')')
        }
}
