/*
 * Reads and writes LoginActivityConfigBean as a JSON object with seven keys. fromJson walks the
 * object once, skips unknown keys, rejects an explicit null for any known key, and clears one bit
 * of mask0 for each key it reads. If all seven were read it calls the primary constructor.
 * Otherwise it passes the mask to the Kotlin defaults constructor, which is found reflectively and
 * cached in constructorRef, so absent keys take their declared defaults. toJson writes all seven
 * keys in a fixed order.
 */
package app.renratec.bind.exchange.config.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class LoginActivityConfigBeanJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<LoginActivityConfigBean>() {
  /**
   * The positions here are what selectName returns, and they must line up with the when branches 0
   * to 6.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("type", "btn_text",
      "btn_text_icon", "btn_font_color", "btn_font_size", "btn_bg_color", "icon")

  /**
   * One String adapter serves all six string fields. Its result can still be null, so each branch
   * checks it.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "typeStr")

  private val floatAdapter: JsonAdapter<Float> = moshi.adapter(Float::class.java, emptySet(),
      "btnFontSize")

  @Volatile
  private var constructorRef: Constructor<LoginActivityConfigBean>? = null

  override fun fromJson(reader: JsonReader): LoginActivityConfigBean {
    var typeStr: String? = null
    var btnText: String? = null
    var btnTextIcon: String? = null
    var btnFontColor: String? = null
    // Starts at 0f rather than null because the defaults constructor takes a primitive float,
    // which cannot receive null even when its mask bit selects the default.
    var btnFontSize: Float? = 0f
    var btnBgColor: String? = null
    var icon: String? = null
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
          // A JSON null here throws the exception built by Util.unexpectedNull instead of falling
          // back to a default, because the property is non-null.
          typeStr = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("typeStr", "type",
              reader)
          mask0 = mask0 and 0x1.inv()
        }
        1 -> {
          btnText = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("btnText",
              "btn_text", reader)
          mask0 = mask0 and 0x2.inv()
        }
        2 -> {
          btnTextIcon = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("btnTextIcon",
              "btn_text_icon", reader)
          mask0 = mask0 and 0x4.inv()
        }
        3 -> {
          btnFontColor = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("btnFontColor",
              "btn_font_color", reader)
          mask0 = mask0 and 0x8.inv()
        }
        4 -> {
          btnFontSize = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("btnFontSize",
              "btn_font_size", reader)
          mask0 = mask0 and 0x10.inv()
        }
        5 -> {
          btnBgColor = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("btnBgColor",
              "btn_bg_color", reader)
          mask0 = mask0 and 0x20.inv()
        }
        6 -> {
          icon = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("icon", "icon", reader)
          mask0 = mask0 and 0x40.inv()
        }
      }
    }
    reader.endObject()
    // -1 with the low seven bits cleared is -128. If, say, icon is missing, mask0 stays -64 (bit
    // 0x40 still set), and the reflective path fills icon with "".
    if (mask0 == -128)
      return LoginActivityConfigBean(
          typeStr = typeStr as String,
          btnText = btnText as String,
          btnTextIcon = btnTextIcon as String,
          btnFontColor = btnFontColor as String,
          btnFontSize = btnFontSize!!,
          btnBgColor = btnBgColor as String,
          icon = icon as String,
      )

    // Reflectively invoke the synthetic defaults constructor.
    @Suppress("UNCHECKED_CAST")
    val localConstructor: Constructor<LoginActivityConfigBean> = this.constructorRef
        ?: LoginActivityConfigBean::class.java.getDeclaredConstructor(
        String::class.java, String::class.java, String::class.java, String::class.java,
        Float::class.javaPrimitiveType, String::class.java, String::class.java,
        Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
    // Unread strings are passed as null. The constructor ignores them wherever the matching mask
    // bit is set, and the trailing null fills the marker parameter.
    return localConstructor.newInstance(
        typeStr,
        btnText,
        btnTextIcon,
        btnFontColor,
        btnFontSize,
        btnBgColor,
        icon,
        mask0,
        null
    )
  }

  override fun toJson(writer: JsonWriter, value_: LoginActivityConfigBean?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("type")
    stringAdapter.toJson(writer, value_.typeStr)
    writer.name("btn_text")
    stringAdapter.toJson(writer, value_.btnText)
    writer.name("btn_text_icon")
    stringAdapter.toJson(writer, value_.btnTextIcon)
    writer.name("btn_font_color")
    stringAdapter.toJson(writer, value_.btnFontColor)
    writer.name("btn_font_size")
    floatAdapter.toJson(writer, value_.btnFontSize)
    writer.name("btn_bg_color")
    stringAdapter.toJson(writer, value_.btnBgColor)
    writer.name("icon")
    stringAdapter.toJson(writer, value_.icon)
    writer.endObject()
  }

  override fun toString(): String = buildString(45) {
      append("GeneratedJsonAdapter(").append("LoginActivityConfigBean").append(')') }
}
