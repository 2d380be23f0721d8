/*
 * Reads and writes ActivityAlertsSettingsRequest, which has no properties, as an empty JSON
 * object. The name table is empty, so every key the reader meets is skipped and any object parses
 * to a fresh request. Writing always yields {}.
 */
package app.renratec.bind.repository.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class ActivityAlertsSettingsRequestJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ActivityAlertsSettingsRequest>() {
  private val options: JsonReader.Options = JsonReader.Options.of()

  @Suppress("UNCHECKED_CAST")
  override fun fromJson(reader: JsonReader): ActivityAlertsSettingsRequest {
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return ActivityAlertsSettingsRequest()
  }

  override fun toJson(writer: JsonWriter, value_: ActivityAlertsSettingsRequest?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.endObject()
  }

  /**
   * 51 is 21 prefix characters, plus 29 for the class name, plus 1 closing parenthesis.
   */
  override
      fun toString(): String = buildString(51) {
  append("GeneratedJsonAdapter(").append("ActivityAlertsSettingsRequest").append(')')
 }
}
