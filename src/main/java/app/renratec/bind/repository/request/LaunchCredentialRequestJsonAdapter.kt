/*
 * Maps LaunchCredentialRequest to and from a JSON object. With no names in options, selectName
 * never matches, so fromJson discards every key and value and returns a new instance. toJson
 * writes an object with no members.
 */
package app.renratec.bind.repository.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class LaunchCredentialRequestJsonAdapter(moshi: Moshi) : JsonAdapter<LaunchCredentialRequest>() {
    private val options: JsonReader.Options = JsonReader.Options.of()

    override fun fromJson(reader: JsonReader): LaunchCredentialRequest {
        // beginObject fails on anything other than a JSON object, including a JSON null.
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
        return LaunchCredentialRequest()
    }

    override fun toJson(writer: JsonWriter, value_: LaunchCredentialRequest?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.endObject()
    }

    /**
     * 45 is 21 characters for the prefix, 23 for the type name and 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(45) {
        append("GeneratedJsonAdapter(").append("LaunchCredentialRequest").append(')')
    }
}
