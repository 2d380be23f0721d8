/*
 * Reads and writes ScreenOffLocationConfig as a JSON object with three keys. fromJson tracks in a
 * bit mask which keys it has seen. With all three present it calls the constructor directly;
 * otherwise it uses the synthetic defaults constructor, found by reflection and cached in
 * constructorRef, so missing keys take the class defaults. A JSON null for a known key throws.
 * toJson always writes all three keys.
 */
package app.renratec.bind.exchange.location.bean

import java.lang.reflect.Constructor

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import com.squareup.moshi.internal.Util

class ScreenOffLocationConfigJsonAdapter  (moshi: Moshi) :
    JsonAdapter<ScreenOffLocationConfig>() {
  /**
   * Filled on the first partial parse; volatile so later calls on any thread reuse it.
   */
  @Volatile
  private var constructorRef: Constructor<ScreenOffLocationConfig>? = null

  /**
   * The index order 0, 1, 2 must match the branches of the when in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of(
      "isSecondaryLocationAllowedByScreenOffLocation", "screenDurationSec", "stepChangeThreshold")

  private val secondaryLocationAllowedAdapter: JsonAdapter<Boolean> = moshi.adapter(
      Boolean::class.javaPrimitiveType, emptySet(), "isSecondaryLocationAllowedByScreenOffLocation")

  /**
   * Shared by screenDurationSec and stepChangeThreshold, both non-null Int.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(),
      "screenDurationSec")

  override fun fromJson(reader: JsonReader): ScreenOffLocationConfig {
    var secondaryLocationAllowed: Boolean? = false
    var screenDurationSec: Int? = 0
    var stepChangeThreshold: Int? = 0
    // Bit 0 is the secondary-location flag, bit 1 screenDurationSec and bit 2 stepChangeThreshold;
    // a set bit means the default is used.
    var mask = 0xffffffff.toInt()
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          // isSecondaryLocationAllowedByScreenOffLocation
          secondaryLocationAllowed = secondaryLocationAllowedAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("isSecondaryLocationAllowedByScreenOffLocation",
              "isSecondaryLocationAllowedByScreenOffLocation", reader)

          mask = mask and 0xfffffffe.toInt()
        }
        1 -> {
          // screenDurationSec
          screenDurationSec = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("screenDurationSec",
              "screenDurationSec", reader)

          mask = mask and 0xfffffffd.toInt()
        }
        2 -> {
          // stepChangeThreshold
          stepChangeThreshold = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("stepChangeThreshold", "stepChangeThreshold", reader)
        mask = mask and 0xfffffffb.toInt()
      }
    }
  }
    reader.endObject()
    // 0xfffffff8 means the low three bits are clear. Example: {"screenDurationSec": 300} gives
    // 0xfffffffd, so the result is false, 300, 50, with the flag and the threshold taken from the
    // defaults.
    if (mask == 0xfffffff8.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return ScreenOffLocationConfig(
          secondaryLocationAllowed!!,
          screenDurationSec!!,
          stepChangeThreshold!!
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<ScreenOffLocationConfig> =
          this.constructorRef ?:
          ScreenOffLocationConfig::class.java.getDeclaredConstructor(Boolean::class.javaPrimitiveType,
              Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
              Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
              )
              .also { this.constructorRef = it }
      // The arguments follow the looked-up signature: boolean, int, int, then the int mask and the
      // marker. Placeholders for missing keys are replaced by the defaults.
      return localConstructor.newInstance(
          secondaryLocationAllowed,
          screenDurationSec,
          stepChangeThreshold,
          mask,
          /*DefaultConstructorMarker*/ null
      )
    }
  }

  override
  fun toJson(writer: JsonWriter, value: ScreenOffLocationConfig?) {
    // Null is rejected; use nullSafe() for nullable values.
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("isSecondaryLocationAllowedByScreenOffLocation")
    secondaryLocationAllowedAdapter.toJson(writer, value.isSecondaryLocationAllowedByScreenOffLocation)
    writer.name("screenDurationSec")
    intAdapter.toJson(writer, value.screenDurationSec)
    writer.name("stepChangeThreshold")
    intAdapter.toJson(writer, value.stepChangeThreshold)
    writer.endObject()
  }

  /**
   * 45 is exactly the length of the built text.
   */
  override fun toString(): String = buildString(45) {
      append("GeneratedJsonAdapter(").append("ScreenOffLocationConfig").append(')')
    }
}
