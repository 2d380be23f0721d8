/*
 * Converts SafeWatchActionRouteResponse to and from a JSON object with the keys actionId and type,
 * using Moshi. fromJson walks the object once, matches each key by its position in options, and
 * builds the data class at the end. toJson writes both keys in a fixed order.
 */
package app.renratec.bind.repository.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class SafeWatchActionRouteResponseJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<SafeWatchActionRouteResponse>() {
    /**
     * Index 0 is actionId and index 1 is type. The when branches in fromJson depend on this order,
     * so adding or moving a key means changing both.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("actionId", "type")

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
        "actionId")

    public override fun fromJson(reader: JsonReader): SafeWatchActionRouteResponse {
        var actionId: String? = null
        var type: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                // If a key is repeated, the later value overwrites the earlier one, so the last
                // one wins. A key that never appears leaves its field null.
                0 -> actionId = this.stringAdapter.fromJson(reader)
                1 -> type = this.stringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return SafeWatchActionRouteResponse(
            actionId = actionId,
            type = type,
        )
    }

    public override fun toJson(writer: JsonWriter, value_: SafeWatchActionRouteResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("actionId")
        this.stringAdapter.toJson(writer, value_.actionId)
        writer.name("type")
        this.stringAdapter.toJson(writer, value_.type)
        writer.endObject()
    }

    public override fun toString(): String = buildString(50) {
        append("GeneratedJsonAdapter(").append("SafeWatchActionRouteResponse")
            .append(')')
    }
}
