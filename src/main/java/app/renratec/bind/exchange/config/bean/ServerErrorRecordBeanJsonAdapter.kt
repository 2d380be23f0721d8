/*
 * Maps a ServerErrorRecordBean to and from a JSON object with the keys "url" and "errorCode",
 * using adapters fetched once from the given Moshi instance. Reading fills locals in whatever key
 * order arrives and builds the bean only after the object closes, while writing emits both keys in
 * fixed order.
 */
package app.renratec.bind.exchange.config.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class ServerErrorRecordBeanJsonAdapter(moshi: Moshi) : JsonAdapter<ServerErrorRecordBean>() {
  /**
   * The index of each name here is what selectName returns, so 0 means url and 1 means errorCode,
   * and reordering the list would break the when below.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("url", "errorCode")

  private val urlAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "url")

  private val errorCodeAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
      emptySet(), "errorCode")

  override fun fromJson(reader: JsonReader): ServerErrorRecordBean {
    var url: String? = null
    var errorCode: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null for either key fails here, while a key that is absent altogether fails later
        // as a missing property.
        0 -> url = urlAdapter.fromJson(reader) ?: throw Util.unexpectedNull("url", "url", reader)
        1 -> errorCode = errorCodeAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("errorCode", "errorCode", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // If a key appears twice, the last value read wins, since each read simply overwrites the
    // local.
    return ServerErrorRecordBean(
        url = url ?: throw Util.missingProperty("url", "url", reader),
        errorCode = errorCode ?: throw Util.missingProperty("errorCode", "errorCode", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: ServerErrorRecordBean?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("url")
    urlAdapter.toJson(writer, value.url)
    writer.name("errorCode")
    errorCodeAdapter.toJson(writer, value.errorCode)
    writer.endObject()
  }

  override fun toString(): String = buildString(43) {
      append("GeneratedJsonAdapter(").append("ServerErrorRecordBean").append(')') }
}
