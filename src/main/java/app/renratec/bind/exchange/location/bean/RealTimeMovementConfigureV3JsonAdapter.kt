/*
 * Reads and writes RealTimeMovementConfigureV3 as a JSON object with five keys, the last spelled
 * "delayinterval". fromJson clears one bit of a mask for each key it reads. If all five are
 * present it calls the constructor directly; otherwise it passes the mask to the synthetic
 * defaults constructor, which is found by reflection once and then cached, so absent keys get the
 * class defaults. toJson writes all five keys in declaration order.
 */
package app.renratec.bind.exchange.location.bean

import java.lang.reflect.Constructor

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import com.squareup.moshi.internal.Util

class RealTimeMovementConfigureV3JsonAdapter  (moshi: Moshi) : JsonAdapter<RealTimeMovementConfigureV3>() {
  /**
   * Lazily filled cache of the defaults constructor; volatile so a reference stored by one thread
   * is seen by the others.
   */
  @Volatile
  private var constructorRef: Constructor<RealTimeMovementConfigureV3>? = null

  /**
   * This order sets the selectName indexes 0 to 4 that fromJson matches. "delayinterval" is the
   * JSON spelling, not the property name.
   */
  private val options: JsonReader.Options =
      JsonReader.Options.of("interval", "locationSource", "locationMode", "distance", "delayinterval")

  /**
   * Serves both interval and delayInterval, since both are Long.
   */
  private val intervalAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType, emptySet(),
      "interval")

  private val locationSourceAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "locationSource")

  private val locationModeAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(),
      "locationMode")

  private val distanceAdapter: JsonAdapter<Float> = moshi.adapter(Float::class.javaPrimitiveType, emptySet(),
      "distance")

  override fun fromJson(reader: JsonReader): RealTimeMovementConfigureV3 {
    var interval: Long? = 0L
    var locationSource: String? = null
    var locationMode: Int? = 0
    var distance: Float? = 0.0F
    var delayInterval: Long? = 0L
    // Bits 0 to 4 stand for interval, locationSource, locationMode, distance and delayInterval in
    // that order; a set bit means the key was not read.
    var mask = 0xffffffff.toInt()
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Unknown keys are skipped together with their whole value, nested objects included.
          reader.skipValue()
        }
        0 -> {
          // interval
          interval = intervalAdapter.fromJson(reader) ?: throw Util.unexpectedNull("interval", "interval", reader)
          mask = mask and 0xfffffffe.toInt()
        }
        1 -> {
          // locationSource
          locationSource = locationSourceAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("locationSource", "locationSource", reader)
          mask = mask and 0xfffffffd.toInt()
        }
        2 -> {
          // locationMode
          locationMode = locationModeAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("locationMode", "locationMode", reader)
          mask = mask and 0xfffffffb.toInt()
        }
        3 -> {
          // distance
          distance = distanceAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("distance", "distance", reader)
          mask = mask and 0xfffffff7.toInt()
        }
        // The error names both the property delayInterval and the JSON key delayinterval, so
        // messages show both spellings.
        4 -> {
          // delayInterval
          delayInterval = intervalAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("delayInterval", "delayinterval", reader)
          mask = mask and 0xffffffef.toInt()
        }
      }
    }
    reader.endObject()
    // 0xffffffe0 means all five low bits were cleared. Example: {"interval": 5000} leaves
    // 0xfffffffe, so the other four values come from the defaults "amap", 4, 25.0 and 5000.
    if (mask == 0xffffffe0.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return RealTimeMovementConfigureV3(
          interval!!,
          locationSource as String,
          locationMode!!,
          distance!!,
          delayInterval!!
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<RealTimeMovementConfigureV3> =
          this.constructorRef ?:
          RealTimeMovementConfigureV3::class.java.getDeclaredConstructor(Long::class.javaPrimitiveType,
              String::class.java, Int::class.javaPrimitiveType, Float::class.javaPrimitiveType,
              Long::class.javaPrimitiveType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
              )
              .also { this.constructorRef = it }
      // The constructor discards the zero and null placeholders for absent keys in favour of the
      // defaults; the trailing null fills the marker parameter.
      return localConstructor.newInstance(
          interval,
          locationSource,
          locationMode,
          distance,
          delayInterval,
          mask,
          /*DefaultConstructorMarker*/null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value: RealTimeMovementConfigureV3?) {
    if (value == null) {
      // Null values are not written; wrap the adapter with nullSafe() to allow them.
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("interval")
    intervalAdapter.toJson(writer, value.interval)
    writer.name("locationSource")
    locationSourceAdapter.toJson(writer, value.locationSource)
    writer.name("locationMode")
    locationModeAdapter.toJson(writer, value.locationMode)
    writer.name("distance")
    distanceAdapter.toJson(writer, value.distance)
    writer.name("delayinterval")
    intervalAdapter.toJson(writer, value.delayInterval)
    writer.endObject()
  }

  /**
   * 49 is the exact length of the built string.
   */
  override fun toString(): String = buildString(49) {
      append("GeneratedJsonAdapter(").append("RealTimeMovementConfigureV3").append(')')
    }
}
