/*
 * Converts between JSON objects and SystemServerCustomNotifyMsgBean, reading key "type" into type
 * and key "text" into msg. fromJson walks the object once and dispatches each name by its index in
 * options. It builds the bean only after the closing brace, and toJson writes the same two keys
 * back in a fixed order.
 */
package app.renratec.bind.module.chat.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class SystemServerCustomNotifyMsgBeanJsonAdapter(
  moshi: Moshi
) : JsonAdapter<SystemServerCustomNotifyMsgBean>() {
  /**
   * Index 0 maps to type and index 1 to msg, matching the when branches in fromJson; the JSON key
   * for msg is "text", not "msg".
   */
  private val options: JsonReader.Options = JsonReader.Options.of("type", "text")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "type")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "msg")

  override fun toString(): String = buildString(53) {
      append("GeneratedJsonAdapter(").append("SystemServerCustomNotifyMsgBean").append(')')
  }

  override fun fromJson(reader: JsonReader): SystemServerCustomNotifyMsgBean {
    var type: Int? = null
    var msg: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          type = intAdapter.fromJson(reader)
          // An explicit JSON null for type fails here, while an absent key is caught later by
          // missingProperty when the bean is built.
          if (type == null) {
            throw Util.unexpectedNull("type", "type", reader)
          }
        }
        1 -> msg = stringAdapter.fromJson(reader)
      }
    }
    reader.endObject()
    return SystemServerCustomNotifyMsgBean(
        type = type ?: throw Util.missingProperty("type", "type", reader),
        msg = msg
    )
  }

  override fun toJson(writer: JsonWriter, value_: SystemServerCustomNotifyMsgBean?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("type")
    intAdapter.toJson(writer, value_.type)
    writer.name("text")
    stringAdapter.toJson(writer, value_.msg)
    writer.endObject()
  }
}
