/*
 * Reads and writes OssGetTokenRequest as a JSON object whose single required key is usage, through
 * a non-null String adapter from Moshi. fromJson skips unknown keys, and toJson writes only usage.
 */
package app.renratec.bind.repository.request

import com.squareup.moshi.internal.Util
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class OssGetTokenRequestJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<OssGetTokenRequest>() {
    private val options: JsonReader.Options = JsonReader.Options.of("usage")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(
            String::class.java,
            emptySet(),
            "usage",
        )

    override fun fromJson(reader: JsonReader): OssGetTokenRequest {
        var usage: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    usage = stringAdapter.fromJson(reader)
                    // An explicit JSON null fails at once with unexpectedNull; a repeated usage
                    // key keeps the last value read.
                    usage ?: throw Util.unexpectedNull("usage", "usage", reader)
                }

                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A missing usage key is reported here as missingProperty, distinct from the explicit-null
        // error. No mask or reflective constructor is involved, and the constructor is called
        // directly.
        return OssGetTokenRequest(
            usage = usage ?: throw Util.missingProperty("usage", "usage", reader),
        )
    }

    override fun toJson(writer: JsonWriter, value_: OssGetTokenRequest?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("usage")
        stringAdapter.toJson(writer, value_.usage)
        writer.endObject()
    }

    override fun toString(): String =
        buildString(40) {
            append("GeneratedJsonAdapter(").append("OssGetTokenRequest").append(')')
        }
}
