/*
 * Reads and writes LocationOnlineConfigBean as a JSON object with keys normalConfig,
 * compensateConfig and secondaryLocationConfig, and hands each value to one shared
 * LocationOptionBean adapter. fromJson records which keys it saw in a bitmask. When all three keys
 * appear, it calls the plain constructor. Otherwise it calls the Kotlin defaults constructor
 * through reflection and keeps that Constructor in constructorRef for later calls.
 */
package app.renratec.bind.exchange.location.bean

import java.lang.reflect.Constructor


import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import com.squareup.moshi.internal.Util

public class LocationOnlineConfigBeanJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<LocationOnlineConfigBean>() {
  /**
   * The order here fixes the index selectName returns, so it must match the branches of the when
   * in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("normalConfig", "compensateConfig",
      "secondaryLocationConfig")

  private val locationOptionBeanAdapter: JsonAdapter<LocationOptionBean> =
      moshi.f(LocationOptionBean::class.java, emptySet(), "normalConfig")

  /**
   * Volatile, so a constructor stored by one thread is seen by others; concurrent first calls may
   * each look it up before one is stored.
   */
  @Volatile
  private var constructorRef: Constructor<LocationOnlineConfigBean>? = null

  override fun toString(): String = "GeneratedJsonAdapter(${"LocationOnlineConfigBean"})"

  override fun fromJson(reader: JsonReader): LocationOnlineConfigBean {
    var normalConfig: LocationOptionBean? = null
    var compensateConfig: LocationOptionBean? = null
    var secondaryLocationConfig: LocationOptionBean? = null
    // All bits start set, and each key read clears its own bit (bit 0 normalConfig, bit 1
    // compensateConfig, bit 2 secondaryLocationConfig), so a bit still set marks a missing field.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown keys and their values are skipped, so extra fields do not fail the read.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          // An explicit JSON null is rejected here rather than replaced by the default.
          normalConfig = locationOptionBeanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("normalConfig",
              "normalConfig", reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          compensateConfig = locationOptionBeanAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("compensateConfig", "compensateConfig", reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          secondaryLocationConfig = locationOptionBeanAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("secondaryLocationConfig", "secondaryLocationConfig", reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
      }
    }
    reader.endObject()
    // 0xfffffff8 is -1 with the three low bits cleared, meaning every field was present and no
    // default is needed.
    if (mask0 == 0xfffffff8.toInt()) {
      return LocationOnlineConfigBean(
        normalConfig = normalConfig!!,
        compensateConfig = compensateConfig!!,
        secondaryLocationConfig = secondaryLocationConfig!!
      )
    }
    val localConstructor: Constructor<LocationOnlineConfigBean>? = this.constructorRef
    val constructorToUse: Constructor<LocationOnlineConfigBean>
    if (localConstructor == null) {
      constructorToUse = LocationOnlineConfigBean::class.java.getDeclaredConstructor(
          LocationOptionBean::class.java, LocationOptionBean::class.java,
          LocationOptionBean::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER)
      this.constructorRef = constructorToUse
    } else {
      constructorToUse = localConstructor
    }
    // Set mask bits tell the defaults constructor to use the default for that slot; for example,
    // only normalConfig present gives mask 0xfffffffe, so the two null arguments are replaced by
    // new LocationOptionBean instances.
    return constructorToUse.newInstance(normalConfig, compensateConfig, secondaryLocationConfig,
        mask0, null)
  }

  override fun toJson(writer: JsonWriter, value_: LocationOnlineConfigBean?) {
    // Null is refused; every field is written, including fields still equal to their defaults.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("normalConfig")
    locationOptionBeanAdapter.toJson(writer, value_.normalConfig)
    writer.name("compensateConfig")
    locationOptionBeanAdapter.toJson(writer, value_.compensateConfig)
    writer.name("secondaryLocationConfig")
    locationOptionBeanAdapter.toJson(writer, value_.secondaryLocationConfig)
    writer.endObject()
  }
}
