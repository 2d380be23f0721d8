/*
 * Maps HomeLoadRequest to and from a JSON object. options is empty, so every name read is
 * unmatched; fromJson skips each key with its value and then returns a new instance, ignoring the
 * content. toJson always produces {}.
 */
package app.renratec.bind.repository.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class HomeLoadRequestJsonAdapter(moshi: Moshi) : JsonAdapter<HomeLoadRequest>() {
    private val options: JsonReader.Options = JsonReader.Options.of()

    override fun fromJson(reader: JsonReader): HomeLoadRequest {
        // The input must be a JSON object; an array, string or null fails here.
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
        return HomeLoadRequest()
    }

    override fun toJson(writer: JsonWriter, value_: HomeLoadRequest?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.endObject()
    }

    /**
     * 37 is 21 characters for the prefix, 15 for the type name and 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(37) {
        append("GeneratedJsonAdapter(").append("HomeLoadRequest").append(')')
    }
}
