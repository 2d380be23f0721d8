/*
 * Converts a DaysTogetherSaveRequest to and from a JSON object whose only known key is
 * "timestamp". The value is read and written through one Long adapter, and any other key in the
 * input is skipped.
 */
package app.renratec.bind.repository.request

import com.squareup.moshi.internal.Util
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class DaysTogetherSaveRequestJsonAdapter(moshi: Moshi) : JsonAdapter<DaysTogetherSaveRequest>() {
    private val options = JsonReader.Options.of("timestamp")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType, emptySet(), "timestamp")

    override fun toString() = "GeneratedJsonAdapter(DaysTogetherSaveRequest)"

    override fun fromJson(reader: JsonReader): DaysTogetherSaveRequest {
        var timestamp: Long? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null for timestamp fails at once rather than counting as absent. If the
                // key appears twice, the last value wins.
                0 -> timestamp = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("timestamp", "timestamp", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Reaching this point without the key, as with input {}, throws a missing-property error
        // naming timestamp.
        return DaysTogetherSaveRequest(
            timestamp = timestamp ?: throw Util.missingProperty("timestamp", "timestamp", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: DaysTogetherSaveRequest?) {
        // A null value is rejected here instead of being written as JSON null. Callers that may
        // pass null need the wrapper named in the message.
        if (value == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("timestamp")
        longAdapter.toJson(writer, value.timestamp)
        writer.endObject()
    }
}
