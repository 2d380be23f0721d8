/*
 * Converts ChatPhotoRequestRejectRequest to and from JSON with Moshi. Both msgId and cameraType
 * are required non-null strings, read in any order and written in declaration order.
 */
package app.renratec.bind.repository.request

import com.squareup.moshi.internal.Util
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class ChatPhotoRequestRejectRequestJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ChatPhotoRequestRejectRequest>() {
    private val options: JsonReader.Options = JsonReader.Options.of("msgId", "cameraType")

    /**
     * One String adapter is shared by msgId and cameraType.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "msgId")

    override fun toString(): String =
        buildString(51) {
            append("GeneratedJsonAdapter(").append("ChatPhotoRequestRejectRequest").append(')')
        }

    override fun fromJson(reader: JsonReader): ChatPhotoRequestRejectRequest {
        reader.beginObject()

        var msgId: String? = null
        var cameraType: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // Each field throws on an explicit JSON null, naming the offending key.
                0 -> msgId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("msgId", "msgId", reader)
                1 -> cameraType = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("cameraType", "cameraType", reader)
            }
        }
        reader.endObject()

        // After the loop, a key that never appeared throws a missing-property error. msgId is
        // checked before cameraType, so when both are absent the error names msgId.
        return ChatPhotoRequestRejectRequest(
            msgId = msgId ?: throw Util.missingProperty("msgId", "msgId", reader),
            cameraType = cameraType ?: throw Util.missingProperty("cameraType", "cameraType", reader),
        )
    }

    override fun toJson(writer: JsonWriter, value_: ChatPhotoRequestRejectRequest?) {
        // Null input is refused rather than written; nullSafe wraps the adapter for that case.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("msgId")
        stringAdapter.toJson(writer, value_.msgId)
        writer.name("cameraType")
        stringAdapter.toJson(writer, value_.cameraType)
        writer.endObject()
    }
}
