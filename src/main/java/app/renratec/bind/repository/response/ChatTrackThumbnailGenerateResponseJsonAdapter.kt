/*
 * Maps ChatTrackThumbnailGenerateResponse to and from JSON with the keys msgId and thumbnailUrl,
 * both required. fromJson throws unexpectedNull as soon as either key holds an explicit null.
 * After endObject it throws missingProperty if either key never appeared, so a partial object is
 * never built. toJson writes both keys through one String adapter.
 */
package app.renratec.bind.repository.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util.missingProperty
import com.squareup.moshi.`internal`.Util.unexpectedNull

public class ChatTrackThumbnailGenerateResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ChatTrackThumbnailGenerateResponse>() {
    /**
     * msgId is index 0 and thumbnailUrl is index 1 in fromJson's branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "msgId", "thumbnailUrl",
    )

    /**
     * Serves both properties; the name argument only labels the lookup.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "msgId")

    /**
     * The capacity 56 is the exact length: 21 for the prefix, 34 for the class name and 1 for the
     * parenthesis.
     */
    public override fun toString(): String = buildString(56) {
            append("GeneratedJsonAdapter(").append("ChatTrackThumbnailGenerateResponse")
            .append(')') }

    public override fun fromJson(reader: JsonReader): ChatTrackThumbnailGenerateResponse {
        var msgId: String? = null
        var thumbnailUrl: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                0 -> msgId = this.stringAdapter.fromJson(reader) ?: throw unexpectedNull("msgId",
                        "msgId", reader)
                1 -> thumbnailUrl = this.stringAdapter.fromJson(reader) ?: throw unexpectedNull("thumbnailUrl",
                        "thumbnailUrl", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // For {"msgId":"m"} the loop ends with thumbnailUrl still null, so this throws
        // missingProperty for thumbnailUrl.
        return ChatTrackThumbnailGenerateResponse(
            msgId = msgId ?: throw missingProperty("msgId", "msgId", reader),
            thumbnailUrl = thumbnailUrl ?: throw missingProperty("thumbnailUrl", "thumbnailUrl", reader)
        )
    }

    public override fun toJson(writer: JsonWriter, value_: ChatTrackThumbnailGenerateResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("msgId")
        this.stringAdapter.toJson(writer, value_.msgId)
        writer.name("thumbnailUrl")
        this.stringAdapter.toJson(writer, value_.thumbnailUrl)
        writer.endObject()
    }
}
