/*
 * Converts ActiveHeartbeatRequest to and from a JSON object holding a string pageName and a long
 * statusTime. Both fields are required: reading rejects an explicit null right away and rejects a
 * missing name after the object closes, while unknown names are skipped. Writing always emits both
 * fields.
 */
package app.renratec.bind.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ActiveHeartbeatRequestJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ActiveHeartbeatRequest>() {
    private val options: JsonReader.Options = JsonReader.Options.of("pageName", "statusTime")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "pageName")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
            emptySet(), "statusTime")

    /**
     * Capacity 44 is the exact length of the resulting text.
     */
    override fun toString(): String = buildString(44) {
            append("GeneratedJsonAdapter(").append("ActiveHeartbeatRequest").append(')') }

    override fun fromJson(reader: JsonReader): ActiveHeartbeatRequest {
        // Null here means not yet seen; with no defaults, any field still null after the loop is
        // missing.
        var pageName: String? = null
        var statusTime: Long? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                // A later duplicate name overwrites the earlier value.
                0 -> pageName = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("pageName", "pageName", reader)
                1 -> statusTime = this.longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("statusTime", "statusTime", reader)
            }
        }
        reader.endObject()
        // Checks run in parameter order, so with both fields absent the error names pageName.
        return ActiveHeartbeatRequest(
            pageName = pageName ?: throw Util.missingProperty("pageName", "pageName", reader),
            statusTime = statusTime ?: throw Util.missingProperty("statusTime", "statusTime", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: ActiveHeartbeatRequest?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("pageName")
        this.stringAdapter.toJson(writer, value_.pageName)
        writer.name("statusTime")
        this.longAdapter.toJson(writer, value_.statusTime)
        writer.endObject()
    }
}
