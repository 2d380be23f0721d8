/*
 * Converts WeatherBean to and from a JSON object with keys "weather" and "temperature". Both
 * fields are nullable, so a missing key and an explicit null both give null. For that reason the
 * constructor is called directly, without tracking which keys appeared. Unknown keys are skipped,
 * and writing always emits both keys.
 */
package app.renratec.bind.framework.account.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class WeatherBeanJsonAdapter(
  moshi: Moshi
) : JsonAdapter<WeatherBean>() {
  private val options: JsonReader.Options = JsonReader.Options.of("weather", "temperature")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java,
      emptySet(), "weather")

  /**
   * javaObjectType asks for the boxed Double, so this adapter can carry null.
   */
  private val nullableDoubleAdapter: JsonAdapter<Double?> = moshi.adapter<Double?>(Double::class.javaObjectType,
      emptySet(), "temperature")

  override fun toString(): String = buildString(33) {
      append("GeneratedJsonAdapter(").append("WeatherBean").append(')') }

  override fun fromJson(reader: JsonReader): WeatherBean {
    var weather: String? = null
    var temperature: Double? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> weather = nullableStringAdapter.fromJson(reader)
        // A repeated key overwrites the earlier value, so the last occurrence wins.
        1 -> temperature = nullableDoubleAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return WeatherBean(
        weather = weather,
        temperature = temperature
    )
  }

  override fun toJson(writer: JsonWriter, value: WeatherBean?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("weather")
    nullableStringAdapter.toJson(writer, value.weather)
    writer.name("temperature")
    nullableDoubleAdapter.toJson(writer, value.temperature)
    writer.endObject()
  }
}
