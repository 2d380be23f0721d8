/*
 * Converts HxOnLineStatus to and from JSON with Moshi, reading only the event and status keys and
 * skipping any others.
 */
package app.renratec.bind.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class HxOnLineStatusJsonAdapter(
        moshi: Moshi
) : JsonAdapter<HxOnLineStatus>() {
    private val options: JsonReader.Options = JsonReader.Options.of("event", "status")

    /**
     * One nullable String adapter serves both fields.
     */
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java,
            emptySet(), "event")

    override fun toString(): String = buildString(36) {
        append("GeneratedJsonAdapter(").append("HxOnLineStatus").append(')')
    }

    /**
     * Never fails for missing keys: an empty object {} yields HxOnLineStatus(null, null), and a
     * repeated key keeps its last value.
     */
    override fun fromJson(reader: JsonReader): HxOnLineStatus {
        var event: String? = null
        var status: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> event = stringAdapter.fromJson(reader)
                1 -> status = stringAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        return HxOnLineStatus(
                event = event,
                status = status
        )
    }

    override fun toJson(writer: JsonWriter, value_: HxOnLineStatus?) {
        // A null bean is rejected; nullSafe() is needed to write JSON null.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        // Both keys are written in a fixed order, event then status.
        writer.beginObject()
        writer.name("event")
        stringAdapter.toJson(writer, value_.event)
        writer.name("status")
        stringAdapter.toJson(writer, value_.status)
        writer.endObject()
    }
}
