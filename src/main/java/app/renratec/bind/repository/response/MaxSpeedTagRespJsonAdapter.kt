/*
 * Converts MaxSpeedTagResp to and from a JSON object. fromJson matches each key by its index in
 * options, reads the value through a shared adapter and clears that key's bit in a mask. The mask
 * then picks between the plain constructor and the Kotlin defaults constructor, which is found by
 * reflection once and cached in constructorRef. toJson writes all four keys.
 */
package app.renratec.bind.repository.response

import com.squareup.moshi.internal.Util
import com.squareup.moshi.internal.Util.unexpectedNull
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor

class MaxSpeedTagRespJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<MaxSpeedTagResp>() {
  /**
   * The index order here fixes the branch numbers in fromJson and the mask bit each key clears.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("longitude", "latitude",
      "speedKm", "speed")

  /**
   * Also used for latitude, since both fields are Double.
   */
  private val longitudeAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.java,
      emptySet(), "longitude")

  private val speedKmAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "speedKm")

  /**
   * Volatile so that a lookup done on one thread is seen by others; two threads racing only repeat
   * the lookup.
   */
  @Volatile
  private var constructorRef: Constructor<MaxSpeedTagResp>? = null

  override fun toString(): String = buildString {
      append("GeneratedJsonAdapter(").append("MaxSpeedTagResp").append(')')
  }

  override fun fromJson(reader: JsonReader): MaxSpeedTagResp {
    var localConstructor: Constructor<MaxSpeedTagResp>? = constructorRef
    var longitude: Double? = 0.0
    var latitude: Double? = 0.0
    var speedKm: Int? = 0
    var speed: Int? = 0
    // Starts with every bit set, and bits 0 to 3 stand for longitude, latitude, speedKm and speed;
    // a bit still set means that field takes its default.
    var mask: Int = 0xffffffff.toInt()
    var localConstructor_ = localConstructor
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
    -1 -> {
      // Unknown name, skip it.
    reader.skipName()
    reader.skipValue()
    }
    0 -> {
      // A JSON null for this non-null field throws the error built by unexpectedNull instead of
      // keeping zero.
      longitude = longitudeAdapter.fromJson(reader) ?: run {
          throw unexpectedNull("longitude", "longitude", reader)
      }
      mask = mask and 0xfffffffe.toInt()
    }
    1 -> {
      latitude = longitudeAdapter.fromJson(reader) ?: run {
          throw unexpectedNull("latitude", "latitude", reader)
      }
      mask = mask and 0xfffffffd.toInt()
    }
    2 -> {
      speedKm = speedKmAdapter.fromJson(reader) ?: run {
          throw unexpectedNull("speedKm", "speedKm", reader)
      }
      mask = mask and 0xfffffffb.toInt()
    }
    3 -> {
      speed = speedKmAdapter.fromJson(reader) ?: run {
          throw unexpectedNull("speed", "speed", reader)
      }
      mask = mask and 0xfffffff7.toInt()
    }
    }
    }
    reader.endObject()
    // With all four keys read, bits 0 to 3 are clear and the mask is 0xfffffff0; if speed is
    // missing, bit 3 stays set and the defaults path below runs.
    if (mask == 0xfffffff0.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      @Suppress("UNCHECKED_CAST")
      return MaxSpeedTagResp(
          longitude = longitude as Double,
          latitude = latitude as Double,
          speedKm = speedKm as Int,
          speed = speed as Int
      )
    }
    // The defaults constructor takes the four values, then the mask, then a null marker; fields
    // whose bits are set are given their declared defaults instead of the values passed.
    return localConstructor_?.newInstance(
        longitude,
        latitude,
        speedKm,
        speed,
        mask,
        null
    ) ?: MaxSpeedTagResp::class.java.getDeclaredConstructor(Double::class.javaPrimitiveType,
            Double::class.javaPrimitiveType, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
            Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        constructorRef = it
    }.newInstance(
            longitude,
            latitude,
            speedKm,
            speed,
            mask,
            null
        )
  }

  /**
   * Always writes all four keys, including fields that hold their defaults.
   */
  override fun toJson(writer: JsonWriter, value: MaxSpeedTagResp?) {
    if (value == null) {
        throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("longitude")
    longitudeAdapter.toJson(writer, value.longitude)
    writer.name("latitude")
    longitudeAdapter.toJson(writer, value.latitude)
    writer.name("speedKm")
    speedKmAdapter.toJson(writer, value.speedKm)
    writer.name("speed")
    speedKmAdapter.toJson(writer, value.speed)
    writer.endObject()
  }
}
