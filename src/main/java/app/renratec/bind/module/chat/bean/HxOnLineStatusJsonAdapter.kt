/*
 * Converts JSON objects with the keys event and status to and from HxOnLineStatus for Moshi. One
 * nullable String adapter handles both fields. fromJson collects the values in locals and builds
 * the object only after endObject. toJson writes the two keys in a fixed order.
 */
package app.renratec.bind.module.chat.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class HxOnLineStatusJsonAdapter(moshi: Moshi) : JsonAdapter<HxOnLineStatus>() {
    /**
     * selectName returns a name's position in this list, so the order here must match the branches
     * 0 and 1 in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("event", "status")

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "event")

    override fun fromJson(reader: JsonReader): HxOnLineStatus? {
        var event: String? = null
        var status: String? = null
        reader.beginObject()
        // Keys missing from the JSON leave their field null, because both locals start as null and
        // no check follows the loop.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> event = stringAdapter.fromJson(reader)
                1 -> status = stringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return HxOnLineStatus(
                event = event,
        status = status
        )
    }

    override fun toJson(writer: JsonWriter, value: HxOnLineStatus?) {
        // Null is rejected rather than written as JSON null; callers that may pass null must use
        // the nullSafe wrapper.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("event")
        stringAdapter.toJson(writer, value.event)
        writer.name("status")
        stringAdapter.toJson(writer, value.status)
        writer.endObject()
    }

    override fun toString(): String = buildString(36) {
        append("GeneratedJsonAdapter(").append("HxOnLineStatus").append(')')
    }
}
