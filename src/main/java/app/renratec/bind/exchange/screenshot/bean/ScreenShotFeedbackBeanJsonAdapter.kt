/*
 * Converts a ScreenShotFeedbackBean to and from JSON with two required keys, time as a Long and
 * filePath as a String. fromJson collects the values in nullable locals while walking the object
 * and skips unknown keys. It constructs the bean only after endObject. toJson writes time then
 * filePath. Neither parameter has a default, so no mask or reflective constructor is needed.
 */
package app.renratec.bind.exchange.screenshot.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ScreenShotFeedbackBeanJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ScreenShotFeedbackBean>() {
  private val options: JsonReader.Options = JsonReader.Options.of("time", "filePath")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
      emptySet(),
      "time")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "filePath")

  override fun fromJson(reader: JsonReader): ScreenShotFeedbackBean {
    var time: Long? = null
    var filePath: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit null for either key throws unexpectedNull immediately, before the rest of
        // the object is read.
        0 -> time = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("time", "time", reader)
        1 -> filePath = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("filePath",
            "filePath", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // An absent key throws missingProperty once the whole object has been read. For example,
    // {"time":1} fails on filePath.
    return ScreenShotFeedbackBean(
        time = time ?: throw Util.missingProperty("time", "time", reader),
        filePath = filePath ?: throw Util.missingProperty("filePath", "filePath", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: ScreenShotFeedbackBean?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("time")
    longAdapter.toJson(writer, value_.time)
    writer.name("filePath")
    stringAdapter.toJson(writer, value_.filePath)
    writer.endObject()
  }

  override fun toString(): String = buildString(44) {
      append("GeneratedJsonAdapter(").append("ScreenShotFeedbackBean").append(')') }
}
