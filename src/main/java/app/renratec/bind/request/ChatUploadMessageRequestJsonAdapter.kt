package app.renratec.bind.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/** Moshi adapter of ChatUploadMessageRequest; absent keys take the class's defaults. */
class ChatUploadMessageRequestJsonAdapter(moshi: Moshi) : JsonAdapter<ChatUploadMessageRequest>() {
    private val options: JsonReader.Options = JsonReader.Options.of(
        "msgId", "type", "msg", "width", "height", "size", "emojiId", "emojiJson", "url", "second",
    )
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "msgId")
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "msg")
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(), "type")
    private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType, emptySet(), "size")

    override fun fromJson(reader: JsonReader): ChatUploadMessageRequest {
        val value = ChatUploadMessageRequest(type = null)
        var width: Int? = null
        var height: Int? = null
        var size: Long? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> value.msgId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("msgId", "msgId", reader)
                1 -> value.type = nullableIntAdapter.fromJson(reader)
                2 -> value.msg = nullableStringAdapter.fromJson(reader)
                3 -> width = nullableIntAdapter.fromJson(reader)
                4 -> height = nullableIntAdapter.fromJson(reader)
                5 -> size = nullableLongAdapter.fromJson(reader)
                6 -> value.emojiId = nullableStringAdapter.fromJson(reader)
                7 -> value.emojiJson = nullableStringAdapter.fromJson(reader)
                8 -> value.url = nullableStringAdapter.fromJson(reader)
                9 -> value.second = nullableIntAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return value.copy(width = width, height = height, size = size)
    }

    override fun toJson(writer: JsonWriter, value_: ChatUploadMessageRequest?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("msgId")
        stringAdapter.toJson(writer, value_.msgId)
        writer.name("type")
        nullableIntAdapter.toJson(writer, value_.type)
        writer.name("msg")
        nullableStringAdapter.toJson(writer, value_.msg)
        writer.name("width")
        nullableIntAdapter.toJson(writer, value_.width)
        writer.name("height")
        nullableIntAdapter.toJson(writer, value_.height)
        writer.name("size")
        nullableLongAdapter.toJson(writer, value_.size)
        writer.name("emojiId")
        nullableStringAdapter.toJson(writer, value_.emojiId)
        writer.name("emojiJson")
        nullableStringAdapter.toJson(writer, value_.emojiJson)
        writer.name("url")
        nullableStringAdapter.toJson(writer, value_.url)
        writer.name("second")
        nullableIntAdapter.toJson(writer, value_.second)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(ChatUploadMessageRequest)"
}
