/*
 * Reads and writes OnlineStatusBean as a JSON object whose only known key is status; other keys
 * are skipped. The field has no default, so the object is built directly, without a mask or
 * reflection.
 */
package app.renratec.bind.util.account.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class OnlineStatusBeanJsonAdapter(
  moshi: Moshi
) : JsonAdapter<OnlineStatusBean>() {
  private val options: JsonReader.Options = JsonReader.Options.of("status")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "status")

  override fun fromJson(reader: JsonReader): OnlineStatusBean {
    var status: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null for status throws here, before the missing-key check.
        0 -> status = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("status",
            "status", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A body without status, such as an empty object, throws here as a missing property.
    return OnlineStatusBean(
      status = status ?: throw Util.missingProperty("status", "status", reader)
    )
  }

  override fun toJson(writer: JsonWriter, bean: OnlineStatusBean?) {
    // Null input throws, so nullable values need a nullSafe() wrapper.
    if (bean == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("status")
    stringAdapter.toJson(writer, bean.status)
    writer.endObject()
  }

  override fun toString(): String = buildString(38) {
      append("GeneratedJsonAdapter(").append("OnlineStatusBean").append(')')
      }
}
