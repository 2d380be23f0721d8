/*
 * Reads and writes SingleLocationResponse as a JSON object with the keys extraParam,
 * compensatereason, source and mode. fromJson scans the keys in any order and sends the three
 * strings through a shared string adapter and mode through a boxed integer adapter. It skips keys
 * it does not know. toJson writes all four keys in a fixed order.
 */
package app.renratec.bind.repository.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class SingleLocationResponseJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<SingleLocationResponse>() {
    private val options: JsonReader.Options = JsonReader.Options.of("extraParam",
        "compensatereason", "source", "mode")

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
        "extraParam")

    /**
     * Int::class.javaObjectType asks for the boxed Integer type, so this adapter is typed Int? and
     * mode can stay null when absent.
     */
    private val integerAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
        emptySet(), "mode")

    public override fun fromJson(reader: JsonReader): SingleLocationResponse {
        var extraParam: String? = null
        var compensateReason: String? = null
        var source: String? = null
        var mode: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                0 -> extraParam = this.stringAdapter.fromJson(reader)
                1 -> compensateReason = this.stringAdapter.fromJson(reader)
                2 -> source = this.stringAdapter.fromJson(reader)
                3 -> mode = this.integerAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return SingleLocationResponse(
            extraParam = extraParam,
            compensateReason = compensateReason,
            source = source,
            mode = mode,
        )
    }

    public override fun toJson(writer: JsonWriter, value_: SingleLocationResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("extraParam")
        this.stringAdapter.toJson(writer, value_.extraParam)
        // Writes the same lowercase key that fromJson expects, so the output reads back into
        // compensateReason.
        writer.name("compensatereason")
        this.stringAdapter.toJson(writer, value_.compensateReason)
        writer.name("source")
        this.stringAdapter.toJson(writer, value_.source)
        writer.name("mode")
        this.integerAdapter.toJson(writer, value_.mode)
        writer.endObject()
    }

    public override fun toString(): String = buildString(44) {
        append("GeneratedJsonAdapter(").append("SingleLocationResponse").append(')') }
}
