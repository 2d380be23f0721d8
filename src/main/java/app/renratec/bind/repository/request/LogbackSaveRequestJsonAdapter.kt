/*
 * Converts LogbackSaveRequest to and from a two-member JSON object, reading fileList through a
 * List<String> adapter and logType through a String adapter. Both properties are non-null with no
 * defaults, so fromJson rejects input in which either is null or absent. Unknown members are
 * skipped.
 */
package app.renratec.bind.repository.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class LogbackSaveRequestJsonAdapter(moshi: Moshi) : JsonAdapter<LogbackSaveRequest>() {
  private val options: JsonReader.Options = JsonReader.Options.of("fileList", "logType")

  /**
   * Types.newParameterizedType keeps the String element type, which a plain List::class.java would
   * lose to erasure.
   */
  private val listOfStringAdapter: JsonAdapter<List<String>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
      "fileList")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "logType")

  /**
   * 40 is the result's exact length.
   */
  override fun toString(): String = buildString(40) {
      append("GeneratedJsonAdapter(").append("LogbackSaveRequest").append(')')
  }

  override fun fromJson(reader: JsonReader): LogbackSaveRequest {
    var fileList: List<String>? = null
    var logType: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(this.options)) {
        // A JSON null throws here at once, naming the property and the reader path, while an
        // absent property is caught only after the object ends.
        0 -> fileList = this.listOfStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("fileList", "fileList", reader)
        1 -> logType = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("logType", "logType", reader)
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return LogbackSaveRequest(
        fileList = fileList ?: throw Util.missingProperty("fileList", "fileList", reader),
        logType = logType ?: throw Util.missingProperty("logType", "logType", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: LogbackSaveRequest?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("fileList")
    this.listOfStringAdapter.toJson(writer, value.fileList)
    writer.name("logType")
    this.stringAdapter.toJson(writer, value.logType)
    writer.endObject()
  }
}
