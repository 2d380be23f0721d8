/*
 * Reads and writes LogbackSaveDTO as a JSON object with the keys fileList and logType. fromJson
 * matches keys by index, skips unknown keys and builds the object after the closing brace. It
 * throws if either key is absent or holds null. toJson always writes both keys in that order and
 * throws on a null object.
 */
package app.renratec.bind.exchange.network

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class LogbackSaveDTOJsonAdapter(
  moshi: Moshi
) : JsonAdapter<LogbackSaveDTO>() {
  private val options: JsonReader.Options = JsonReader.Options.of("fileList", "logType")

  /**
   * A parameterized List<String> type is needed because List::class alone carries no element type.
   */
  private val listOfStringAdapter: JsonAdapter<List<String>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
      "fileList")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "logType")

  override fun fromJson(reader: JsonReader): LogbackSaveDTO {
    var fileList: List<String>? = null
    var logType: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null for fileList throws here, while an empty array is accepted and yields an
        // empty list.
        0 -> fileList = listOfStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("fileList", "fileList", reader)
        1 -> logType = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("logType", "logType", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // If the JSON has neither key, fileList is reported as missing, because it is checked first.
    return LogbackSaveDTO(
        fileList = fileList ?: throw Util.missingProperty("fileList", "fileList", reader),
        logType = logType ?: throw Util.missingProperty("logType", "logType", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: LogbackSaveDTO?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("fileList")
    listOfStringAdapter.toJson(writer, value_.fileList)
    writer.name("logType")
    stringAdapter.toJson(writer, value_.logType)
    writer.endObject()
  }

  /**
   * 36 is the exact length of the result: 21 characters, plus 14 for "LogbackSaveDTO", plus 1.
   */
  override fun toString(): String = buildString(36) {
      append("GeneratedJsonAdapter(").append("LogbackSaveDTO").append(')')
    }
}
