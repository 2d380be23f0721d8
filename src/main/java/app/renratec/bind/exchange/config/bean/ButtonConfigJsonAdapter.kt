/*
 * Converts ButtonConfig to and from JSON objects with the keys show and btn_text. fromJson reads
 * the keys in any order and skips unknown ones. It records each key it reads by clearing one bit
 * in mask0. If both keys were read it calls the primary constructor; otherwise it calls the Kotlin
 * defaults constructor reflectively, so missing keys take their declared defaults. toJson writes
 * both keys every time.
 */
package app.renratec.bind.exchange.config.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ButtonConfigJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<ButtonConfig>() {
  /**
   * selectName returns the index into this list, so this order must match the when branches in
   * fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("show", "btn_text")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
      "show")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "btnText")

  @Volatile
  private var constructorRef: Constructor<ButtonConfig>? = null

  override fun fromJson(reader: JsonReader): ButtonConfig {
    // Starts as false, not null, because the defaults constructor takes a primitive boolean, and a
    // null there would fail even when the mask bit selects the default.
    var show: Boolean? = false
    var btnText: String? = null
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
          show = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("show", "show",
              reader)
          mask0 = mask0 and 0x1.inv()
        }
        1 -> {
          btnText = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0x2.inv()
        }
      }
    }
    reader.endObject()
    // -1 with bits 0 and 1 cleared is -4, which means both keys were read. For example, reading
    // only show leaves -2, so btnText falls back to "".
    if (mask0 == -4)
      return ButtonConfig(
          show = show!!,
          btnText = btnText,
      )

    // Reflectively invoke the synthetic defaults constructor.
    @Suppress("UNCHECKED_CAST")
    val localConstructor: Constructor<ButtonConfig> = this.constructorRef
        ?: ButtonConfig::class.java.getDeclaredConstructor(
        Boolean::class.javaPrimitiveType, String::class.java, Int::class.javaPrimitiveType,
        Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
    return localConstructor.newInstance(
        show,
        btnText,
        mask0,
        null
    )
  }

  override fun toJson(writer: JsonWriter, value_: ButtonConfig?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("show")
    booleanAdapter.toJson(writer, value_.show)
    writer.name("btn_text")
    stringAdapter.toJson(writer, value_.btnText)
    writer.endObject()
  }

  override fun toString(): String = buildString(34) {
      append("GeneratedJsonAdapter(").append("ButtonConfig").append(')') }
}
