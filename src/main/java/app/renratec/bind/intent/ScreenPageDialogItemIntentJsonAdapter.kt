/*
 * Converts ScreenPageDialogItemIntent to and from a JSON object with Moshi, sharing one string,
 * one int and one boolean adapter across the five keys. Every field has a default, so fromJson
 * clears one bit of mask0 for each key it reads. When all five arrive, it calls the constructor
 * with named arguments. Otherwise it passes the mask to the synthetic defaults constructor, found
 * by reflection and cached in constructorRef. Unknown keys are skipped, and toJson writes all five
 * fields.
 */
package app.renratec.bind.intent

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util
import java.lang.reflect.Constructor

class ScreenPageDialogItemIntentJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ScreenPageDialogItemIntent>() {
  private val options: JsonReader.Options = JsonReader.Options.of("numberText", "unitRes", "selected",
      "isSpecial", "updateText")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "numberText")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(),
      "unitRes")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
      emptySet(), "selected")

  @Volatile
  private var constructorRef: Constructor<ScreenPageDialogItemIntent>? = null

  override fun toString(): String =
      StringBuilder(48).append("GeneratedJsonAdapter(").append("ScreenPageDialogItemIntent").append(')').toString()

  override fun fromJson(reader: JsonReader): ScreenPageDialogItemIntent {
    // The strings may start null because they are reference parameters. The int and boolean
    // placeholders must be non-null for newInstance, and any field whose bit is still set is
    // replaced by its default.
    var numberText: String? = null
    var unitRes: Int? = 0
    var selected: Boolean? = false
    var isSpecial: Boolean? = false
    var updateText: String? = null
    var mask0: Int = -1
    reader.beginObject()
    while (reader.hasNext()) {
      // Branch numbers are indexes into options, so reordering those names means reordering these
      // branches.
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          numberText = stringAdapter.fromJson(reader)
          if (numberText == null) {
            throw Util.unexpectedNull("numberText", "numberText", reader)
          }
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          unitRes = intAdapter.fromJson(reader)
          if (unitRes == null) {
            throw Util.unexpectedNull("unitRes", "unitRes", reader)
          }
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          selected = booleanAdapter.fromJson(reader)
          if (selected == null) {
            throw Util.unexpectedNull("selected", "selected", reader)
          }
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          isSpecial = booleanAdapter.fromJson(reader)
          if (isSpecial == null) {
            throw Util.unexpectedNull("isSpecial", "isSpecial", reader)
          }
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          updateText = stringAdapter.fromJson(reader)
          if (updateText == null) {
            throw Util.unexpectedNull("updateText", "updateText", reader)
          }
          mask0 = mask0 and 0xffffffef.toInt()
        }
      }
    }
    reader.endObject()
    // 0xffffffe0 has the low five bits cleared, one per field. Example:
    // {"numberText":"3","selected":true} leaves mask0 at 0xfffffffa, so unitRes, isSpecial and
    // updateText fall back to 0, false and "" through the reflective branch.
    return if (mask0 == 0xffffffe0.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      ScreenPageDialogItemIntent(
        numberText = numberText as String,
        unitRes = unitRes as Int,
        selected = selected as Boolean,
        isSpecial = isSpecial as Boolean,
        updateText = updateText as String
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      val originalConstructor = this.constructorRef ?:
          ScreenPageDialogItemIntent::class.java.getDeclaredConstructor(kotlin.String::class.java,
          kotlin.Int::class.javaPrimitiveType, kotlin.Boolean::class.javaPrimitiveType,
          kotlin.Boolean::class.javaPrimitiveType, kotlin.String::class.java,
          kotlin.Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // The arguments mirror the looked-up parameter types: the five fields, then the int mask,
      // then null in the DefaultConstructorMarker slot.
      originalConstructor.newInstance(numberText, unitRes, selected, isSpecial, updateText, mask0,
          null)
    }
  }

  override fun toJson(writer: JsonWriter, value_: ScreenPageDialogItemIntent?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("numberText")
    stringAdapter.toJson(writer, value_.numberText)
    writer.name("unitRes")
    intAdapter.toJson(writer, value_.unitRes)
    writer.name("selected")
    booleanAdapter.toJson(writer, value_.selected)
    writer.name("isSpecial")
    booleanAdapter.toJson(writer, value_.isSpecial)
    writer.name("updateText")
    stringAdapter.toJson(writer, value_.updateText)
    writer.endObject()
  }
}
