/*
 * Serializes AccountLogoffRequest as an empty JSON object, and reads it back by consuming whatever
 * object it is given. The options list is empty, so selectName returns -1 for every name and each
 * name is skipped with its value. Any members in the input are therefore ignored, and a new
 * instance is returned.
 */
package app.renratec.bind.repository.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class AccountLogoffRequestJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<AccountLogoffRequest>() {
    private val options: Options =
        Options.of(
        )

    override fun fromJson(reader: JsonReader): AccountLogoffRequest {
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return AccountLogoffRequest()
    }

    override fun toJson(
        writer: JsonWriter,
        value: AccountLogoffRequest?,
    ) {
        // Null input throws; nullSafe() is needed to write null.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.endObject()
    }

    override fun toString(): String =
        buildString(42) {
            append("GeneratedJsonAdapter(").append("AccountLogoffRequest").append(')')
        }
}
