/*
 * Converts a CheckChatDBCmdTimeBean to and from a JSON object with two required numeric keys,
 * start and end. fromJson walks the object and keeps each value in a nullable local. It builds the
 * bean only after endObject has consumed the whole object. toJson writes both keys in a fixed
 * order, start then end, and one Long adapter serves both fields.
 */
package app.renratec.bind.exchange.rtm.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class CheckChatDBCmdTimeBeanJsonAdapter(
  moshi: Moshi
) : JsonAdapter<CheckChatDBCmdTimeBean>() {
  private val options: JsonReader.Options = JsonReader.Options.of("start", "end")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
      emptySet(),
      "start")

  override fun fromJson(reader: JsonReader): CheckChatDBCmdTimeBean {
    var start: Long? = null
    var end: Long? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName returns the index of the key in options: 0 for start, 1 for end, and -1 for any
      // other key. An unknown key is skipped together with its value, so extra fields do not fail
      // the parse.
      when (reader.selectName(options)) {
        // An explicit JSON null is rejected at once. A repeated key simply overwrites the earlier
        // value.
        0 -> start = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("start", "start",
            reader)
        1 -> end = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("end", "end", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A key that never appeared leaves its local null and raises missingProperty. For example,
    // {"start":5} fails on end.
    return CheckChatDBCmdTimeBean(
        start = start ?: throw Util.missingProperty("start", "start", reader),
        end = end ?: throw Util.missingProperty("end", "end", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: CheckChatDBCmdTimeBean?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("start")
    longAdapter.toJson(writer, value_.start)
    writer.name("end")
    longAdapter.toJson(writer, value_.end)
    writer.endObject()
  }

  override fun toString(): String = buildString(44) {
      append("GeneratedJsonAdapter(").append("CheckChatDBCmdTimeBean").append(')') }
}
