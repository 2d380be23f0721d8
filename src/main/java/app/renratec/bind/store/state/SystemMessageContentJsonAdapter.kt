/*
 * Converts SystemMessageContent to and from a JSON object, reading both fields through one
 * non-null String adapter. Neither field has a default, so fromJson needs no bit mask or
 * reflection. It calls the constructor directly once both values are found.
 */
package app.renratec.bind.store.state

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class SystemMessageContentJsonAdapter(moshi: Moshi) : JsonAdapter<SystemMessageContent>() {
  private val options: JsonReader.Options = JsonReader.Options.of("text", "type")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "text")

  override fun fromJson(reader: JsonReader): SystemMessageContent {
    var text: String? = null
    var type: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // Unknown keys are skipped together with their values. A repeated key overwrites the earlier
      // value.
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          text = stringAdapter.fromJson(reader)
          if (text == null) {
            throw Util.unexpectedNull("text", "text", reader)
          }
        }
        1 -> {
          type = stringAdapter.fromJson(reader)
          if (type == null) {
            throw Util.unexpectedNull("type", "type", reader)
          }
        }
      }
    }
    reader.endObject()
    // A key that never appeared is reported as a missing property. This is separate from an
    // explicit JSON null, which already failed above as an unexpected null.
    if (text == null) {
      throw Util.missingProperty("text", "text", reader)
    }
    if (type == null) {
      throw Util.missingProperty("type", "type", reader)
    }
    return SystemMessageContent(
      text = text,
      type = type
    )
  }

  override fun toJson(writer: JsonWriter, value: SystemMessageContent?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("text")
    stringAdapter.toJson(writer, value.text)
    writer.name("type")
    stringAdapter.toJson(writer, value.type)
    writer.endObject()
  }

  /**
   * 42 is the exact length of the result: 21 characters of prefix, 20 for the class name and 1 for
   * the closing parenthesis.
   */
  override fun toString(): String = buildString(42) {
      append("GeneratedJsonAdapter(").append("SystemMessageContent").append(')')
    }
}
