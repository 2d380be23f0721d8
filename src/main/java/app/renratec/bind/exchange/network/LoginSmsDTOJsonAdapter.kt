/*
 * Converts between LoginSmsDTO and a JSON object with the string keys "zone", "phone" and "code".
 * fromJson gathers each value into a local, then builds the object. When "zone" was present it
 * uses the plain constructor. Otherwise it uses the Kotlin defaults constructor, found once by
 * reflection and cached, so the class default fills "zone". toJson writes all three keys in a
 * fixed order and rejects a null value.
 */
package app.renratec.bind.exchange.network

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/** JSON adapter for [LoginSmsDTO]. */
class LoginSmsDTOJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<LoginSmsDTO>() {
  private val options: JsonReader.Options = JsonReader.Options.of("zone", "phone", "code")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "zone")

  override fun fromJson(reader: JsonReader): LoginSmsDTO {
    reader.beginObject()
    // Bit 0 is cleared once "zone" has been read; otherwise its default value is used.
    var maskZero = -1
    var zone: String? = null
    var phone: String? = null
    var code: String? = null

    while (reader.hasNext()) {
      // selectName returns the key's index in options, or -1 for any other key; that key's name
      // and value are skipped. A repeated key overwrites the earlier value.
      when (reader.selectName(options)) {
        0 -> {
          zone =
              stringAdapter.fromJson(reader)
                  ?: throw Util.unexpectedNull("zone", "zone", reader)
          maskZero = maskZero and 1.inv()
        }
        1 -> {
          phone =
              stringAdapter.fromJson(reader)
                  ?: throw Util.unexpectedNull("phone", "phone", reader)
        }
        2 -> {
          code =
              stringAdapter.fromJson(reader)
                  ?: throw Util.unexpectedNull("code", "code", reader)
        }
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }

    reader.endObject()

    // Clearing only bit 0 of -1 gives -2, so this holds exactly when "zone" was read. The cast
    // cannot fail then, because a JSON null for "zone" already threw.
    if (maskZero == -2) {
      return LoginSmsDTO(
          zone as String,
          phone ?: throw Util.missingProperty("phone", "phone", reader),
          code ?: throw Util.missingProperty("code", "code", reader),
      )
    }

    // Bit 0 stays set here, which tells the defaults constructor to replace the null zone with its
    // default. The trailing null fills the marker parameter. Example: {"phone":"1","code":"2"}
    // leaves the mask at -1 and takes this path.
    return CONSTRUCTOR.newInstance(
        zone,
        phone ?: throw Util.missingProperty("phone", "phone", reader),
        code ?: throw Util.missingProperty("code", "code", reader),
        maskZero,
        null,
    )
  }

  override fun toJson(writer: JsonWriter, value_: LoginSmsDTO?) {
    val instance = value_ ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    writer.beginObject()
    writer.name("zone")
    stringAdapter.toJson(writer, instance.zone)
    writer.name("phone")
    stringAdapter.toJson(writer, instance.phone)
    writer.name("code")
    stringAdapter.toJson(writer, instance.code)
    writer.endObject()
  }

  override fun toString(): String =
      StringBuilder("GeneratedJsonAdapter(").append("LoginSmsDTO").append(')').toString()

  @Volatile private var cachedConstructor: Constructor<LoginSmsDTO>? = null
  private val CONSTRUCTOR: Constructor<LoginSmsDTO>
    get() = cachedConstructor ?: findConstructor().also { cachedConstructor = it }

  private fun findConstructor(): Constructor<LoginSmsDTO> {
    val result =
        LoginSmsDTO::class.java.getDeclaredConstructor(
            String::class.java,
            String::class.java,
            String::class.java,
            Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER,
        )
    cachedConstructor = result
    return result
  }
}
