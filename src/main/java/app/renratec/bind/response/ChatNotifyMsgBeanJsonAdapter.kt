/*
 * Maps ChatNotifyMsgBean to and from a JSON object with the keys type and msg. type is required.
 * fromJson rejects a JSON null for type while reading, and rejects a missing type after the object
 * closes. msg may be absent or null. toJson writes both keys every time.
 */
package app.renratec.bind.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ChatNotifyMsgBeanJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<ChatNotifyMsgBean>() {
  private val options: JsonReader.Options = JsonReader.Options.of("type", "msg")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "type")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "msg")

  override fun fromJson(reader: JsonReader): ChatNotifyMsgBean {
    // Starts as null so that an absent key can be told apart from a value that was read.
    var type: Int? = null
    var msg: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // {"type":null} fails here with an unexpected-null error.
        0 -> type = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type",
            reader)
        1 -> msg = stringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // {"msg":"hi"} reaches this point with type still null and fails as a missing property.
    return ChatNotifyMsgBean(
        type = type ?: throw Util.missingProperty("type", "type", reader),
        msg = msg
    )
  }

  override fun toJson(writer: JsonWriter, bean: ChatNotifyMsgBean?) {
    // Null beans throw; use nullSafe() for nullable values.
    if (bean == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("type")
    intAdapter.toJson(writer, bean.type)
    writer.name("msg")
    stringAdapter.toJson(writer, bean.msg)
    writer.endObject()
  }

  override fun toString(): String = buildString(39) {
      append("GeneratedJsonAdapter(").append("ChatNotifyMsgBean").append(')')
  }
}
