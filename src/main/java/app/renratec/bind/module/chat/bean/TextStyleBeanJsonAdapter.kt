/*
 * Serializes TextStyleBean, whose four properties are non-null and all have defaults. fromJson
 * records in mask0 which keys arrived: it clears bit 0 for color, bit 1 for style, bit 2 for size
 * and bit 3 for underLine. When all four are present it calls the constructor directly. Otherwise
 * it invokes the defaults constructor reflectively, so the omitted properties take their declared
 * values. The reflective constructor is cached in constructorRef after its first use.
 */
package app.renratec.bind.module.chat.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class TextStyleBeanJsonAdapter(
  moshi: Moshi
) : JsonAdapter<TextStyleBean>() {
  private val options: JsonReader.Options = JsonReader.Options.of("color", "style", "size",
      "underLine")

  private val colorAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "color")

  /**
   * One Int adapter serves both style and size because they share a type.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "style")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
      "underLine")

  @Volatile
  private var constructorRef: Constructor<TextStyleBean>? = null

  override fun toString(): String = buildString(35) {
      append("GeneratedJsonAdapter(").append("TextStyleBean").append(')')
  }

  override fun fromJson(reader: JsonReader): TextStyleBean {
    var color: String? = null
    // These starting values are only placeholders: when a key is absent, its mask bit stays set
    // and the constructor default replaces the value, so size ends at 20, not 0.
    var style: Int? = 0
    var size: Int? = 0
    var underLine: Boolean? = false
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          color = colorAdapter.fromJson(reader)
          // A JSON null is rejected for each property because none accepts null, even though an
          // absent key is allowed.
          if (color == null) {
            throw Util.unexpectedNull("color", "color", reader)
          }
          mask0 = mask0 and 1.inv()
        }
        1 -> {
          style = intAdapter.fromJson(reader)
          if (style == null) {
            throw Util.unexpectedNull("style", "style", reader)
          }
          mask0 = mask0 and 2.inv()
        }
        2 -> {
          size = intAdapter.fromJson(reader)
          if (size == null) {
            throw Util.unexpectedNull("size", "size", reader)
          }
          mask0 = mask0 and 4.inv()
        }
        3 -> {
          underLine = booleanAdapter.fromJson(reader)
          if (underLine == null) {
            throw Util.unexpectedNull("underLine", "underLine", reader)
          }
          mask0 = mask0 and 8.inv()
        }
      }
    }
    reader.endObject()
    // 0xFFFFFFF0 means bits 0 to 3 are all cleared. Example: {"color":"#fff","size":14} leaves
    // mask0 at 0xFFFFFFFA, so the reflective path runs with bits 1 and 3 set, and style and
    // underLine get 0 and false from their defaults.
    if (mask0 == 0xFFFFFFF0.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return TextStyleBean(
          color = color as String,
          style = style as Int,
          size = size as Int,
          underLine = underLine as Boolean
      )
    }
    // Reflectively invoke the synthetic defaults constructor
    @Suppress("UNCHECKED_CAST", "RECEIVER_NULLABILITY_MISMATCH_BASED_ON_JAVA_ANNOTATIONS")
    val localConstructor: Constructor<TextStyleBean> = this.constructorRef ?:
        TextStyleBean::class.java.getDeclaredConstructor(String::class.java,
        Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Boolean::class.javaPrimitiveType,
            Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
      this.constructorRef = it
    }
    // Passing mask0 with the values tells the defaults constructor which arguments to ignore; a
    // null color is ignored as well, because its bit stays set when the key was absent.
    return localConstructor.newInstance(
        color,
        style,
        size,
        underLine,
        mask0, /* DefaultConstructorMarker */ null
    )
  }

  override fun toJson(writer: JsonWriter, value_: TextStyleBean?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("color")
    colorAdapter.toJson(writer, value_.color)
    writer.name("style")
    intAdapter.toJson(writer, value_.style)
    writer.name("size")
    intAdapter.toJson(writer, value_.size)
    writer.name("underLine")
    booleanAdapter.toJson(writer, value_.underLine)
    writer.endObject()
  }
}
