/*
 * Reads and writes LocationContinuousListConfigBean as a JSON object with the keys normal, motion
 * and realtime, each decoded and encoded by one shared ContinuousLocationBean adapter. fromJson
 * records which keys it saw in the low three bits of mask0. With all three present it calls the
 * primary constructor. Otherwise it calls the Kotlin default-argument constructor, found by
 * reflection and then cached, so that missing keys take the class's defaults. toJson always writes
 * all three keys.
 */
package app.renratec.bind.exchange.location.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class LocationContinuousListConfigBeanJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<LocationContinuousListConfigBean>() {
  /**
   * A name's index in this list is both the selectName result and the mask bit for normal, motion
   * and realtime in turn.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("normal", "motion", "realtime")

  private val continuousLocationBeanAdapter: JsonAdapter<ContinuousLocationBean> =
      moshi.adapter(ContinuousLocationBean::class.java, emptySet(), "normalConfig")

  @Volatile
  private var constructorRef: Constructor<LocationContinuousListConfigBean>? = null

  /**
   * 54 is the length of the built text: 21 prefix characters, 32 for the class name and 1 closing
   * parenthesis.
   */
  override fun toString(): String = buildString(54) {
      append("GeneratedJsonAdapter(").append("LocationContinuousListConfigBean").append(')') }

  override fun fromJson(reader: JsonReader): LocationContinuousListConfigBean {
    var normalConfig: ContinuousLocationBean? = null
    var motion: ContinuousLocationBean? = null
    var realtime: ContinuousLocationBean? = null
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // A JSON null under any of the three keys fails the parse; the error names both the
          // property, normalConfig here, and the JSON key normal.
          normalConfig = continuousLocationBeanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("normalConfig",
              "normal", reader)

          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          motion = continuousLocationBeanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("motion",
              "motion", reader)

          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          realtime = continuousLocationBeanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("realtime",
              "realtime", reader)

          mask0 = mask0 and 0xfffffffb.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xfffffff8 has bits 0 to 2 clear, meaning all three keys were read.
    if (mask0 == 0xfffffff8.toInt()) {
      // Every property was read, invoke the constructor directly.
      return LocationContinuousListConfigBean(
          normalConfig = normalConfig!!,
          motion = motion!!,
          realtime = realtime!!
      )
    }
    // Some properties are missing, let the synthetic constructor apply their defaults.
    val localConstructor: Constructor<LocationContinuousListConfigBean> = this.constructorRef ?:
        LocationContinuousListConfigBean::class.java.getDeclaredConstructor(ContinuousLocationBean::class.java,
        ContinuousLocationBean::class.java, ContinuousLocationBean::class.java, Int::class.javaPrimitiveType,
        Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
    // For input holding only motion, mask0 is 0xfffffffd; bits 0 and 2 stay set, so normalConfig
    // and realtime get their defaults and the nulls passed for them are ignored.
    return localConstructor.newInstance(
        normalConfig,
        motion,
        realtime,
        mask0,
        null
    )
  }

  override fun toJson(writer: JsonWriter, value_: LocationContinuousListConfigBean?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("normal")
    continuousLocationBeanAdapter.toJson(writer, value_.normalConfig)
    writer.name("motion")
    continuousLocationBeanAdapter.toJson(writer, value_.motion)
    writer.name("realtime")
    continuousLocationBeanAdapter.toJson(writer, value_.realtime)
    writer.endObject()
  }
}
