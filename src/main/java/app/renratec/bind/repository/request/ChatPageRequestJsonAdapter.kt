/*
 * Converts ChatPageRequest to and from JSON with Moshi, reading and writing pageSize and
 * currentPage as ints through one adapter built for the primitive int type.
 */
package app.renratec.bind.repository.request

import com.squareup.moshi.internal.Util
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class ChatPageRequestJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ChatPageRequest>() {
    private val options: JsonReader.Options = JsonReader.Options.of("pageSize", "currentPage")

    /**
     * One int adapter is shared by both fields.
     */
    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.javaPrimitiveType, emptySet(), "pageSize")

    override fun toString(): String =
        buildString(37) {
            append("GeneratedJsonAdapter(").append("ChatPageRequest").append(')')
        }

    override fun fromJson(reader: JsonReader): ChatPageRequest {
        reader.beginObject()

        var pageSize: Int? = null
        var currentPage: Int? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // Both keys are required and may arrive in either order. A null result is rejected
                // with the field's name.
                0 -> pageSize = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("pageSize", "pageSize", reader)
                1 -> currentPage = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("currentPage", "currentPage", reader)
            }
        }
        reader.endObject()

        // A key absent from the JSON fails here and is named in the error. For example,
        // {"pageSize":20} throws for currentPage.
        return ChatPageRequest(
            pageSize = pageSize ?: throw Util.missingProperty("pageSize", "pageSize", reader),
            currentPage = currentPage ?: throw Util.missingProperty("currentPage", "currentPage", reader),
        )
    }

    override fun toJson(writer: JsonWriter, value_: ChatPageRequest?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        // Keys are always written as pageSize then currentPage, whatever order the input used.
        writer.beginObject()
        writer.name("pageSize")
        intAdapter.toJson(writer, value_.pageSize)
        writer.name("currentPage")
        intAdapter.toJson(writer, value_.currentPage)
        writer.endObject()
    }
}
