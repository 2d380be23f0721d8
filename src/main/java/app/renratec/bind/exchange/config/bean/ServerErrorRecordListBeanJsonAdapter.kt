/*
 * Maps a ServerErrorRecordListBean to and from a JSON object holding one key, "errorRecord", whose
 * array is read and written through a list adapter with ServerErrorRecordBean elements. Other keys
 * are skipped on read, and the key must be present and non-null.
 */
package app.renratec.bind.exchange.config.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class ServerErrorRecordListBeanJsonAdapter(moshi: Moshi) :
    JsonAdapter<ServerErrorRecordListBean>() {
  private val options: JsonReader.Options = JsonReader.Options.of("errorRecord")

  /**
   * The parameterized List<ServerErrorRecordBean> type makes Moshi build a list adapter whose
   * elements are handled as ServerErrorRecordBean.
   */
  private val errorRecordAdapter: JsonAdapter<List<ServerErrorRecordBean>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, ServerErrorRecordBean::class.java),
      emptySet(), "errorRecord")

  override fun fromJson(reader: JsonReader): ServerErrorRecordListBean {
    var errorRecord: List<ServerErrorRecordBean>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // Index 0 is errorRecord, the only name in options, and -1 stands for any other key.
      when (reader.selectName(options)) {
        0 -> errorRecord = errorRecordAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("errorRecord", "errorRecord", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Throws if the object had no errorRecord key, while an empty array gives an empty list.
    return ServerErrorRecordListBean(
        errorRecord = errorRecord ?: throw Util.missingProperty("errorRecord", "errorRecord",
            reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: ServerErrorRecordListBean?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("errorRecord")
    errorRecordAdapter.toJson(writer, value.errorRecord)
    writer.endObject()
  }

  override fun toString(): String = buildString(47) {
      append("GeneratedJsonAdapter(").append("ServerErrorRecordListBean").append(')') }
}
