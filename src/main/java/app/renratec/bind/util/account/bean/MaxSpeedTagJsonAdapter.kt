/*
 * Converts MaxSpeedTag to and from a JSON object with four numeric keys, reading them in any order
 * and skipping unknown keys. fromJson clears one mask bit for each key it reads and throws on an
 * explicit JSON null. When all four keys were read it calls the primary constructor; otherwise it
 * calls a cached reflective defaults constructor. toJson always writes all four keys.
 */
package app.renratec.bind.util.account.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class MaxSpeedTagJsonAdapter(
  moshi: Moshi
) : JsonAdapter<MaxSpeedTag>() {
  /**
   * Positions 0 to 3 here map to the when branches and to bits 1, 2, 4 and 8.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("longitude", "latitude",
      "speedKm", "speed")

  private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.javaPrimitiveType,
      emptySet(), "longitude")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
      emptySet(), "speedKm")

  @Volatile
  private var constructorRef: Constructor<MaxSpeedTag>? = null

  override fun fromJson(reader: JsonReader): MaxSpeedTag {
    // A bit stays set while its parameter is missing and needs the default value.
    var mask0 = -1
    var longitude: Double? = 0.0
    var latitude: Double? = 0.0
    var speedKm: Int? = 0
    var speed: Int? = 0
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          longitude = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("longitude",
              "longitude", reader)
          mask0 = mask0 and (1.inv())
        }
        1 -> {
          latitude = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("latitude",
              "latitude", reader)
          mask0 = mask0 and (2.inv())
        }
        2 -> {
          speedKm = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("speedKm", "speedKm",
              reader)
          mask0 = mask0 and (4.inv())
        }
        3 -> {
          speed = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("speed", "speed",
              reader)
          mask0 = mask0 and (8.inv())
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xfffffff0 means bits 1 through 8 are all cleared. A body of
    // {"longitude":1.5,"latitude":2.5} leaves bits 4 and 8 set, giving 0xfffffffc, so the
    // constructor path runs.
    if (mask0 == 0xfffffff0.toInt()) {
      return MaxSpeedTag(
        longitude = longitude!!,
        latitude = latitude!!,
        speedKm = speedKm!!,
        speed = speed!!
      )
    } else {
      @Suppress("UNCHECKED_CAST")
      var constructorRef = this.constructorRef
      if (constructorRef == null) {
        // The lookup needs two doubles and two ints for the fields, then an int mask and the
        // marker, in that order.
        constructorRef = MaxSpeedTag::class.java.getDeclaredConstructor(Double::class.javaPrimitiveType,
            Double::class.javaPrimitiveType, Int::class.javaPrimitiveType,
            Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
        this.constructorRef = constructorRef
      }
      // The placeholders 0.0 and 0 equal MaxSpeedTag's declared defaults, so both paths give the
      // same values for absent keys.
      return constructorRef.newInstance(longitude, latitude, speedKm, speed, mask0, null)
    }
  }

  override fun toJson(writer: JsonWriter, value_: MaxSpeedTag?) {
    // Nullable values must be handled by a nullSafe() wrapper before they reach this point.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("longitude")
    doubleAdapter.toJson(writer, value_.longitude)
    writer.name("latitude")
    doubleAdapter.toJson(writer, value_.latitude)
    writer.name("speedKm")
    intAdapter.toJson(writer, value_.speedKm)
    writer.name("speed")
    intAdapter.toJson(writer, value_.speed)
    writer.endObject()
  }

  override fun toString(): String = buildString(33) {
      append("GeneratedJsonAdapter(").append("MaxSpeedTag").append(')')
      }
}
