/*
 * Maps PermissionGuideStepRequest, which has no properties, to and from a JSON object. With an
 * empty options table, every key takes the -1 branch and is skipped with its value, and fromJson
 * returns a new instance for any JSON object. toJson writes {} for a non-null value.
 */
package app.renratec.bind.repository.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class PermissionGuideStepRequestJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<PermissionGuideStepRequest>() {
    private val options: JsonReader.Options = JsonReader.Options.of()

    override fun fromJson(reader: JsonReader): PermissionGuideStepRequest {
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
        return PermissionGuideStepRequest()
    }

    override fun toJson(writer: JsonWriter, value_: PermissionGuideStepRequest?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.endObject()
    }

    /**
     * Capacity 48 equals the result's length: 21 for the prefix, 26 for the class name and 1 for
     * the parenthesis.
     */
    override fun toString(): String =
        buildString(48) {
            append("GeneratedJsonAdapter(").append("PermissionGuideStepRequest").append(')')
        }
}
