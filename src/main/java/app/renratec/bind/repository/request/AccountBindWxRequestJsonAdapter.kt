/*
 * Maps AccountBindWxRequest to and from a JSON object holding a single required string, code. With
 * no defaults to track there is no mask and no cached constructor, so fromJson calls the
 * constructor directly once the object is closed.
 */
package app.renratec.bind.repository.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util

class AccountBindWxRequestJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<AccountBindWxRequest>() {
    private val options: Options =
        Options.of(
            "code",
        )

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "code")

    override fun fromJson(reader: JsonReader): AccountBindWxRequest {
        var code: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A JSON null for code throws unexpectedNull immediately; a repeated code key
                    // overwrites the earlier value.
                    code =
                        stringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("code", "code", reader)
                }
            }
        }
        reader.endObject()
        // If code never appeared, missingProperty is thrown after the whole object has been read.
        return AccountBindWxRequest(
            code = code ?: throw Util.missingProperty("code", "code", reader),
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value: AccountBindWxRequest?,
    ) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("code")
        stringAdapter.toJson(writer, value.code)
        writer.endObject()
    }

    override fun toString(): String =
        buildString(42) {
            // A buffer of 42 fits 21 + 20 + 1 characters exactly.
            append("GeneratedJsonAdapter(").append("AccountBindWxRequest").append(')')
        }
}
