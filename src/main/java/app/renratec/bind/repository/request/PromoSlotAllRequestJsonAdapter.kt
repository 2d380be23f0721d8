/*
 * Reads and writes PromoSlotAllRequest, which has no properties. Any JSON object maps to a fresh
 * instance, and every instance writes as {}.
 */
package app.renratec.bind.repository.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class PromoSlotAllRequestJsonAdapter(moshi: Moshi) : JsonAdapter<PromoSlotAllRequest>() {
  /**
   * Holds no names, so selectName returns -1 for each key and every key is skipped together with
   * its value.
   */
  private val options: JsonReader.Options = JsonReader.Options.of()

  override fun toString(): String = buildString(41) {
      append("GeneratedJsonAdapter(").append("PromoSlotAllRequest").append(')') }

  override fun fromJson(reader: JsonReader): PromoSlotAllRequest {
    // Input that is not a JSON object still fails here, even though no keys are read.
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
    return PromoSlotAllRequest()
  }

  override fun toJson(writer: JsonWriter, value_: PromoSlotAllRequest?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.endObject()
  }
}
