/*
 * Converts TextStyleBean to and from a JSON object with the keys color, style, size, underLine and
 * strikethrough, and hands each value to a Moshi adapter for its type. While reading, it records
 * in a bit mask which keys arrived. When all five arrived it calls the constructor directly.
 * Otherwise it calls a defaults constructor, found by reflection and cached, so that absent keys
 * take the class's defaults. Writing emits all five keys in that fixed order.
 */
package app.renratec.bind.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class TextStyleBeanJsonAdapter(
  moshi: Moshi
) : JsonAdapter<TextStyleBean>() {
  /**
   * The indexes here match the when branches in fromJson, so reordering these names means
   * reordering those branches too.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("color",
      "style", "size", "underLine", "strikethrough")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
      emptySet(), "color")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
      emptySet(), "style")

  private val booleanAdapter: JsonAdapter<Boolean> =
          moshi.adapter(Boolean::class.javaPrimitiveType, emptySet(), "underLine")

  /**
   * Volatile so that a constructor looked up on one thread is seen by other threads; if two
   * threads race, both look it up, which only repeats the work.
   */
  @Volatile
  private var cachedConstructor: Constructor<TextStyleBean>? = null

  override fun toString(): String = buildString(35) {
      append("GeneratedJsonAdapter(").append("TextStyleBean").append(')')
  }

  override fun fromJson(reader: JsonReader): TextStyleBean {
    var color: String? = null
    var style: Int? = 0
    var size: Int? = 0
    var underLine: Boolean? = false
    var strikethrough: Boolean? = false
    // Starts with every bit set, and each key read clears its own bit: color 0x1, style 0x2, size
    // 0x4, underLine 0x8, strikethrough 0x10. A bit still set at the end tells the defaults
    // constructor to use that parameter's default.
    var mask: Int = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown keys are skipped together with their values, so extra fields in the JSON do
          // not stop parsing.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          color = stringAdapter.fromJson(reader)
          // An explicit JSON null fails here, while an absent key only leaves its bit set.
          if (color == null) {
            throw Util.unexpectedNull("color", "color", reader)
          }
          mask = mask and 0x1.inv()
        }
        1 -> {
          style = intAdapter.fromJson(reader)
          if (style == null) {
            throw Util.unexpectedNull("style", "style", reader)
          }
          mask = mask and 0x2.inv()
        }
        2 -> {
          size = intAdapter.fromJson(reader)
          if (size == null) {
            throw Util.unexpectedNull("size", "size", reader)
          }
          mask = mask and 0x4.inv()
        }
        3 -> {
          underLine = booleanAdapter.fromJson(reader)
          if (underLine == null) {
            throw Util.unexpectedNull("underLine", "underLine", reader)
          }
          mask = mask and 0x8.inv()
        }
        4 -> {
          strikethrough = booleanAdapter.fromJson(reader)
          if (strikethrough == null) {
            throw Util.unexpectedNull("strikethrough", "strikethrough", reader)
          }
          mask = mask and 0x10.inv()
        }
        else -> continue
      }
    }
    reader.endObject()
    // 0xffffffe0 is -1 with the five low bits cleared, which means every key was read. For
    // {"color":"red","size":3} the mask ends at 0xfffffffa, so the reflective branch runs.
    if (mask == 0xffffffe0.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return TextStyleBean(
          color = color as String,
          style = style!!,
          size = size!!,
          underLine = underLine!!,
          strikethrough = strikethrough!!
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      var localConstructor: Constructor<TextStyleBean>? = this.cachedConstructor
      if (localConstructor == null) {
        // The lookup needs the five parameter types, then the Int mask, then Moshi's marker type,
        // in that order.
        localConstructor =
                TextStyleBean::class.java.getDeclaredConstructor(String::class.java,
                Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
        this.cachedConstructor = localConstructor
      }
      // The slots whose bit is still set hold placeholder values (null, 0 or false); the
      // constructor ignores them and uses the defaults instead. The trailing null fills the marker
      // parameter.
      return localConstructor.newInstance(
          color,
          style,
          size,
          underLine,
          strikethrough,
          mask,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: TextStyleBean?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("color")
    stringAdapter.toJson(writer, value_.color)
    writer.name("style")
    intAdapter.toJson(writer, value_.style)
    writer.name("size")
    intAdapter.toJson(writer, value_.size)
    writer.name("underLine")
    booleanAdapter.toJson(writer, value_.underLine)
    writer.name("strikethrough")
    booleanAdapter.toJson(writer, value_.strikethrough)
    writer.endObject()
  }
}
