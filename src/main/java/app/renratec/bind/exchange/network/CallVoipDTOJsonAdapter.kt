/*
 * Moshi JSON adapter for CallVoipDTO, whose single statusTime field has a default value. fromJson
 * records in a bit mask whether statusTime was present. If it was, the DTO is built directly;
 * otherwise a constructor that applies the default is found by reflection, called, and cached in
 * constructorRef.
 */
package app.renratec.bind.exchange.network

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import com.squareup.moshi.internal.Util.unexpectedNull
import java.lang.reflect.Constructor

internal class CallVoipDTOJsonAdapter(moshi: Moshi) :
    JsonAdapter<CallVoipDTO>() {
    private val options: JsonReader.Options =
        JsonReader.Options.of("statusTime")

    private val longAdapter: JsonAdapter<Long> =
        moshi.adapter(Long::class.javaPrimitiveType!!,
                setOf(), "statusTime")

    override fun fromJson(reader: JsonReader): CallVoipDTO {
        // 0L is only a placeholder. When the key is absent, bit 0 of the mask stays set and the
        // defaults constructor ignores this value.
        var statusTime: Long? = 0L

        reader.beginObject()
        // A cleared bit marks a property that was read; set bits fall back to the default value.
        var mask0 = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    statusTime = longAdapter.fromJson(reader) ?: throw unexpectedNull("statusTime", "statusTime", reader)
                    mask0 = mask0 and (0x00000001.inv())
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // For example, {"statusTime":5} clears bit 0, so mask0 becomes 0xfffffffe and the plain
        // constructor gets 5. For {}, the mask stays -1 and the else branch runs.
        return if (mask0 == 0xfffffffe.toInt()) {
            CallVoipDTO(
                statusTime = statusTime!!
            )
        } else {
            // This constructor takes the Long value, the Int mask and a marker argument. Set bits
            // in the mask make it compute the declared default instead of using the value passed
            // in.
            val localConstructor: Constructor<CallVoipDTO> =
                this.constructorRef ?:
                CallVoipDTO::class.java.getDeclaredConstructor(Long::class.javaPrimitiveType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            localConstructor.newInstance(
                statusTime,
                mask0,
                null
            )
        }
    }

    /**
     * Volatile, so a constructor cached by one thread is visible to the others. Concurrent first
     * calls can at most repeat the lookup.
     */
    @Volatile
    private var constructorRef: Constructor<CallVoipDTO>? = null

    override fun toJson(writer: JsonWriter, value_ : CallVoipDTO?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.") }
        writer.beginObject()
        writer.name("statusTime")
        longAdapter.toJson(writer, value_.statusTime)
        writer.endObject()
    }

    override fun toString(): String = buildString(33) {
            append("GeneratedJsonAdapter(").append("CallVoipDTO").append(')')
        }
}
