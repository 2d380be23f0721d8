/*
 * Converts ChatPhotoRequest to and from JSON with Moshi, mapping its single required cameraType
 * string and skipping any other keys.
 */
package app.renratec.bind.repository.request

import com.squareup.moshi.internal.Util
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class ChatPhotoRequestJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ChatPhotoRequest>() {
    private val options: JsonReader.Options = JsonReader.Options.of("cameraType")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "cameraType")

    override fun toString(): String =
        buildString(38) {
            append("GeneratedJsonAdapter(").append("ChatPhotoRequest").append(')')
        }

    override fun fromJson(reader: JsonReader): ChatPhotoRequest {
        reader.beginObject()

        var cameraType: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // selectName does not consume unknown names, so the name and its value are
                    // skipped explicitly to keep the reader in step.
                    reader.skipName()
                    reader.skipValue()
                }
                // A JSON null for cameraType is rejected at once rather than stored.
                0 -> cameraType = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("cameraType", "cameraType", reader)
            }
        }
        reader.endObject()

        // An object with no cameraType key, such as {}, fails here with a missing-property error.
        return ChatPhotoRequest(
            cameraType = cameraType ?: throw Util.missingProperty("cameraType", "cameraType", reader),
        )
    }

    override fun toJson(writer: JsonWriter, value_: ChatPhotoRequest?) {
        // A null request is refused; wrap the adapter in nullSafe to allow it.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("cameraType")
        stringAdapter.toJson(writer, value_.cameraType)
        writer.endObject()
    }
}
