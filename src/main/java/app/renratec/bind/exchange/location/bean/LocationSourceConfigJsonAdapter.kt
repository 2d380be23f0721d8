/*
 * Converts between JSON objects and LocationSourceConfig, using one Boolean adapter for three
 * flags and an Int adapter for mode. fromJson tracks which keys were present in a bitmask. When
 * any key is missing, it calls a reflected mask-taking constructor, cached in a shared field, so
 * the class defaults apply. toJson always writes all four keys.
 */
package app.renratec.bind.exchange.location.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

class LocationSourceConfigJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<LocationSourceConfig>() {
  /**
   * Index n maps to mask bit 1 shl n: enable 0, filter 1, inService 2, mode 3.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("enable", "filter", "inService",
      "mode")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
      emptySet(), "enable")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(),
      "mode")

  @Volatile
  private var cachedConstructor: Constructor<LocationSourceConfig>? = null

  override fun fromJson(reader: JsonReader): LocationSourceConfig {
    var enable: Boolean? = false
    var filter: Boolean? = false
    var inService: Boolean? = false
    var mode: Int? = 0
    // Starts as all ones, and each key read clears its bit. An explicit null for any of the four
    // keys throws rather than being treated as absent.
    var mask = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          enable = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("enable", "enable",
              reader)
          mask = mask and 0x00000001.inv()
        }
        1 -> {
          filter = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("filter", "filter",
              reader)
          mask = mask and 0x00000002.inv()
        }
        2 -> {
          inService = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("inService",
              "inService", reader)
          mask = mask and 0x00000004.inv()
        }
        3 -> {
          mode = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("mode", "mode", reader)
          mask = mask and 0x00000008.inv()
        }
      }
    }
    reader.endObject()
    // Only when all four low bits are cleared is the plain constructor used.
    return if (mask == 0x0000000f.inv()) {
      LocationSourceConfig(
        enable = enable as Boolean,
        filter = filter as Boolean,
        inService = inService as Boolean,
        mode = mode as Int
      )
    } else {
      // Example: {"mode":3} clears only bit 3, giving mask = ~0x8, so this path runs and yields
      // enable true, filter false, inService false and mode 3. The false placeholder passed for
      // enable is ignored because its bit is still set.
      val localConstructor: Constructor<LocationSourceConfig> = this.cachedConstructor ?:
          LocationSourceConfig::class.java.getDeclaredConstructor(Boolean::class.javaPrimitiveType,
              Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType,
              Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
              Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                  this.cachedConstructor = it
                  }
      localConstructor.newInstance(
          enable,
          filter,
          inService,
          mode,
          mask,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value: LocationSourceConfig?) {
    // A null config is rejected; wrap the adapter with nullSafe() to write JSON null.
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("enable")
    booleanAdapter.toJson(writer, value?.enable)
    writer.name("filter")
    booleanAdapter.toJson(writer, value?.filter)
    writer.name("inService")
    booleanAdapter.toJson(writer, value?.inService)
    writer.name("mode")
    intAdapter.toJson(writer, value?.mode)
    writer.endObject()
  }

  override fun toString(): String = buildString(42) {
      append("GeneratedJsonAdapter(").append("LocationSourceConfig").append(')') }
}
