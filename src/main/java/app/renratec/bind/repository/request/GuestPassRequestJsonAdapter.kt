/*
 * Maps GuestPassRequest to and from a JSON object. options holds no names, so selectName never
 * matches and fromJson skips every key and value before returning a fresh instance. toJson always
 * writes {}.
 */
package app.renratec.bind.repository.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class GuestPassRequestJsonAdapter(moshi: Moshi) : JsonAdapter<GuestPassRequest>() {
    private val options: JsonReader.Options = JsonReader.Options.of()

    override fun fromJson(reader: JsonReader): GuestPassRequest {
        // beginObject requires an object, so a JSON array, string or null fails here instead of
        // being skipped.
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                else -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return GuestPassRequest()
    }

    override fun toJson(writer: JsonWriter, value_: GuestPassRequest?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.endObject()
    }

    /**
     * 38 is 21 characters for the prefix, 16 for the type name and 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(38) {
        append("GeneratedJsonAdapter(").append("GuestPassRequest").append(')')
    }
}
