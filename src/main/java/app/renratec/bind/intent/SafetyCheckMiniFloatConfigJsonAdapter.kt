/*
 * Decodes and encodes SafetyCheckMiniFloatConfig as a JSON object with Moshi, using one boolean
 * adapter and one int adapter shared by the three int keys. fromJson tracks in mask0 which
 * defaulted fields arrived. It then calls the constructor directly or, by reflection, the cached
 * synthetic defaults constructor. gravity takes no mask bit and must be present and non-null in
 * both paths. toJson writes all four fields in a fixed order.
 */
package app.renratec.bind.intent

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util
import java.lang.reflect.Constructor

class SafetyCheckMiniFloatConfigJsonAdapter(
  moshi: Moshi
) : JsonAdapter<SafetyCheckMiniFloatConfig>() {
  private val options: JsonReader.Options = JsonReader.Options.of("isLeft", "lastY", "gravity",
      "offsetX")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
      emptySet(), "isLeft")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(),
      "lastY")

  @Volatile
  private var constructorRef: Constructor<SafetyCheckMiniFloatConfig>? = null

  override fun toString(): String =
      StringBuilder(48).append("GeneratedJsonAdapter(").append("SafetyCheckMiniFloatConfig").append(')').toString()

  override fun fromJson(reader: JsonReader): SafetyCheckMiniFloatConfig {
    // Placeholders are non-null because newInstance cannot unbox null into a primitive parameter;
    // when a field's bit stays set, the synthetic constructor ignores the placeholder and uses the
    // default.
    var isLeftInt: Boolean? = false
    var lastY: Int? = 0
    // Bit 0 is isLeft, bit 1 lastY and bit 3 offsetX; bit 2 lines up with gravity and is never
    // cleared, since gravity is required here.
    var mask0: Int = -1
    var gravity: Int? = null
    var offsetX: Int? = 0
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          isLeftInt = booleanAdapter.fromJson(reader)
          // An explicit JSON null throws instead of falling back to the default, and a repeated
          // key simply overwrites the earlier value.
          if (isLeftInt == null) {
            throw Util.unexpectedNull("isLeft", "isLeft", reader)
          }
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          lastY = intAdapter.fromJson(reader)
          if (lastY == null) {
            throw Util.unexpectedNull("lastY", "lastY", reader)
          }
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          gravity = intAdapter.fromJson(reader)
          if (gravity == null) {
            throw Util.unexpectedNull("gravity", "gravity", reader)
          }
        }
        3 -> {
          offsetX = intAdapter.fromJson(reader)
          if (offsetX == null) {
            throw Util.unexpectedNull("offsetX", "offsetX", reader)
          }
          mask0 = mask0 and 0xfffffff7.toInt()
        }
      }
    }
    reader.endObject()
    // 0xfffffff4 means bits 0, 1 and 3 are all cleared. Example: {"isLeft":true,"gravity":5}
    // leaves mask0 at 0xfffffffe, so bits 1 and 3 stay set and the reflective branch lets lastY
    // and offsetX take their defaults.
    return if (mask0 == 0xfffffff4.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      SafetyCheckMiniFloatConfig(isLeftInt as Boolean, lastY as Int,
          gravity ?: throw Util.missingProperty("gravity", "gravity", reader), offsetX as Int)
    } else {
      // Reflectively invoke the synthetic defaults constructor
      val originalConstructor = this.constructorRef ?:
          SafetyCheckMiniFloatConfig::class.java.getDeclaredConstructor(kotlin.Boolean::class.javaPrimitiveType,
          kotlin.Int::class.javaPrimitiveType, kotlin.Int::class.javaPrimitiveType,
          kotlin.Int::class.javaPrimitiveType, kotlin.Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      originalConstructor.newInstance(isLeftInt, lastY, gravity ?: throw Util.missingProperty("gravity", "gravity",
          reader), offsetX, mask0, null)
    }
  }

  override fun toJson(writer: JsonWriter, value_: SafetyCheckMiniFloatConfig?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("isLeft")
    booleanAdapter.toJson(writer, value_.isLeft)
    writer.name("lastY")
    intAdapter.toJson(writer, value_.lastY)
    writer.name("gravity")
    intAdapter.toJson(writer, value_.gravity)
    writer.name("offsetX")
    intAdapter.toJson(writer, value_.offsetX)
    writer.endObject()
  }
}
