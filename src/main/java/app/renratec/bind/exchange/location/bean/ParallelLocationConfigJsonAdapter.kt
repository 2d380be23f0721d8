/*
 * Converts ParallelLocationConfig to and from a JSON object with the keys enable, source, mode and
 * filter, using Moshi's JsonReader and JsonWriter. fromJson reads the keys in any order and
 * records in a bit mask which of the four it has seen. When all four are present it calls the
 * constructor directly; otherwise it calls Kotlin's synthetic defaults constructor by reflection,
 * so the class's own defaults fill the missing values. That constructor is looked up once and
 * cached in constructorRef. toJson always writes all four keys in a fixed order.
 */
package app.renratec.bind.exchange.location.bean

import java.lang.reflect.Constructor

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import com.squareup.moshi.internal.Util

class ParallelLocationConfigJsonAdapter  (moshi: Moshi) : JsonAdapter<ParallelLocationConfig>() {
  /**
   * Filled on the first partial parse. It is volatile so other threads see the stored reference; a
   * race only causes a second, equal lookup.
   */
  @Volatile
  private var constructorRef: Constructor<ParallelLocationConfig>? = null

  /**
   * The position of each name is the index selectName returns, so it must match the branches of
   * the when in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("enable", "source", "mode", "filter")

  private val enableAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType, emptySet(), "enable")

  /**
   * Also used for the filter value, since both are non-null strings.
   */
  private val sourceAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "source")

  private val modeAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(), "mode")

  override fun fromJson(reader: JsonReader): ParallelLocationConfig {
    var enable: Boolean? = false
    var source: String? = null
    var mode: Int? = 0
    var filter: String? = null
    // One bit per constructor parameter: bit 0 is enable, bit 1 source, bit 2 mode and bit 3
    // filter. A set bit means the key was not read and the default is used; each branch clears its
    // own bit.
    var mask = 0xffffffff.toInt()
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Unknown keys are dropped together with their whole value, so extra keys in the input
          // don't fail the parse.
          reader.skipValue()
        }
        // A JSON null for any known key throws through Util.unexpectedNull instead of being
        // stored.
        0 -> {
          // enable
          enable = enableAdapter.fromJson(reader) ?: throw Util.unexpectedNull("enable",
              "enable", reader)
          mask = mask and 0xfffffffe.toInt()
        }
        1 -> {
          // source
          source = sourceAdapter.fromJson(reader) ?: throw Util.unexpectedNull("source", "source",
              reader)
          mask = mask and 0xfffffffd.toInt()
        }
        2 -> {
          // mode
          mode = modeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("mode", "mode", reader)
          mask = mask and 0xfffffffb.toInt()
        }
        3 -> {
          // filter
          filter = sourceAdapter.fromJson(reader) ?: throw Util.unexpectedNull("filter", "filter", reader)
          mask = mask and 0xfffffff7.toInt()
        }
      }
    }
    reader.endObject()
    // All four keys read leaves the low four bits clear, giving 0xfffffff0. Example: input with
    // only enable and mode leaves 0xfffffffa, so the reflective path runs and source and filter
    // take their defaults.
    if (mask == 0xfffffff0.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return ParallelLocationConfig(
          enable!!,
          source as String,
          mode!!,
          filter as String
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<ParallelLocationConfig> =
          this.constructorRef ?:
          ParallelLocationConfig::class.java.getDeclaredConstructor(Boolean::class.javaPrimitiveType,
              String::class.java, Int::class.javaPrimitiveType, String::class.java,
              Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
              )
              .also { this.constructorRef = it }
      // The constructor ignores the placeholder values (false, 0, null) passed for missing keys,
      // because their mask bits tell it to use the defaults.
      return localConstructor.newInstance(
          enable,
          source,
          mode,
          filter,
          mask,
          /*DefaultConstructorMarker*/null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value: ParallelLocationConfig?) {
    if (value == null) {
      // Null values are rejected; callers that need null support must wrap the adapter with
      // nullSafe().
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("enable")
    enableAdapter.toJson(writer, value.enable)
    writer.name("source")
    sourceAdapter.toJson(writer, value.source)
    writer.name("mode")
    modeAdapter.toJson(writer, value.mode)
    writer.name("filter")
    sourceAdapter.toJson(writer, value.filter)
    writer.endObject()
  }

  /**
   * A capacity of 44 is the exact length of the resulting text.
   */
  override fun toString(): String = buildString(44) {
      append("GeneratedJsonAdapter(").append("ParallelLocationConfig").append(')')
    }
}
