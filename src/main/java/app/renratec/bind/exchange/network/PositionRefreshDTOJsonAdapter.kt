/*
 * Converts between PositionRefreshDTO and a JSON object with a single boolean key, "forSelf".
 * Reading requires that key: when it is absent or null, the read fails rather than defaulting to
 * false, and other keys are skipped. toJson writes the flag alone and rejects a null value.
 */
package app.renratec.bind.exchange.network

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/** JSON adapter for [PositionRefreshDTO]. */
class PositionRefreshDTOJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<PositionRefreshDTO>() {
  private val options: JsonReader.Options = JsonReader.Options.of("forSelf")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(), "forSelf")

  override fun fromJson(reader: JsonReader): PositionRefreshDTO {
    reader.beginObject()
    var forSelf: Boolean? = null

    while (reader.hasNext()) {
      // Index 0 is "forSelf" and -1 is any unlisted key; when the key repeats, the last value
      // wins.
      when (reader.selectName(options)) {
        0 -> {
          forSelf =
              booleanAdapter.fromJson(reader)
                  ?: throw Util.unexpectedNull("forSelf", "forSelf", reader)
        }
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }

    reader.endObject()
    val forSelfNonNull = forSelf ?: throw Util.missingProperty("forSelf", "forSelf", reader)

    return PositionRefreshDTO(forSelfNonNull)
  }

  /**
   * Because forSelf is a var, the value written is whatever the instance holds at the moment of
   * the call.
   */
  override fun toJson(writer: JsonWriter, value_: PositionRefreshDTO?) {
    val instance = value_ ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    writer.beginObject()
    writer.name("forSelf")
    booleanAdapter.toJson(writer, instance.forSelf)
    writer.endObject()
  }

  override fun toString(): String =
      StringBuilder("GeneratedJsonAdapter(").append("PositionRefreshDTO").append(')').toString()
}
